/*
 * Shows a captcha image, takes the typed code and hands it back to the calling activity as a
 * result. Callers launch it with start and pass the captcha JSON string. The presenter turns that
 * string into an image and delivers it through onChangeImage, and the refresh view asks the
 * presenter for a new captcha. A non-blank code goes to the presenter, which answers with onCode
 * carrying the captcha id and the code, and then the activity sets RESULT_OK and finishes.
 */
package ru.zenrivia.store.auth.captcha;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.ViewCollections;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.google.android.material.textfield.TextInputEditText;

import ru.zenrivia.base.utils.KeyboardUtils;
import ru.zenrivia.base.utils.ViewUtils;
import ru.zenrivia.store.R;
import ru.zenrivia.store.api.utils.PojoUtils;
import ru.zenrivia.store.navigation.BaseStoreActivity;

public class AuthCaptchaActivity extends BaseStoreActivity implements AuthCaptchaMvpView {

    private static final String EXTRA_ADDITIONAL_CAPTCHA = "EXTRA_ADDITIONAL";
    public static final String EXTRA_CID_RESULT = "EXTRA_CID_RESULT";
    public static final String EXTRA_CODE_RESULT = "EXTRA_CODE_RESULT";

    /**
     * Callers match this request code in their result handler. The two result extras are set only
     * together with RESULT_OK, in onCode.
     */
    public static final int REQUEST_CODE_CAPTCHA = 3232;

    @BindView(R.id.auth_captcha_code) TextInputEditText mInputCode;
    @BindView(R.id.auth_captcha_image) ImageView mImageCaptcha;
    @BindView(R.id.auth_captcha_progress) ProgressBar mProgressBar;
    @BindView(R.id.auth_captcha_continue) Button mCaptchaContinue;
    @BindView(R.id.auth_captcha_refresh) View mRefresh;

    @InjectPresenter
    AuthCaptchaMvpPresenter mAuthCaptchaMvpPresenter;

    /**
     * Filled by initData inside the presenter provider, before the presenter constructor reads it.
     */
    private String mAdditionalCaptcha;

    @ProvidePresenter
    AuthCaptchaMvpPresenter provideAuthPasswordMvpPresenter() {
        // The intent is read here and not in onCreate because the presenter, which needs the
        // string in its constructor, is created through this method.
        initData();
        return new AuthCaptchaMvpPresenter(getRepositoriesFacade(), mAdditionalCaptcha);
    }

    public static void start(Activity context, String additionalCaptcha) {
        Intent intent = new Intent(context, AuthCaptchaActivity.class);
        intent.putExtra(EXTRA_ADDITIONAL_CAPTCHA, additionalCaptcha);
        context.startActivityForResult(intent, REQUEST_CODE_CAPTCHA);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.screen_title_auth);

        setupViews();
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        super.setLoadingIndicator(active);
        // While loading, the input, the continue button and the image switch opposite to the
        // progress bar, and the refresh view shows only when idle.
        ViewCollections.set(mInputCode, ViewUtils.ENABLED, !active);
        ViewCollections.set(mCaptchaContinue, ViewUtils.INVISIBLE, active);
        ViewCollections.set(mImageCaptcha, ViewUtils.INVISIBLE, active);
        ViewCollections.set(mProgressBar, ViewUtils.VISIBLE, active);
        ViewCollections.set(mRefresh, ViewUtils.VISIBLE, !active);

        // Once loading ends the field is emptied, so a code typed for the old image is not kept.
        if (!active) {
            mInputCode.getText().clear();
        }
    }

    @OnClick(R.id.auth_captcha_continue)
    public void onClickAuth() {
        sendCode();
    }

    @OnEditorAction(R.id.auth_captcha_code)
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // A blank code returns false, so the Done action is not consumed. Other actions also
            // fall through with false.
            return sendCode();
        }
        return false;
    }

    @OnClick(R.id.auth_captcha_refresh)
    public void onClickRefresh() {
        mAuthCaptchaMvpPresenter.refreshCaptcha();
    }

    private boolean sendCode() {
        // A blank or whitespace-only code shows an error and stops here. Otherwise the trimmed
        // text goes to the presenter and true is returned.
        if (PojoUtils.isNull(mInputCode.getText())
                || (mInputCode.getText().toString().trim().length() == 0)) {
            showError("Введите код с картинки");
            return false;
        }

        mAuthCaptchaMvpPresenter.setCode(mInputCode.getText().toString().trim());

        return true;
    }

    private void initData() {
        mAdditionalCaptcha = getIntent().getStringExtra(EXTRA_ADDITIONAL_CAPTCHA);
    }

    private void setupViews() {
        // Focus and the soft keyboard are requested 50 ms later from the view's message queue, not
        // during onCreate.
        mInputCode.postDelayed(() -> {
            mInputCode.requestFocus();
            KeyboardUtils.showKeyboard(AuthCaptchaActivity.this, mInputCode);
        }, 50);

        mInputCode.setOnKeyListener((view, keyCode, event) -> {
            // Handles a hardware Enter press on key down. It is consumed even when sendCode
            // rejects a blank code.
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                sendCode();
                return true;
            }
            return false;
        });
    }

    @Override
    public void onCode(String cid, String code) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra(EXTRA_CID_RESULT, cid);
        resultIntent.putExtra(EXTRA_CODE_RESULT, code);

        setResult(Activity.RESULT_OK, resultIntent);

        finish();
    }

    @Override
    public void onChangeImage(byte[] imageBytes) {
        // If the bytes are not a decodable image, decodeByteArray returns null and the image view
        // is cleared.
        Bitmap decoded = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

        mImageCaptcha.setImageBitmap(decoded);
    }

    @Override
    protected int getContentView() {
        return R.layout.auth_captcha_activity;
    }

    @Override
    protected Integer getMenuId() {
        return null;
    }
}
