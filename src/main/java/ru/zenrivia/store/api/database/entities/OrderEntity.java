/*
 * Turns a server Order into a row of the Room table "orders": createOrderEntity copies the needed
 * fields into a fresh entity, and the getters and setters let Room read and fill it. Shipping,
 * status and total are not primitive types, so Room saves them only through type converters.
 */
package ru.zenrivia.store.api.database.entities;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import java.math.BigDecimal;

import shop.tornado.base.api.entities.pojo.order.Order;
import shop.tornado.base.api.entities.pojo.order.OrderShipping;
import shop.tornado.base.api.entities.pojo.order.OrderStatus;

/**
 * Краткая копия заказа для списка заказов. На заказ приходится одна запись: повторная вставка того
 * же orderId заменяет её.
 */
@Entity(tableName = "orders", indices = {@Index(value = {"orderId"}, unique = true)})
public class OrderEntity {
    // Generated by Room and separate from orderId, which is the server's key for the same order.
    @PrimaryKey(autoGenerate = true)
    private long id;
    private String orderId;
    private OrderShipping shipping;
    private OrderStatus status;
    private BigDecimal total;
    private int totalAmount;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public OrderShipping getShipping() {
        return shipping;
    }

    public void setShipping(OrderShipping shipping) {
        this.shipping = shipping;
    }

    public OrderStatus getStatus() {
        return status;
    }

    public void setStatus(OrderStatus status) {
        this.status = status;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    public int getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
    }

    /**
     * Копирует из заказа id, доставку, статус, сумму и количество товаров. Локальный id остаётся 0.
     */
    public static OrderEntity createOrderEntity(Order order) {
        // Fields are set directly rather than through setters; for example an Order with id "A1"
        // and total 150.00 yields orderId "A1", total 150.00 and id 0, which Room treats as unset
        // and replaces with a generated key.
        OrderEntity orderEntity = new OrderEntity();
        orderEntity.orderId = order.getId();
        orderEntity.shipping = order.getShipping();
        orderEntity.status = order.getStatus();
        orderEntity.total = order.getTotal();
        orderEntity.totalAmount = order.getTotalAmount();

        return orderEntity;
    }
}
