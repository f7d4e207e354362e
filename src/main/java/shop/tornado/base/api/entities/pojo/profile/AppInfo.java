/*
 * Carries the device details for a profile request, serialized under the device_type, push_token,
 * device_name and device_os keys; the device type starts as android unless a caller overwrites it.
 */
package shop.tornado.base.api.entities.pojo.profile;

import com.google.gson.annotations.SerializedName;

/**
 * POJO class that represents application information in profile request.
 */
public class AppInfo {

    @SerializedName("device_type")
    public String mDeviceType = "android";
    @SerializedName("push_token")
    public String mPushToken;
    @SerializedName("device_name")
    public String mDeviceName;
    @SerializedName("device_os")
    public String mDeviceOs;

    /**
     * Builds a request with only the push token set; device name and OS stay null and the type
     * keeps its android default.
     */
    public static AppInfo createAppInfoRequest(String pushToken) {
        AppInfo appInfo = new AppInfo();
        appInfo.setPushToken(pushToken);
        return appInfo;
    }

    public void setPushToken(String pushToken) {
        mPushToken = pushToken;
    }

    public String getPushToken() {
        return mPushToken;
    }

    public void setDeviceType(String deviceType) {
        mDeviceType = deviceType;
    }

    public String getDeviceType() {
        return mDeviceType;
    }
}
