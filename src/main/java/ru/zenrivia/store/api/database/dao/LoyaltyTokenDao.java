/*
 * Declares Room queries over the loyalty_token table: a bulk insert, a row count, a listing by
 * ascending id, and deletion of one token or of every row.
 */
package ru.zenrivia.store.api.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import io.reactivex.Single;

import java.util.List;

import ru.zenrivia.store.api.database.entities.LoyaltyTokenEntity;

/**
 * Объект доступа к запасу токенов карты лояльности. Токены выдаются в порядке получения.
 */
@Dao
public interface LoyaltyTokenDao {
    /**
     * REPLACE makes an incoming row that clashes on a key overwrite the stored row instead of
     * failing the batch.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<LoyaltyTokenEntity> entities);

    @Query("SELECT COUNT(*) FROM loyalty_token")
    Single<Integer> getCount();

    @Query("SELECT * FROM loyalty_token ORDER BY id ASC")
    Single<List<LoyaltyTokenEntity>> getTokens();

    @Query("DELETE FROM loyalty_token WHERE token = :token")
    void deleteToken(String token);

    @Query("DELETE FROM loyalty_token")
    void deleteAll();
}
