/*
 * Holds the token string that Gson reads from the JSON key "token".
 */
package shop.tornado.base.api.entities.pojo.auth;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class TokenResponse {

    @SerializedName("token")
    private String mToken;

    public TokenResponse() {
    }

    public String getToken() {
        return mToken;
    }
}
