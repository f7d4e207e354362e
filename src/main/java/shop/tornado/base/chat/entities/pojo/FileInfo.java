/*
 * A read-only holder for one file entry in chat JSON. Gson annotations bind its id, URL and
 * metadata map to the JSON keys fileId, url and meta.
 */
package shop.tornado.base.chat.entities.pojo;

import com.google.gson.annotations.SerializedName;

public class FileInfo {

    @SerializedName("fileId")
    private String mFileId;
    @SerializedName("url")
    private String mUrl;
    /**
     * The meta object is read into FileMetaModel, a map of strings.
     */
    @SerializedName("meta")
    private FileMetaModel mFileMetaModel;

    public String getFileId() {
        return mFileId;
    }

    public String getUrl() {
        return mUrl;
    }

    public FileMetaModel getFileMetaModel() {
        return mFileMetaModel;
    }
}
