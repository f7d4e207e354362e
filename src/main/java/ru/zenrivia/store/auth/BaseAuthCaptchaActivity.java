/*
 * Base screen for auth steps that can require a captcha. When showError receives a CAPTCHA_NEEDED
 * code, it opens AuthCaptchaActivity with the error's extra data as JSON. The captcha screen's
 * result comes back through onActivityResult and is handed to the subclass's onCaptchaCode.
 */
package ru.zenrivia.store.auth;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;

import ru.zenrivia.store.auth.captcha.AuthCaptchaActivity;
import ru.zenrivia.store.navigation.BaseStoreActivity;

import shop.tornado.base.api.exception.CodeException;
import shop.tornado.base.api.exception.RestException;

public abstract class BaseAuthCaptchaActivity extends BaseStoreActivity {

    protected abstract void onCaptchaCode(String captchaId, String code);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for the captcha request code is handled. The entered code is trimmed
        // of surrounding whitespace.
        if (resultCode == Activity.RESULT_OK && requestCode == AuthCaptchaActivity.REQUEST_CODE_CAPTCHA) {
            onCaptchaCode(
                    data.getStringExtra("EXTRA_CID_RESULT"),
                    data.getStringExtra("EXTRA_CODE_RESULT").trim());
        }
    }

    @Override
    public void showError(RestException error) {
        super.showError(error);

        if (error.getCode() == CodeException.CAPTCHA_NEEDED) {
            // The extra error data is serialised with a fresh Gson instance and passed to the
            // captcha screen as a string.
            AuthCaptchaActivity.start(this, new Gson().toJson(error.getAdditional()));
        }
    }
}
