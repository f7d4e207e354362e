package ru.zenrivia.store.api.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import ru.zenrivia.store.api.database.dao.LoyaltyTokenDao;
import ru.zenrivia.store.api.database.entities.LoyaltyTokenEntity;

/**
 * База данных для запаса токенов карты лояльности
 */
@Database(entities = {LoyaltyTokenEntity.class}, version = 1, exportSchema = false)
public abstract class LoyaltyTokenDatabase extends RoomDatabase {

    /**
     * Базовый объект доступа к данным
     * @return DAO токенов лояльности
     */
    public abstract LoyaltyTokenDao getLoyaltyTokenDao();
}
