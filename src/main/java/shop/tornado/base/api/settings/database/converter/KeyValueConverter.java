/*
 * Maps a setting map keyed by parameter name to one JSON string for a single TEXT column, and
 * parses it back; each call builds a new Gson.
 */
package shop.tornado.base.api.settings.database.converter;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

import shop.tornado.base.api.settings.pojo.KeyValue;

/**
 * Хранит набор параметров настроек (ключ - имя параметра) в базе данных как JSON.
 */
public class KeyValueConverter {

    @TypeConverter
    public String toString(Map<String, KeyValue> keyValue) {
        return new Gson().toJson(keyValue);
    }

    @TypeConverter
    public Map<String, KeyValue> toMap(String data) {
        // The TypeToken keeps the generic map type, so Gson builds KeyValue values rather than raw
        // maps; null JSON text gives a null map.
        Type type = new TypeToken<Map<String, KeyValue>>(){}.getType();
        return new Gson().fromJson(data, type);
    }
}
