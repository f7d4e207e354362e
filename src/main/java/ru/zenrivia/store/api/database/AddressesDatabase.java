package ru.zenrivia.store.api.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import ru.zenrivia.store.api.database.converter.ShipmentAddressesConverter;
import ru.zenrivia.store.api.database.dao.AddressesDao;
import ru.zenrivia.store.api.database.entities.AddressesEntity;

/**
 * База данных для хранения адресов самовывоза
 */
@Database(entities = {AddressesEntity.class}, version = 1, exportSchema = false)
@TypeConverters({ShipmentAddressesConverter.class})
public abstract class AddressesDatabase extends RoomDatabase {

    /**
     * Базовый объект доступа к данным
     * @return DAO адресов
     */
    public abstract AddressesDao addressesDao();
}
