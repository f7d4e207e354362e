/*
 * Mutable body for changing an order's pickup, with store, date and time strings. It has setters
 * only, and any field left unset stays null.
 */
package ru.zenrivia.store.api.entities.request;

import com.google.gson.annotations.SerializedName;

public class OrderChangePickupRequest {
    @SerializedName("pickup_store")
    private String mPickupStore;

    @SerializedName("date")
    private String mDate;

    @SerializedName("time")
    private String mTime;

    public void setPickupStore(String mPickupStore) {
        this.mPickupStore = mPickupStore;
    }

    public void setDate(String mDate) {
        this.mDate = mDate;
    }

    public void setTime(String mTime) {
        this.mTime = mTime;
    }
}
