/*
 * Price view of a cart: subtotal, discount, loyalty, and shipping cost looked up per shipping
 * type.
 */
package ru.zenrivia.store.api.entities.pojo.cart;

import java.math.BigDecimal;

import shop.tornado.base.api.entities.pojo.order.OrderLoyalty;

public interface ICartPrices {
    BigDecimal getSubtotal();
    BigDecimal getDiscount();
    BigDecimal getShippingCost(Integer shippingType);
    OrderLoyalty getLoyalty();
}
