package shop.tornado.base.api.entities.pojo.promotion;

/**
 * POJO class that represents coupon.
 */
public class Coupon {

    /**
     * Without SerializedName, Gson maps this by its field name or the configured naming policy.
     */
    private String mId;

    public String getId() {
        return mId;
    }
}
