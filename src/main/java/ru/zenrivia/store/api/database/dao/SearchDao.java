/*
 * Stores search entries in the search table: getAll reads them sorted by query, and insert
 * replaces a conflicting entry.
 */
package ru.zenrivia.store.api.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import io.reactivex.Single;

import java.util.List;

import ru.zenrivia.store.api.database.entities.SearchEntity;

@Dao
public interface SearchDao {
    @Query("SELECT * FROM search order by query asc")
    Single<List<SearchEntity>> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(SearchEntity searchEntity);

    /**
     * Returns how many rows were removed; 0 when the table was already empty.
     */
    @Query("DELETE FROM search")
    int deleteAll();
}
