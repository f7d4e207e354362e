package ru.zenrivia.store.api.database.entities;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import ru.zenrivia.store.api.entities.pojo.profile.ProfileLevel;

@Entity(tableName = "profile_level")
public class ProfileLevelEntity {
    /**
     * An id of 0 counts as unset, so the database assigns one on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;

    private ProfileLevel mProfileLevel;

    private String keycode;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public ProfileLevel getProfileLevel() {
        return mProfileLevel;
    }

    public void setProfileLevel(ProfileLevel profileLevel) {
        mProfileLevel = profileLevel;
    }

    public String getKeycode() {
        return keycode;
    }

    public void setKeycode(String keycode) {
        this.keycode = keycode;
    }
}
