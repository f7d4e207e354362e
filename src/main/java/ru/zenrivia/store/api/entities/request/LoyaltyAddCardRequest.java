/*
 * Body carrying one loyalty card barcode. create is the only way to set it, and the value is sent
 * unchanged.
 */
package ru.zenrivia.store.api.entities.request;

import com.google.gson.annotations.SerializedName;

public class LoyaltyAddCardRequest {
    @SerializedName("barcode")
    private String mBarcode;

    public static LoyaltyAddCardRequest create(String barcode) {
        LoyaltyAddCardRequest request = new LoyaltyAddCardRequest();
        request.mBarcode = barcode;
        return request;
    }
}
