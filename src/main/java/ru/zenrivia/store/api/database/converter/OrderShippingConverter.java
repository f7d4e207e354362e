/*
 * Maps an order's shipping value to and from one JSON text column for Room; a null value is
 * written as the text null and reads back as null.
 */
package ru.zenrivia.store.api.database.converter;

import androidx.room.TypeConverter;

import com.google.gson.Gson;

import shop.tornado.base.api.entities.pojo.order.OrderShipping;

/**
 * Хранит способ доставки заказа в базе данных как JSON.
 */
public class OrderShippingConverter {

    @TypeConverter
    public String toString(OrderShipping value) {
        return new Gson().toJson(value);
    }

    @TypeConverter
    public OrderShipping toMap(String data) {
        return new Gson().fromJson(data, OrderShipping.class);
    }
}
