/*
 * The SMS-code step of phone login. It reads the phone, the resend timer and two flags from the
 * launching intent, shows the phone, and hands the code to AuthSmsPresenter once the pin view
 * reports that input has ended. A resend goes through the same presenter, either plainly or with a
 * captcha answer supplied by the base class. The presenter calls back through onWaitTime,
 * setLoadingIndicator, showError and onAuthSuccess, and onAuthSuccess uses the flags to pick the
 * next screen. Both Back and the change-phone button return to the phone screen.
 */
package ru.zenrivia.store.auth.sms;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.ViewCollections;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;

import ru.zenrivia.base.utils.FormatUtils;
import ru.zenrivia.base.utils.KeyboardUtils;
import ru.zenrivia.base.utils.ViewUtils;
import ru.zenrivia.store.R;
import ru.zenrivia.store.auth.BaseAuthCaptchaActivity;
import ru.zenrivia.store.auth.bonus.AuthBonusActivity;
import ru.zenrivia.store.auth.passwordChange.PasswordChangeActivity;
import ru.zenrivia.store.auth.phone.AuthPhoneActivity;
import ru.zenrivia.store.ui.PinView;
import ru.zenrivia.store.utils.MetricaUtils;

import shop.tornado.base.api.exception.CodeException;
import shop.tornado.base.api.exception.RestException;

public class AuthSmsActivity extends BaseAuthCaptchaActivity implements AuthSmsMvpView, EndInputListener {
    /**
     * Keys for the intent extras that start writes and initData reads.
     */
    private static final String EXTRA_PHONE = "EXTRA_PHONE";
    private static final String EXTRA_TIMER = "EXTRA_TIMER";
    private static final String IS_PASSWORD_SCREEN = "IS_PASSWORD_SCREEN";
    private static final String EXTRA_TO_PROFILE = "EXTRA_TO_PROFILE";
    @InjectPresenter
    AuthSmsPresenter mAuthSmsPresenter;
    @BindView(R.id.auth_sms_sms_code)
    PinView mAuthSms;
    @BindView(R.id.auth_sms_repeat)
    Button mRepeatSendSms;
    @BindView(R.id.auth_sms_change_phone)
    Button mRepeatSendPhone;
    @BindView(R.id.phone_number)
    TextView mPhoneView;
    @BindView(R.id.auth_sms_label)
    TextView mLabelView;
    @BindView(R.id.auth_sms_repeat_timer)
    TextView mAuthSmsRepeatTimer;
    @BindView(R.id.auth_sms_progress)
    ProgressBar mSmsProgress;
    @BindView(R.id.auth_sms_repeat_container)
    ViewGroup mRepeatContainer;

    private String mPhone;
    private long mTimer;
    private boolean mPasswordScreen;
    private boolean mToProfile;

    @ProvidePresenter
    AuthSmsPresenter provideAuthSmsPresenter() {
        // Reads the extras itself because the presenter may be requested before onCreate's own
        // initData call has run. Without this, mTimer could still be 0.
        initData();
        return new AuthSmsPresenter(getRepositoriesFacade(), mTimer);
    }

