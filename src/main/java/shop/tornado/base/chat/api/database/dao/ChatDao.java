package shop.tornado.base.chat.api.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import shop.tornado.base.chat.api.database.entities.ChatEntity;

/**
 * Базовый объект доступа к данным
 */
@Dao
public abstract class ChatDao {

    /**
     * Вставка данных в бд
     * @param chatEntity Сущность для вставки в бд
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(ChatEntity chatEntity);

    /**
     * Получает данные из бд по номеру ордера
     * @param orderId номер ордера
     * @return найденная сущность или null
     */
    @Query("SELECT * FROM chat WHERE orderId = :orderId")
    public abstract ChatEntity getChatEntity(Long orderId);
}
