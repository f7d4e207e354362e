/*
 * Stores a ShipmentAddresses value as JSON text for Room; AddressesDao_Impl creates one instance
 * of this converter and uses it for its shipmentAddresses column on insert and on read.
 */
package ru.zenrivia.store.api.database.converter;

import androidx.room.TypeConverter;

import com.google.gson.Gson;

import shop.tornado.base.api.entities.pojo.address.ShipmentAddresses;

/**
 * Хранит список адресов самовывоза в базе данных как JSON.
 */
public class ShipmentAddressesConverter {

    @TypeConverter
    public String toString(ShipmentAddresses value) {
        return new Gson().toJson(value);
    }

    @TypeConverter
    public ShipmentAddresses toMap(String data) {
        return new Gson().fromJson(data, ShipmentAddresses.class);
    }
}
