/*
 * Body with one car id string, set through setCarId. It stays null until then.
 */
package ru.zenrivia.store.api.entities.request;

import com.google.gson.annotations.SerializedName;

public class OrderReadyOnCarRequest {
    @SerializedName("car_id")
    private String mCarId;

    public void setCarId(String mCarId) {
        this.mCarId = mCarId;
    }
}
