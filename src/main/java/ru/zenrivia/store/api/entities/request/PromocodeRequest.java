/*
 * Body carrying one promo code under coupon_code. create sets it, and the value is sent as given.
 */
package ru.zenrivia.store.api.entities.request;

import com.google.gson.annotations.SerializedName;

public class PromocodeRequest {
    @SerializedName("coupon_code")
    private String mPromocode;

    public static PromocodeRequest create(String promocode) {
        PromocodeRequest request = new PromocodeRequest();
        request.mPromocode = promocode;
        return request;
    }
}
