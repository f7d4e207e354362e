/*
 * Wraps the captcha object that Gson reads from the JSON key "captcha".
 */
package shop.tornado.base.api.entities.pojo.auth;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"unused", "WeakerAccess"})
public class AuthCaptchaAdditional {

    @SerializedName("captcha")
    private AuthCaptcha mCaptcha;

    public AuthCaptcha getCaptcha() {
        return mCaptcha;
    }
}
