/*
 * Authentication request body with phone, password, SMS code and nested device info. All fields
 * are public and are filled directly by the caller.
 */
package ru.zenrivia.store.api.entities.request;

import com.google.gson.annotations.SerializedName;

public class AuthRequest {
    @SerializedName("phone")
    public String mPhone;

    @SerializedName("password")
    public String mPassword;

    @SerializedName("sms")
    public String mSms;

    @SerializedName("app_info")
    public AppInfo mAppInfo;


    public static class AppInfo {
        @SerializedName("device_id")
        public String mDeviceId;

        @SerializedName("device_type")
        public String mDeviceType = "android";

        @SerializedName("device_name")
        public String mDeviceName;

        @SerializedName("device_os")
        public String mDeviceOs;

        @SerializedName("push_token")
        public String mPushToken;
    }
}
