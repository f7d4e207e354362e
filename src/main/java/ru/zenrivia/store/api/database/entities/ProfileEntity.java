/*
 * Keeps the user's Profile object in the Room table "profile" under a key chosen by the caller.
 */
package ru.zenrivia.store.api.database.entities;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import shop.tornado.base.api.entities.pojo.profile.Profile;

/**
 * Профиль пользователя. Ключ не генерируется, поэтому в таблице хранится один профиль.
 */
@Entity(tableName = "profile")
public class ProfileEntity {
    /**
     * Without autoGenerate, an entity whose id is never set is saved with key 0, so every such
     * save uses the same key.
     */
    @PrimaryKey
    private long id;

    private Profile mProfile;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Profile getProfile() {
        return mProfile;
    }

    public void setProfile(Profile profile) {
        mProfile = profile;
    }
}
