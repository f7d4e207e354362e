/*
 * Declares Room access to the preferences table: one query that reads every row as an RxJava
 * Single list, and one insert that overwrites a row whose key is already stored.
 */
package ru.zenrivia.store.api.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import io.reactivex.Single;

import java.util.List;

import ru.zenrivia.store.api.database.entities.PreferencesEntity;

/**
 * Объект доступа к настройкам приложения. Настройки хранятся одной записью с id 1.
 */
@Dao
public interface PreferencesDao {
    @Query("SELECT * FROM preferences")
    Single<List<PreferencesEntity>> getPreferences();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(PreferencesEntity entity);
}
