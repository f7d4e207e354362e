/*
 * Lets Room keep a RestMapImage value in one JSON text column, serializing with a new Gson on
 * write and parsing the same class on read.
 */
package ru.zenrivia.store.api.database.converter;

import androidx.room.TypeConverter;

import com.google.gson.Gson;

import shop.tornado.base.api.entities.pojo.image.RestMapImage;

/**
 * Хранит набор изображений категории в базе данных как JSON.
 */
public class RestMapImageConverter {

    @TypeConverter
    public String toString(RestMapImage value) {
        return new Gson().toJson(value);
    }

    @TypeConverter
    public RestMapImage toMap(String data) {
        return new Gson().fromJson(data, RestMapImage.class);
    }
}
