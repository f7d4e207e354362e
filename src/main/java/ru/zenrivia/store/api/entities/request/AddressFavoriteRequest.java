/*
 * Request body that sends one pickup point id under pickup_id. The factory method is the only way
 * to set it.
 */
package ru.zenrivia.store.api.entities.request;

import com.google.gson.annotations.SerializedName;

public class AddressFavoriteRequest {
    @SerializedName("pickup_id")
    private String mPickupId;

    public static AddressFavoriteRequest getAddressFavoriteRequest(String pickupId) {
        AddressFavoriteRequest request = new AddressFavoriteRequest();
        request.mPickupId = pickupId;
        return request;
    }
}
