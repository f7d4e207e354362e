package ru.zenrivia.store.api.database.entities;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * Сохранённый поисковый запрос и время его последнего вызова. Повторный запрос с тем же текстом
 * заменяет прежнюю запись.
 */
@Entity(tableName = "search", indices = {@Index(value = {"text"}, unique = true)})
public class SearchEntity {
    @PrimaryKey(autoGenerate = true)
    private long id;
    private String text;
    private long mLastCallTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getLastCallTime() {
        return mLastCallTime;
    }

    public void setLastCallTime(long lastCallTime) {
        mLastCallTime = lastCallTime;
    }
}
