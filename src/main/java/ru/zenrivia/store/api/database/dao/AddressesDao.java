/*
 * Declares the Room operations on the addresses table: read every row as a Single, insert while
 * replacing any conflicting row, and delete every row at once.
 */
package ru.zenrivia.store.api.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import io.reactivex.Single;

import java.util.List;

import ru.zenrivia.store.api.database.entities.AddressesEntity;

/**
 * Объект доступа к сохранённому списку адресов самовывоза.
 */
@Dao
public interface AddressesDao {
    @Query("SELECT * FROM addresses")
    Single<List<AddressesEntity>> getAddresses();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(AddressesEntity entity);

    @Query("DELETE FROM addresses")
    void deleteAll();
}
