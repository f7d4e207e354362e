package ru.zenrivia.store.api.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import ru.zenrivia.store.api.database.converter.BankCardConverter;
import ru.zenrivia.store.api.database.converter.CarConverter;
import ru.zenrivia.store.api.database.converter.ProfileConverter;
import ru.zenrivia.store.api.database.converter.ProfileLevelConverter;
import ru.zenrivia.store.api.database.dao.ProfileDao;
import ru.zenrivia.store.api.database.entities.BankCardEntity;
import ru.zenrivia.store.api.database.entities.CarEntity;
import ru.zenrivia.store.api.database.entities.ProfileEntity;
import ru.zenrivia.store.api.database.entities.ProfileLevelEntity;

/**
 * База данных для хранения профиля пользователя, его автомобилей, карт и уровней
 */
@Database(entities = {ProfileEntity.class, CarEntity.class, BankCardEntity.class, ProfileLevelEntity.class}, version = 1, exportSchema = false)
@TypeConverters({ProfileConverter.class, CarConverter.class, BankCardConverter.class, ProfileLevelConverter.class})
public abstract class ProfileDatabase extends RoomDatabase {

    /**
     * Базовый объект доступа к данным
     * @return DAO профиля
     */
    public abstract ProfileDao profileDao();
}
