/*
 * Gson-mapped totals of a scan-and-go cart: amount, discounts, subtotals, strike-price figures,
 * tax, shipping cost, loyalty data, points info and a list of cost fields. It implements
 * ICartPrices, so code that reads cart prices can get discount, subtotal and loyalty from it. Each
 * getter returns the deserialized field as it is, and any field missing from the JSON stays null.
 */
package ru.zenrivia.store.api.entities.pojo.scango;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

import ru.zenrivia.store.api.entities.pojo.cart.ICartPrices;

import shop.tornado.base.api.entities.pojo.order.OrderLoyalty;
import shop.tornado.base.api.entities.pojo.total.CostField;

public class ScanGoCartTotal implements ICartPrices {
    @SerializedName("amount")
    private BigDecimal amount;
    @SerializedName("discount")
    private BigDecimal discount;
    @SerializedName("loyalty")
    private OrderLoyalty mLoyalty;
    @SerializedName("subtotal")
    private BigDecimal subtotal;
    @SerializedName("points_info")
    private PointsInfo pointsInfo;
    @SerializedName("shipping_cost")
    private BigDecimal shippingCost;
    @SerializedName("subtotal_discount")
    private BigDecimal subtotalDiscount;
    @SerializedName("strike_price_total")
    private BigDecimal strikePriceTotal;
    @SerializedName("total_without_strike")
    private BigDecimal totalWithoutStrike;
    @SerializedName("total")
    private BigDecimal total;
    @SerializedName("tax_subtotal")
    private BigDecimal taxSubtotal;
    /**
     * This uses the same JSON key as the cost-field list in ScanGoCart, so both objects decode it
     * into List<CostField>.
     */
    @SerializedName("totals_info")
    private List<CostField> mTotalInfo;

    public BigDecimal getStrikePriceTotal() {
        return strikePriceTotal;
    }

    public BigDecimal getTotalWithoutStrike() {
        return totalWithoutStrike;
    }

    public BigDecimal getTaxSubtotal() {
        return taxSubtotal;
    }

    @Override
    public BigDecimal getDiscount() {
        return discount;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public BigDecimal getShippingCost() {
        return shippingCost;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    @Override
    public BigDecimal getSubtotal() {
        return subtotal;
    }

    @Override
    public OrderLoyalty getLoyalty() {
        return mLoyalty;
    }

    public BigDecimal getSubtotalDiscount() {
        return subtotalDiscount;
    }

    public PointsInfo getPointsInfo() {
        return pointsInfo;
    }

    public List<CostField> getTotalInfo() {
        return mTotalInfo;
    }

    /**
     * This overload ignores the delivery method and returns null. The cart's shipping cost is only
     * available through the no-argument getShippingCost.
     */
    @Override
    public BigDecimal getShippingCost(Integer deliveryMethod) {
        return null;
    }
}
