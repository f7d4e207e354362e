/*
 * Lets Room keep a car in one text column by writing it as JSON and parsing it back, with a new
 * Gson for each call.
 */
package ru.zenrivia.store.api.database.converter;

import androidx.room.TypeConverter;

import com.google.gson.Gson;

import shop.tornado.base.api.entities.pojo.car.Car;

/**
 * Хранит автомобиль в базе данных как JSON.
 */
public class CarConverter {

    @TypeConverter
    public String toString(Car value) {
        return new Gson().toJson(value);
    }

    @TypeConverter
    public Car toMap(String data) {
        return new Gson().fromJson(data, Car.class);
    }
}
