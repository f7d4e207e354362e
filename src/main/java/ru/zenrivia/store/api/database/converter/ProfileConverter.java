/*
 * Lets Room keep a user profile in one text column: both directions use a fresh Gson, which writes
 * JSON and parses it back into a Profile.
 */
package ru.zenrivia.store.api.database.converter;

import androidx.room.TypeConverter;

import com.google.gson.Gson;

import shop.tornado.base.api.entities.pojo.profile.Profile;

/**
 * Хранит профиль пользователя в базе данных как JSON.
 */
public class ProfileConverter {

    @TypeConverter
    public String toString(Profile value) {
        return new Gson().toJson(value);
    }

    @TypeConverter
    public Profile toMap(String data) {
        return new Gson().fromJson(data, Profile.class);
    }
}
