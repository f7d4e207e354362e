/*
 * Body carrying a device id, device name and count. create fills all three at once, and no setters
 * exist to change them later.
 */
package ru.zenrivia.store.api.entities.request;

import com.google.gson.annotations.SerializedName;

public class LoyaltyTokenRequest {
    @SerializedName("device_id")
    private String mDeviceId;

    @SerializedName("device_name")
    private String mDeviceName;

    @SerializedName("count")
    private int mCount;

    public static LoyaltyTokenRequest create(String deviceId, String deviceName, int count) {
        LoyaltyTokenRequest request = new LoyaltyTokenRequest();
        request.mDeviceId = deviceId;
        request.mDeviceName = deviceName;
        request.mCount = count;
        return request;
    }
}
