package shop.tornado.base.chat.api.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import shop.tornado.base.chat.api.database.dao.ChatDao;
import shop.tornado.base.chat.api.database.entities.ChatEntity;

/**
 * База данных для локального хранения чата пользователя
 */
@Database(entities = {ChatEntity.class}, version = 1, exportSchema = false)
public abstract class ChatDatabase extends RoomDatabase {

    /**
     * Базовый объект доступа к данным
     * @return DAO чата
     */
    public abstract ChatDao getChatDao();
}
