/*
 * Stores a profile level as JSON text for Room and reads it back through toProfileLevel; a null
 * value on either side gives the text null or a null result.
 */
package ru.zenrivia.store.api.database.converter;

import androidx.room.TypeConverter;

import com.google.gson.Gson;

import ru.zenrivia.store.api.entities.pojo.profile.ProfileLevel;

/**
 * Хранит уровень профиля в базе данных как JSON.
 */
public class ProfileLevelConverter {

    @TypeConverter
    public String toString(ProfileLevel value) {
        return new Gson().toJson(value);
    }

    @TypeConverter
    public ProfileLevel toProfileLevel(String data) {
        return new Gson().fromJson(data, ProfileLevel.class);
    }
}
