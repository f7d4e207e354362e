/*
 * Holds captcha fields read from JSON by Gson: a cid, a code and a number taken from the key "i".
 */
package shop.tornado.base.api.entities.pojo.auth;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"unused", "WeakerAccess"})
public class AuthCaptcha {

    @SerializedName("cid")
    private String mCid;

    @SerializedName("code")
    private String mCode;

    // Gson fills this int from the key "i", and it stays 0 when the key is absent.
    @SerializedName("i")
    private int mNumber;

    public String getCid() {
        return mCid;
    }

    public String getCode() {
        return mCode;
    }

    public int getNumber() {
        return mNumber;
    }
}
