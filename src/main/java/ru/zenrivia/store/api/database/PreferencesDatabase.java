package ru.zenrivia.store.api.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import ru.zenrivia.store.api.database.converter.PreferencesConverter;
import ru.zenrivia.store.api.database.dao.PreferencesDao;
import ru.zenrivia.store.api.database.entities.PreferencesEntity;

/**
 * База данных для хранения настроек приложения
 */
@Database(entities = {PreferencesEntity.class}, version = 1, exportSchema = false)
@TypeConverters({PreferencesConverter.class})
public abstract class PreferencesDatabase extends RoomDatabase {

    /**
     * Базовый объект доступа к данным
     * @return DAO настроек
     */
    public abstract PreferencesDao preferencesDao();
}
