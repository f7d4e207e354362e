/*
 * The error message and error code found under the errors key of a RestError.
 */
package shop.tornado.base.api.exception;

import com.google.gson.annotations.SerializedName;

public class OtherError {

    @SerializedName("error_message")
    private String mErrorMessage;

    /**
     * A primitive int, so this reads as 0 when the JSON has no error_code.
     */
    @SerializedName("error_code")
    private int mErrorCode;

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
