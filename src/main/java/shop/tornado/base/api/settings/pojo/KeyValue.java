/*
 * Gson-mapped pair of a parameter name and a string value, plus two flags that appear in JSON as
 * send_server and remove_server. Plain getters and setters expose all four fields, and toString
 * prints all of them.
 */
package shop.tornado.base.api.settings.pojo;

import com.google.gson.annotations.SerializedName;

public class KeyValue {

    @SerializedName("param")
    private String mParam;
    @SerializedName("value")
    private String mValue;
    /**
     * If the JSON leaves either flag out, it stays false, because Gson does not touch the
     * primitive's default.
     */
    @SerializedName("send_server")
    private boolean isSendServer;
    @SerializedName("remove_server")
    private boolean isRemoveServer;

    public String getParam() {
        return mParam;
    }

    public void setParam(String param) {
        this.mParam = param;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        this.mValue = value;
    }

    public boolean isSendServer() {
        return isSendServer;
    }

    public void setSendServer(boolean sendServer) {
        isSendServer = sendServer;
    }

    public boolean isRemoveServer() {
        return isRemoveServer;
    }

    public void setRemoveServer(boolean removeServer) {
        isRemoveServer = removeServer;
    }

    @Override
    public String toString() {
        return "KeyValue{" +
                "mParam='" + mParam + '\'' +
                ", mValue='" + mValue + '\'' +
                ", isSendServer=" + isSendServer +
                ", isRemoveServer=" + isRemoveServer +
                '}';
    }
}
