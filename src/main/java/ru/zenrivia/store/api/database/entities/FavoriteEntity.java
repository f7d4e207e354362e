package ru.zenrivia.store.api.database.entities;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * Избранный товар и идентификатор записи избранного на сервере. На товар приходится одна запись:
 * повторная вставка того же productId заменяет её.
 */
@Entity(tableName = "favorites", indices = {@Index(value = {"productId"}, unique = true)})
public class FavoriteEntity {
    @PrimaryKey(autoGenerate = true)
    private long id;
    private String productId;
    private Long favoriteId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public Long getFavoriteId() {
        return favoriteId;
    }

    public void setFavoriteId(Long favoriteId) {
        this.favoriteId = favoriteId;
    }
}
