package shop.tornado.base.api.entities.pojo.promotion;

import com.google.gson.annotations.SerializedName;

/**
 * POJO class that represents promotion (a coupon applied to the cart or order).
 */
public class Promotion {

    @SerializedName("id")
    private String mId;

    /**
     * Код купона, который ввёл пользователь
     */
    @SerializedName("coupon_code")
    private String mCouponCode;

    /**
     * Полное описание акции, HTML
     */
    @SerializedName("description")
    private String mDescription;

    /**
     * Краткое описание акции, HTML
     */
    @SerializedName("short_description")
    private String mShortDescription;

    public String getId() {
        return mId;
    }

    public String getCouponCode() {
        return mCouponCode;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getShortDescription() {
        return mShortDescription;
    }
}
