/*
 * Declares the Room queries for the `favorites` table. It can read all rows, look up a product's
 * favorite as one entity or as a list, insert a list while replacing conflicting rows, and delete
 * every row or only the rows of one product.
 */
package ru.zenrivia.store.api.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import io.reactivex.Single;

import java.util.List;

import ru.zenrivia.store.api.database.entities.FavoriteEntity;

/**
 * Объект доступа к избранным товарам.
 */
@Dao
public interface FavoritesDao {
    @Query("SELECT * FROM favorites")
    Single<List<FavoriteEntity>> getAll();

    /**
     * Если товара нет в избранном, Single завершается ошибкой EmptyResultSetException.
     */
    @Query("SELECT * FROM favorites WHERE productId = :productId LIMIT 1")
    Single<FavoriteEntity> findByProductId(String productId);

    /**
     * Unlike findByProductId, emits an empty list instead of an error when the product has no
     * favorite row.
     */
    @Query("SELECT * FROM favorites WHERE productId = :productId")
    Single<List<FavoriteEntity>> findListByProductId(String productId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<FavoriteEntity> entities);

    @Query("DELETE FROM favorites")
    int deleteAll();

    @Query("DELETE FROM favorites WHERE productId = :productId")
    void deleteFavorite(String productId);
}
