/*
 * Holds one loyalty card token in the Room table "loyalty_token"; several rows can exist at once,
 * since each insert with id 0 gets its own generated key.
 */
package ru.zenrivia.store.api.database.entities;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Одноразовый токен карты лояльности, полученный с сервера заранее.
 */
@Entity(tableName = "loyalty_token")
public class LoyaltyTokenEntity {
    @PrimaryKey(autoGenerate = true)
    private long id;
    private String token;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
