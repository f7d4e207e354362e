package ru.zenrivia.store.api.database.converter;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Хранит карту настроек приложения в базе данных как JSON. Значения настроек - строки и флаги.
 */
public class PreferencesConverter {

    @TypeConverter
    public String toString(Map<String, Object> preferences) {
        return new Gson().toJson(preferences);
    }

    @TypeConverter
    public Map<String, Object> toMap(String data) {
        Type type = new TypeToken<Map<String, Object>>(){}.getType();
        return new Gson().fromJson(data, type);
    }
}
