/*
 * Declares Room access for the user profile and its cars, bank cards and profile levels, each kept
 * in its own table. Most writes are insert-or-replace. Bank cards also have an insert-or-ignore, a
 * bulk update and a query-based update, and every table has delete queries. Reads return RxJava
 * Single lists whose queries run when they are subscribed, and Room supplies the body of each
 * abstract method.
 */
package ru.zenrivia.store.api.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import io.reactivex.Single;

import java.util.List;

import ru.zenrivia.store.api.database.entities.BankCardEntity;
import ru.zenrivia.store.api.database.entities.CarEntity;
import ru.zenrivia.store.api.database.entities.ProfileEntity;
import ru.zenrivia.store.api.database.entities.ProfileLevelEntity;

import shop.tornado.base.api.entities.pojo.card.BankCard;

/**
 * Объект доступа к профилю пользователя, его автомобилям, банковским картам и уровням профиля.
 */
@Dao
public abstract class ProfileDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(ProfileEntity profileEntity);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertCar(CarEntity carEntity);

    /**
     * Returns one row id for each entity, in list order.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract List<Long> insertCars(List<CarEntity> carEntities);

    /**
     * @return id новой записи или -1, если карта не вставлена из-за конфликта
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public abstract long insertBankCard(BankCardEntity bankCardEntity);

    /**
     * Unlike insertBankCard, a card that clashes here replaces the stored row instead of being
     * skipped.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract List<Long> insertBankCards(List<BankCardEntity> bankCardEntities);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertProfileLevels(List<ProfileLevelEntity> profileLevelEntities);

    /**
     * Rows are matched by each entity's primary key. An entity with no matching row changes
     * nothing and raises no error.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    public abstract void updateBankCards(List<BankCardEntity> bankCardEntities);

    @Query("DELETE FROM car")
    public abstract void deleteAllCars();

    /**
     * A null or unknown carId removes nothing, because carId = NULL is never true in SQL.
     */
    @Query("DELETE FROM car where carId = :carId")
    public abstract void deleteCarById(String carId);

    /**
     * The BankCard object itself is bound as a query argument, so the database needs a type
     * converter that turns BankCard into a column value. Only the row with the matching bankCardId
     * is changed.
     */
    @Query("UPDATE bankCard SET bankCard = :bankCard WHERE bankCardId = :bankCardId")
    public abstract void updateBankCard(BankCard bankCard, String bankCardId);

    @Query("DELETE FROM bankCard where bankCardId = :bankCardId")
    public abstract void deleteBankCardId(String bankCardId);

    @Query("DELETE FROM bankCard")
    public abstract void deleteAllBankCards();

    @Query("DELETE FROM profile_level")
    public abstract void deleteAllProfileLevels();

    @Query("DELETE FROM profile")
    public abstract void deleteProfile();

    /**
     * LIMIT 1 caps the list at one element, and an empty table gives an empty list.
     */
    @Query("SELECT * FROM profile LIMIT 1")
    public abstract Single<List<ProfileEntity>> getProfile();

    @Query("SELECT * FROM car")
    public abstract Single<List<CarEntity>> getAllCars();

    @Query("SELECT * FROM bankCard")
    public abstract Single<List<BankCardEntity>> getAllBankCards();

    @Query("SELECT * FROM profile_level")
    public abstract Single<List<ProfileLevelEntity>> getProfileLevels();
}
