/*
 * Lets Room keep a NoticeDialogHistory in a text column as JSON, using a new Gson on every call.
 */
package shop.tornado.base.chat.api.database.converter;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import shop.tornado.base.chat.notice.dialog.NoticeDialogHistory;

/**
 * Класс для конвертации истории сообщений из базы данных для хранения
 */
public class NoticeDialogHistoryConverter {

    @TypeConverter
    public String toString(NoticeDialogHistory messageNotices) {
        Gson gson = new Gson();
        // Gson writes a null history as the text null, which toMap reads back as null.
        return gson.toJson(messageNotices);
    }

    @TypeConverter
    public NoticeDialogHistory toMap(String data) {
        Type type = new TypeToken<NoticeDialogHistory>(){}.getType();
        Gson gson = new Gson();

        return  gson.fromJson(data, type);
    }
}
