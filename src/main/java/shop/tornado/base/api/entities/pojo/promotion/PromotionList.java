/*
 * Wraps a page of promotions: the JSON data array maps to the Promotion list and params maps to a
 * Params object, and getters expose both without setters.
 */
package shop.tornado.base.api.entities.pojo.promotion;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import shop.tornado.base.api.entities.pojo.Params;

/**
 * POJO class that represents list of Promotions.
 */
public class PromotionList {

    @SerializedName("data")
    private List<Promotion> mPromotions;
    @SerializedName("params")
    private Params mParams;

    public List<Promotion> getPromotions() {
        return mPromotions;
    }

    public Params getParams() {
        return mParams;
    }
}
