package ru.zenrivia.store.api.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import ru.zenrivia.store.api.database.converter.RestMapImageConverter;
import ru.zenrivia.store.api.database.dao.CategoryDao;
import ru.zenrivia.store.api.database.entities.CategoryEntity;

/**
 * База данных для кеша категорий
 */
@Database(entities = {CategoryEntity.class}, version = 1, exportSchema = false)
@TypeConverters({RestMapImageConverter.class})
public abstract class CategoryDatabase extends RoomDatabase {

    /**
     * Базовый объект доступа к данным
     * @return DAO категорий
     */
    public abstract CategoryDao getCategoryDao();
}
