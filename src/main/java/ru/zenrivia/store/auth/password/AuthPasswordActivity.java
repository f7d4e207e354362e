/*
 * Runs the password step of sign-in for the phone number given in the launching intent, and sends
 * user actions to AuthPasswordMvpPresenter, which replies through AuthPasswordMvpView. A password
 * entered by button, Done action or Enter key is checked for being non-blank and then sent. The
 * SMS button requests an SMS login, and the captcha hook repeats that request with cid and code.
 * On success the screen syncs the cart, records a metric, may open the profile, and closes. An SMS
 * success moves to the SMS screen. The phone and profile flag read in initData are passed to
 * whichever auth screen opens next.
 */
package ru.zenrivia.store.auth.password;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.ViewCollections;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.google.android.material.textfield.TextInputEditText;

import ru.zenrivia.base.utils.FormatUtils;
import ru.zenrivia.base.utils.KeyboardUtils;
import ru.zenrivia.base.utils.ViewUtils;
import ru.zenrivia.store.R;
import ru.zenrivia.store.api.utils.PojoUtils;
import ru.zenrivia.store.auth.BaseAuthCaptchaActivity;
import ru.zenrivia.store.auth.phone.AuthPhoneActivity;
import ru.zenrivia.store.auth.sms.AuthSmsActivity;
import ru.zenrivia.store.profile.ProfileActivity;
import ru.zenrivia.store.utils.MetricaUtils;

import shop.tornado.base.api.exception.CodeException;
import shop.tornado.base.api.exception.RestException;

/**
 * Экран авторизации по паролю
 */
public class AuthPasswordActivity extends BaseAuthCaptchaActivity implements AuthPasswordMvpView {
    /**
     * Intent extra keys written by start and read back in initData, so both sides must use these
     * same constants.
     */
    private static final String EXTRA_PHONE = "EXTRA_PHONE";
    private static final String EXTRA_TO_PROFILE = "EXTRA_TO_PROFILE";

    @BindView(R.id.auth_password_password)
    TextInputEditText mPassword;
    @BindView(R.id.auth_password_phone_number)
    TextView mPhoneNumber;
    @BindView(R.id.auth_password_progress)
    ProgressBar mProgressBar;
    @BindView(R.id.auth_password_enter_by_SMS)
    Button mAuthPasswordForgotPassword;
    @BindView(R.id.auth_password_auth)
    Button mAuthPasswordAuth;

    @InjectPresenter
    AuthPasswordMvpPresenter mAuthPasswordMvpPresenter;

    /**
     * The phone exactly as received in the intent, or null if the extra is absent. It is passed
     * unchanged to the presenter and to the next auth screen.
     */
    private String mCurrentPhone;
    /**
     * When true, a successful sign-in opens the profile before this screen finishes. It is false
     * if the extra is absent.
     */
    private boolean mToProfile;

    /**
     * The MVP library calls this to build the presenter, so the presenter can receive the
     * repositories facade from the base activity.
     */
    @ProvidePresenter
    AuthPasswordMvpPresenter provideAuthPasswordMvpPresenter(){
        return new AuthPasswordMvpPresenter(getRepositoriesFacade());
    }

