/*
 * Maps an order status to JSON text for Room and back; when reading, Gson ignores any stored
 * fields that the class no longer has.
 */
package ru.zenrivia.store.api.database.converter;

import androidx.room.TypeConverter;

import com.google.gson.Gson;

import shop.tornado.base.api.entities.pojo.order.OrderStatus;

/**
 * Хранит статус заказа в базе данных как JSON.
 */
public class OrderStatusConverter {

    @TypeConverter
    public String toString(OrderStatus value) {
        return new Gson().toJson(value);
    }

    @TypeConverter
    public OrderStatus toMap(String data) {
        return new Gson().fromJson(data, OrderStatus.class);
    }
}
