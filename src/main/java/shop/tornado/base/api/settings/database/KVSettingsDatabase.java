package shop.tornado.base.api.settings.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import shop.tornado.base.api.settings.database.converter.KeyValueConverter;
import shop.tornado.base.api.settings.database.dao.KVSettingsDao;
import shop.tornado.base.api.settings.database.entities.KVSettingsEntity;

/**
 * База данных для локального хранения настроек "ключ-значение"
 */
@Database(entities = {KVSettingsEntity.class}, version = 1, exportSchema = false)
@TypeConverters({KeyValueConverter.class})
public abstract class KVSettingsDatabase extends RoomDatabase {

    /**
     * Базовый объект доступа к данным
     * @return DAO настроек
     */
    public abstract KVSettingsDao getKVSettingsDao();
}
