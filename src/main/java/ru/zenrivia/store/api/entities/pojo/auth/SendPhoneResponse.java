/*
 * Gson-filled reply to a phone submission: a timer and a type string, both left null if absent
 * from the JSON.
 */
package ru.zenrivia.store.api.entities.pojo.auth;

import com.google.gson.annotations.SerializedName;

public class SendPhoneResponse {

    @SerializedName("timer")
    private Long mTimer;

    @SerializedName("type")
    private String mType;

    public String getType() {
        return mType;
    }

    public Long getTimer() {
        return mTimer;
    }
}