    /**
     * timer reaches the presenter only when it is created. When toProfile is true, a successful
     * login leads on to ProfileActivity (through the bonus offer, see onAuthSuccess).
     */
    public static void start(Context context, String phone, boolean toProfile, long timer, boolean passwordScreen) {
        final Intent intent = new Intent(context, AuthSmsActivity.class);
        intent.putExtra(EXTRA_PHONE, phone);
        intent.putExtra(EXTRA_TIMER, timer);
        intent.putExtra(IS_PASSWORD_SCREEN, passwordScreen);
        intent.putExtra(EXTRA_TO_PROFILE, toProfile);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.screen_title_auth_confirm);
        initData();
        setupViews();
    }

    @Override
    protected int getContentView() {
        return R.layout.auth_sms_activity;
    }

    @Override
    protected Integer getMenuId() {
        return null;
    }

    @Override
    protected void onCaptchaCode(String cid, String captchaCode) {
        // A captcha answer resends the code to the same phone, together with the captcha id and
        // code.
        mAuthSmsPresenter.sendPhone(mPhone, cid, captchaCode);
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        super.setLoadingIndicator(active);
        // The progress bar and the resend container are shown in turn, never both at once.
        ViewCollections.set(mSmsProgress, ViewUtils.VISIBLE, active);
        ViewCollections.set(mRepeatContainer, ViewUtils.VISIBLE, !active);
    }

    @OnClick(R.id.auth_sms_repeat)
    public void onViewClicked() {
        // Hides the countdown immediately when a resend is requested.
        ViewCollections.set(mAuthSmsRepeatTimer, ViewUtils.VISIBLE, false);
        mAuthSmsPresenter.sendPhone(mPhone);
    }

    @Override
    public void onBackPressed() {
        // Opens the phone screen after the default back handling, passing the phone and the
        // toProfile flag.
        super.onBackPressed();
        AuthPhoneActivity.start(this, mPhone, mToProfile);
    }

    /**
     * Coming from the password screen means the password was forgotten, so a new one is set next.
     * A plain SMS login is an account without a password: on the way to the profile it is first
     * offered registration.
     */
    @Override
    public void onAuthSuccess() {
        KeyboardUtils.hideKeyboard(getApplicationContext());
        if (mPasswordScreen) {
            MetricaUtils.successAuth(mPhone, "passwords-sms");
            PasswordChangeActivity.start(this);
        } else {
            MetricaUtils.successAuth(mPhone, "sms");
            if (mToProfile) {
                AuthBonusActivity.start(this);
            }
        }
        // finish runs in every branch, so a plain SMS login without toProfile simply closes this
        // screen.
        finish();
    }

    @Override
    public void onWaitTime(long second) {
        mAuthSmsRepeatTimer.setText(getString(R.string.auth_sms_repeat_send_timer, String.valueOf(second)));
        // The countdown shows while more than one second is left, and the resend button shows from
        // one second down. With 5 the text reads 5 and the button is hidden; with 1 the text is
        // hidden and the button is shown.
        ViewCollections.set(mAuthSmsRepeatTimer, ViewUtils.VISIBLE, second > 1);
        ViewCollections.set(mRepeatSendSms, ViewUtils.VISIBLE, second <= 1);
    }


    @OnClick(R.id.auth_sms_change_phone)
    public void onChangePhoneClick() {
        AuthPhoneActivity.start(this, mPhone, mToProfile);
    }

    @Override
    public void onEndInput() {
        // The phone is reformatted with its country code before it is sent along with the entered
        // code.
        mAuthSmsPresenter.sendSms(this,
                FormatUtils.formatPhoneWithCodeContry(mPhone), mAuthSms.getValue());
    }

    @Override
    public void showError(RestException restException) {
        super.showError(restException);
        // Only a wrong-code error clears the pin so the user can type it again; other errors leave
        // the digits in place.
        if (restException.getCode() == CodeException.INVALID_CODE_FROM_SMS) mAuthSms.clearValue();
    }

    private void initData() {
        mPhone = getIntent().getStringExtra(EXTRA_PHONE);
        // A missing timer extra gives 0, and missing flags give false.
        mTimer = getIntent().getLongExtra(EXTRA_TIMER, 0);
        mPasswordScreen = getIntent().getBooleanExtra(IS_PASSWORD_SCREEN, false);
        mToProfile = getIntent().getBooleanExtra(EXTRA_TO_PROFILE, false);
    }

    private void setupViews() {
        mAuthSms.setEndInputListener(this);
        // Shows the stored phone after a fixed "+7 " prefix, so mPhone is expected to be stored
        // without the country code.
        mPhoneView.setText(String.format(FormatUtils.LOCALE_RU, "+7 %s", mPhone));
        mAuthSms.requestPinEntryFocus();
        // On the password flow, the label and the resend button start hidden.
        ViewCollections.set(mLabelView, ViewUtils.VISIBLE, !mPasswordScreen);
        ViewCollections.set(mRepeatSendSms, ViewUtils.VISIBLE, !mPasswordScreen);
    }

}
