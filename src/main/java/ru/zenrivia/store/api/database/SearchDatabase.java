package ru.zenrivia.store.api.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import ru.zenrivia.store.api.database.dao.SearchDao;
import ru.zenrivia.store.api.database.entities.SearchEntity;

/**
 * База данных для хранения истории поиска
 */
@Database(entities = {SearchEntity.class}, version = 1, exportSchema = false)
public abstract class SearchDatabase extends RoomDatabase {

    /**
     * Базовый объект доступа к данным
     * @return DAO истории поиска
     */
    public abstract SearchDao getSearchDao();
}
