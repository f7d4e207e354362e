package ru.zenrivia.store.api.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import ru.zenrivia.store.api.database.dao.ScannerProductDao;
import ru.zenrivia.store.api.database.entities.ScannerProductEntity;

import shop.tornado.base.api.database.converter.BigDecimalConverter;

/**
 * База данных для хранения отсканированных товаров Scan&Go
 */
@Database(entities = {ScannerProductEntity.class}, version = 1, exportSchema = false)
@TypeConverters({BigDecimalConverter.class})
public abstract class ScannerProductDatabase extends RoomDatabase {

    /**
     * Базовый объект доступа к данным
     * @return DAO отсканированных товаров
     */
    public abstract ScannerProductDao mScannerProductDao();
}