    public static void start(Context context, String phone, boolean toProfile) {
        Intent intent = new Intent(context, AuthPasswordActivity.class);
        intent.putExtra(EXTRA_PHONE, phone);
        intent.putExtra(EXTRA_TO_PROFILE, toProfile);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.screen_title_auth);
        // initData must run before setupViews, because setupViews builds the phone label from
        // mCurrentPhone.
        initData();
        setupViews();
    }

    @Override
    protected int getContentView() {
        return R.layout.auth_password_activity;
    }

    @Override
    protected Integer getMenuId() {
        return null;
    }

    @Override
    protected void onCaptchaCode(String cid, String code) {
        mAuthPasswordMvpPresenter.enterBySms(mCurrentPhone, cid, code);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the base back handling runs, the user is sent back to the phone entry screen,
        // keeping the phone and the profile flag.
        AuthPhoneActivity.start(this, mCurrentPhone, mToProfile);
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        super.setLoadingIndicator(active);
        ViewCollections.set(mPassword, ViewUtils.ENABLED, !active);
        ViewCollections.set(mAuthPasswordForgotPassword, ViewUtils.VISIBLE, !active);
        ViewCollections.set(mAuthPasswordAuth, ViewUtils.VISIBLE, !active);
        ViewCollections.set(mProgressBar, ViewUtils.VISIBLE, active);
    }

    @OnClick(R.id.auth_password_auth)
    public void onClickAuth(){
        sendPassword();
    }

    @OnClick(R.id.auth_password_enter_by_SMS)
    public void onClickEnterBySms(){
        mAuthPasswordMvpPresenter.enterBySms(mCurrentPhone);
    }

    @OnClick(R.id.auth_password_change_phone)
    public void onClickChangePassword(){
        AuthPhoneActivity.start(this, mCurrentPhone, mToProfile);
        finish();
    }

    @OnEditorAction(R.id.auth_password_password)
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Done action submits. Returning sendPassword's result tells the keyboard whether
        // the action was consumed, so a blank password leaves it unhandled.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            return sendPassword();
        }
        return false;
    }

    @Override
    public void onAuthSuccess() {
        // The cart sync and the metric come first, then the optional profile screen, then finish
        // so this screen leaves the back stack.
        mShoppingCartPresenter.syncWithServer();
        MetricaUtils.successAuth(mCurrentPhone, "password");
        if(mToProfile) {
            ProfileActivity.start(this);
        }
        finish();
    }

    @Override
    public void onEnterBySmsSuccess() {
        // Moves on to the SMS code screen for the same phone and profile flag, then closes this
        // one.
        AuthSmsActivity.start(this, mCurrentPhone, mToProfile, 1L, true);
        finish();
    }

    @Override
    public void showError(RestException error) {
        super.showError(error);
        // After the base error display, a NOT_VALID_PASSWORD code empties the field so the user
        // types again. Other codes keep the text.
        if(error.getCode() == CodeException.NOT_VALID_PASSWORD){
            mPassword.setText("");
        }
    }

    /**
     * If the text is null or whitespace only, it shows a prompt, skips the presenter and returns
     * false. Otherwise it sends the trimmed password and returns true. For example, "  abc " is
     * sent as "abc", while "   " is rejected.
     */
    private boolean sendPassword() {
        if (PojoUtils.isNull(mPassword.getText()) || mPassword.getText().toString().trim().length() == 0) {
            showError(getString(R.string.registration_input_password));
            return false;
        }

        mAuthPasswordMvpPresenter.sendPassword(this, mCurrentPhone, mPassword.getText().toString().trim());
        return true;
    }

    private void initData(){
        mCurrentPhone = getIntent().getStringExtra(EXTRA_PHONE);
        mToProfile = getIntent().getBooleanExtra(EXTRA_TO_PROFILE, false);
    }

    private void setupViews() {
        // The label puts "+7 " before the raw phone, so "9001234567" is shown as "+7 9001234567".
        mPhoneNumber.setText(String.format(FormatUtils.LOCALE_RU, "+7 %s", mCurrentPhone));

        // Posted with a 50 ms delay through the view, so focus and the keyboard are requested
        // after onCreate has returned.
        mPassword.postDelayed(() -> {
            mPassword.requestFocus();
            KeyboardUtils.showKeyboard(this, mPassword);
        }, 50);

        // Enter on key-down also submits, and consuming it keeps the event from the field's
        // default handling. Any other key, and the Enter key-up, return false.
        mPassword.setOnKeyListener((view, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN &&
                    (keyCode == KeyEvent.KEYCODE_ENTER)) {
                sendPassword();
                return true;
            }
            return false;
        });
    }
}
