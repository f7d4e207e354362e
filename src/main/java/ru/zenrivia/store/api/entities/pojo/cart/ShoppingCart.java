/*
 * Holds the cart snapshot as Gson maps it: products in a string-keyed map, total lines, totals,
 * hold amounts, per-type shipping and collecting costs, coupons, discount and loyalty. It
 * implements ICartPrices, so price consumers can read subtotal, discount, loyalty and shipping
 * cost without the whole cart. Two fields, the requested shipping type and the products grouped
 * under certificates, carry no SerializedName and are filled through their setters.
 */
package ru.zenrivia.store.api.entities.pojo.cart;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import shop.tornado.base.api.entities.pojo.order.OrderLoyalty;
import shop.tornado.base.api.entities.pojo.product.Product;
import shop.tornado.base.api.entities.pojo.total.CostField;

public class ShoppingCart implements ICartPrices {
    @SerializedName("products")
    private Map<String, Product> products;

    @SerializedName("totals_info")
    private List<CostField> mTotalInfo;

    @SerializedName("total")
    private BigDecimal mTotal;

    @SerializedName("subtotal")
    private BigDecimal mSubtotal;

    @SerializedName("total_hold")
    private BigDecimal mTotalHold;

    @SerializedName("hold_more")
    private BigDecimal mHoldMore;

    /**
     * Keys are shipping types as decimal strings; getShippingCost converts its Integer argument to
     * match them.
     */
    @SerializedName("shipping_all_cost")
    private Map<String, BigDecimal> mShippingCost;

    /**
     * Общая сумма цены магазина.
     */
    @SerializedName("total_without_strike")
    private BigDecimal mTotalWithoutStrike;

    @SerializedName("strike_price_total")
    private BigDecimal mStrikePriceTotal;

    @SerializedName("collectings_all_cost")
    private Map<String, BigDecimal> mCollectingsCost;

    /**
     * Maps string keys to integer lists; getCoupons returns the map as-is.
     */
    @SerializedName("coupons")
    private Map<String, List<Integer>> mCoupons;

    /**
     * Сумма скидки.
     */
    @SerializedName("discount")
    private BigDecimal mDiscount;

    @SerializedName("amount")
    private BigDecimal mAmount;

    @SerializedName("loyalty")
    private OrderLoyalty mLoyalty;

    /**
     * Without SerializedName, Gson matches this by its field name; if the JSON lacks it, it stays
     * 0 until setRequestShippingType is called.
     */
    private int requestShippingType;

    private Map<String, List<Product>> mProductsInCeriticates;

    public Map<String, Product> getProducts() {
        return products;
    }

    public BigDecimal getTotal() {
        return mTotal;
    }

    public BigDecimal getSubtotal() {
        return mSubtotal;
    }

    public BigDecimal getStrikePriceTotal() {
        return mStrikePriceTotal;
    }

    public BigDecimal getHoldMore() {
        return mHoldMore;
    }

    /**
     * Returns null when the map is missing or has no entry; type 2 looks up key "2", and a null
     * type looks up "null".
     */
    public BigDecimal getShippingCost(Integer type) {
        return mShippingCost == null ? null : mShippingCost.get(String.valueOf(type));
    }

    /**
     * Same lookup as getShippingCost, against the collecting cost map.
     */
    public BigDecimal getCollectingCost(Integer type) {
        return mCollectingsCost == null ? null : mCollectingsCost.get(String.valueOf(type));
    }

    public void setRequestShippingType(int requestShippingType) {
        this.requestShippingType = requestShippingType;
    }

    public int getRequestShippingType() {
        return requestShippingType;
    }

    public Map<String, List<Product>> getProductsInCeriticates() {
        return mProductsInCeriticates;
    }

    public void setProductsInCeriticates(Map<String, List<Product>> productsInCeriticates) {
        mProductsInCeriticates = productsInCeriticates;
    }

    public Map<String, List<Integer>> getCoupons() {
        return mCoupons;
    }

    public BigDecimal getDiscount() {
        return mDiscount;
    }

    public OrderLoyalty getLoyalty() {
        return mLoyalty;
    }

    public BigDecimal getTotalWithoutStrike() {
        return mTotalWithoutStrike;
    }

    public BigDecimal getTotalHold() {
        return mTotalHold;
    }

    /**
     * Replaces the deserialized hold total; none of the other totals has a setter.
     */
    public void setTotalHold(BigDecimal totalHold) {
        mTotalHold = totalHold;
    }

    public List<CostField> getTotalInfos() {
        return mTotalInfo;
    }
}
