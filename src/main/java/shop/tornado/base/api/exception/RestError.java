/*
 * Gson target for an error response body. It holds status, an optional numeric code, a message, a
 * nested OtherError and a free-form map of extra data.
 */
package shop.tornado.base.api.exception;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class RestError {
    @SerializedName("status")
    private String mStatus;
    /**
     * Integer, so getCode returns null when the body has no code; unboxing it without a check
     * throws.
     */
    @SerializedName("code")
    private Integer mCode;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("errors")
    private OtherError mOtherError;
    /**
     * Values are whatever Gson makes of the JSON, so callers must check their types before
     * casting.
     */
    @SerializedName("additional")
    private Map<String, Object> mAdditional;

    public String getMessage() {
        return mMessage;
    }

    public Integer getCode() {
        return mCode;
    }

    public Map<String, Object> getAdditional() {
        return mAdditional;
    }

    public String getStatus() {
        return mStatus;
    }

    public OtherError getOtherError() {
        return mOtherError;
    }
}
