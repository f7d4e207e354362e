/*
 * Screen where the user types a phone number to start signing in. The number field is masked, and
 * the continue button appears only once the formatted number is long enough. Continue, the Done
 * action and hardware Enter all send the trimmed text to the presenter. The presenter answers with
 * onSmsSent or onEnterPassword, which log the chosen method, open the matching next screen with
 * the same phone and profile flag, and close this one. A captcha result from the base class
 * resends the phone with the captcha id and code.
 */
package ru.zenrivia.store.auth.phone;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;
import butterknife.ViewCollections;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.redmadrobot.inputmask.MaskedTextChangedListener;

import ru.zenrivia.base.utils.FormatUtils;
import ru.zenrivia.base.utils.ViewUtils;
import ru.zenrivia.store.R;
import ru.zenrivia.store.api.utils.PojoUtils;
import ru.zenrivia.store.auth.BaseAuthCaptchaActivity;
import ru.zenrivia.store.auth.password.AuthPasswordActivity;
import ru.zenrivia.store.auth.sms.AuthSmsActivity;
import ru.zenrivia.store.utils.EspressoTestingIdlingResource;
import ru.zenrivia.store.utils.MetricaUtils;

/**
 * Класс экрана ввода номера телефона
 *
 */
public class AuthPhoneActivity extends BaseAuthCaptchaActivity implements AuthPhoneMvpView {
  @BindView(R.id.auth_phone_country_code) TextView mCountryCode;
  @BindView(R.id.auth_phone_phone_number) EditText mAuthPhone;
  @BindView(R.id.auth_phone_continue) Button mAuthContinue;
  @BindView(R.id.auth_phone_progress) ProgressBar mProgressBar;

  @InjectPresenter AuthPhonePresenter mAuthPhonePresenter;
  private String mPhone;
  /**
   * Forwarded unchanged to the SMS or password screen; it is false when the extra is absent.
   */
  private boolean mToProfile;

  // Ключи extra для номера телефона и перехода в профиль
  private static final String EXTRA_PHONE = "EXTRA_PHONE";
  private static final String EXTRA_TO_PROFILE = "EXTRA_TO_PROFILE";

  @ProvidePresenter
  AuthPhonePresenter provideAuthPhonePresenter() {
    return new AuthPhonePresenter(getRepositoriesFacade());
  }

  public static void start(Context context, String phone) {
    // Defaults toProfile to false.
    start(context, phone, false);
  }

  public static void start(Context context, String phone, boolean toProfile) {
    Intent intent = new Intent(context, AuthPhoneActivity.class);
    intent.putExtra(EXTRA_PHONE, phone);
    intent.putExtra(EXTRA_TO_PROFILE, toProfile);
    context.startActivity(intent);
  }

  @Override protected int getContentView() {
    return R.layout.auth_phone_activity;
  }

  @Override protected Integer getMenuId() {
    return null;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(R.string.screen_title_auth);
    initData();
    setupViews();
  }

  @Override public void setLoadingIndicator(boolean active) {
    super.setLoadingIndicator(active);

    // While loading, both the number and the country code turn gray and are disabled; the continue
    // button is left as it is.
    mAuthPhone.setTextColor(ContextCompat.getColor(this, active ? R.color.color_gray_Text : R.color.black));
    mCountryCode.setTextColor(ContextCompat.getColor(this, !active ? R.color.black : R.color.color_gray_Text));

    ViewCollections.set(mAuthPhone, ViewUtils.ENABLED, !active);
    ViewCollections.set(mCountryCode, ViewUtils.ENABLED, !active);
    ViewCollections.set(mProgressBar, ViewUtils.VISIBLE, active);
  }

  @OnTextChanged(R.id.auth_phone_phone_number)
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // The country code is gray only while the field is empty. The continue button is
    // shown only while the formatted number is at least 11 characters long.
    mCountryCode.setTextColor(ContextCompat.getColor(this, s.length() == 0 ? R.color.color_gray_Text : R.color.black));
    ViewCollections.set(mAuthContinue, ViewUtils.VISIBLE, FormatUtils.formatPhoneWithCodeContry(mAuthPhone.getText()
                                                                                            .toString()).length() >= 11);
  }

  @OnClick(R.id.auth_phone_continue)
  public void onAuthPhoneContinue() {
    // Marks the app busy for instrumented tests. The mark is released in onSmsSent or
    // onEnterPassword, after navigation.
    EspressoTestingIdlingResource.increment();

    mAuthPhonePresenter.sendPhone(mAuthPhone.getText().toString().trim());
  }

  @Override public void onSmsSent(long timeout) {
    String phone = mAuthPhone.getText().toString().trim();
    MetricaUtils.requestAuth(phone, "sms");
    // The timeout from the presenter is passed on to the SMS screen along with the same phone and
    // profile flag.
    AuthSmsActivity.start(this, phone, mToProfile, timeout, false);
    finish();
    // Balances the increment made when continue was pressed.
    EspressoTestingIdlingResource.decrement();
  }

  @Override public void onEnterPassword() {
    String phone = mAuthPhone.getText().toString().trim();
    MetricaUtils.requestAuth(phone, "password");
    AuthPasswordActivity.start(this, phone, mToProfile);
    finish();
    EspressoTestingIdlingResource.decrement();
  }

  @SuppressLint("ClickableViewAccessibility")
  @OnEditorAction(R.id.auth_phone_phone_number)
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    // Done is consumed and sends the number without the length check that governs the continue
    // button's visibility.
    if (actionId == EditorInfo.IME_ACTION_DONE) {
      onAuthPhoneContinue();
      return true;
    }

    return false;
  }

  /**
   * Запоминаем номер телефона, если он есть
   */
  private void initData() {
    // A missing phone extra leaves mPhone null, and setupViews then skips prefilling.
    mPhone = getIntent().getStringExtra(EXTRA_PHONE);
    mToProfile = getIntent().getBooleanExtra(EXTRA_TO_PROFILE, false);
  }

  /**
   * Подключаем обработчиков и маски для телефона
   */
  @SuppressLint("ClickableViewAccessibility")
  private void setupViews() {
    if (PojoUtils.isNotNull(mPhone)) {
      // The prefilled number is set before the mask listener is attached, so that listener does
      // not process this text.
      mAuthPhone.setText(mPhone);
    }

    // Hardware Enter on key-down does the same as the continue button; the key-up is left alone.
    mAuthPhone.setOnKeyListener((view, keyCode, event) -> {
      if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
        onAuthPhoneContinue();
        return true;
      }
      return false;
    });

    // The mask has ten digit slots (3+3+2+2) inside its brackets, and the listener inserts the
    // punctuation around them as the user types.
    MaskedTextChangedListener listener = new MaskedTextChangedListener("([000]) [000]-[00]-[00]", mAuthPhone);

    mAuthPhone.addTextChangedListener(listener);
    // The hint shows the mask's placeholder with each '0' replaced by '_'.
    mAuthPhone.setHint(listener.placeholder().replace("0", "_"));
  }

  @Override protected void onCaptchaCode(String cid, String code) {
    // Sends the same trimmed text as the first attempt, now with the captcha id and the entered
    // code.
    mAuthPhonePresenter.sendPhone(mAuthPhone.getText().toString().trim(), cid, code);
  }
}
