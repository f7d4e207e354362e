/*
 * Request body carrying the user's default shipping address, card and car ids; Gson writes each
 * field under its snake_case key, and any field never set stays null.
 */
package ru.zenrivia.store.api.entities.request;

import com.google.gson.annotations.SerializedName;

public class SettingsRequest {
    /**
     * The Java name differs from the wire key, which is default_shipping_address_id.
     */
    @SerializedName("default_shipping_address_id")
    private String mDefaultDeliveryAddress;
    @SerializedName("default_card_id")
    private String mDefaultCardId;
    @SerializedName("default_car_id")
    private String mDefaultCarId;

    public void setDefaultCarId(String defaultCarId) {
        this.mDefaultCarId = defaultCarId;
    }

    public void setDefaultCardId(String defaultCardId) {
        this.mDefaultCardId = defaultCardId;
    }

    public void setDefaultDeliveryAddress(String defaultDeliveryAddress) {
        this.mDefaultDeliveryAddress = defaultDeliveryAddress;
    }
}
