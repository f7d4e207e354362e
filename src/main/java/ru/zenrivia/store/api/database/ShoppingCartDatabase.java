package ru.zenrivia.store.api.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import ru.zenrivia.store.api.database.dao.CartDao;
import ru.zenrivia.store.api.database.entities.CartEntity;

import shop.tornado.base.api.database.converter.BigDecimalConverter;

/**
 * База данных для локального хранения корзины
 */
@Database(entities = {CartEntity.class}, version = 1, exportSchema = false)
@TypeConverters({BigDecimalConverter.class})
public abstract class ShoppingCartDatabase extends RoomDatabase {

    /**
     * Базовый объект доступа к данным
     * @return DAO корзины
     */
    public abstract CartDao shoppingCartDao();
}
