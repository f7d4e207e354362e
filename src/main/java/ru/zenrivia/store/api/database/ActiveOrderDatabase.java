package ru.zenrivia.store.api.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import ru.zenrivia.store.api.database.converter.OrderShippingConverter;
import ru.zenrivia.store.api.database.converter.OrderStatusConverter;
import ru.zenrivia.store.api.database.dao.OrderDao;
import ru.zenrivia.store.api.database.entities.OrderEntity;

import shop.tornado.base.api.database.converter.BigDecimalConverter;

/**
 * База данных для хранения активных заказов
 */
@Database(entities = {OrderEntity.class}, version = 1, exportSchema = false)
@TypeConverters({OrderShippingConverter.class, OrderStatusConverter.class, BigDecimalConverter.class})
public abstract class ActiveOrderDatabase extends RoomDatabase {

    /**
     * Базовый объект доступа к данным
     * @return DAO заказов
     */
    public abstract OrderDao getOrderDao();
}
