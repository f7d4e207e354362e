package shop.tornado.base.api.settings.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import io.reactivex.Flowable;

import shop.tornado.base.api.settings.database.entities.KVSettingsEntity;

/**
 * Объект доступа к настройкам "ключ-значение". На каждый тип идентификатора хранится одна запись.
 * Идентификатор null означает "любой": так находится запись общих настроек и запись устройства,
 * чей идентификатор ещё не известен.
 */
@Dao
public interface KVSettingsDao {

    /**
     * Выдаёт запись сразу и заново при каждом изменении таблицы; пока записи нет, ничего не выдаёт.
     */
    @Query("SELECT * FROM kv_settings WHERE identifierType = :identifierType AND (:id IS NULL OR identifier = :id)")
    Flowable<KVSettingsEntity> subscribeChanges(String identifierType, String id);

    /**
     * @return запись или null, если её нет
     */
    @Query("SELECT * FROM kv_settings WHERE identifierType = :identifierType AND (:id IS NULL OR identifier = :id)")
    KVSettingsEntity getKvSettingsNow(String identifierType, String id);

    /**
     * Создаёт запись или заменяет запись того же типа идентификатора.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(KVSettingsEntity entity);
}
