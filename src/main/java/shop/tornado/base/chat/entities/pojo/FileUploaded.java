/*
 * A read-only upload result, giving the numeric id and URL read from the JSON keys id and url.
 */
package shop.tornado.base.chat.entities.pojo;

import com.google.gson.annotations.SerializedName;

public class FileUploaded {

    @SerializedName("id")
    private Long mId;
    @SerializedName("url")
    private String mUrl;

    public Long getId() {
        return mId;
    }

    public String getUrl() {
        return mUrl;
    }
}
