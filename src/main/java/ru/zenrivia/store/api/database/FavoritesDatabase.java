package ru.zenrivia.store.api.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import ru.zenrivia.store.api.database.dao.FavoritesDao;
import ru.zenrivia.store.api.database.entities.FavoriteEntity;

/**
 * База данных для хранения избранных товаров
 */
@Database(entities = {FavoriteEntity.class}, version = 1, exportSchema = false)
public abstract class FavoritesDatabase extends RoomDatabase {

    /**
     * Базовый объект доступа к данным
     * @return DAO избранного
     */
    public abstract FavoritesDao getFavoritesDao();
}
