/*
 * Room entity for the kv_settings table, with one row per identifierType. That key is fixed when
 * the object is built; the identifier and the map of KeyValue entries are filled in later through
 * setters.
 */
package shop.tornado.base.api.settings.database.entities;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Map;

import shop.tornado.base.api.settings.pojo.KeyValue;

@Entity(tableName = "kv_settings")
public class KVSettingsEntity {

    /**
     * The primary key must be non-null, and it is the only field with no setter, so a row's
     * identity cannot change after construction.
     */
    @PrimaryKey
    @NonNull
    private final String identifierType;
    private String identifier;
    /**
     * Entries are looked up by string key, and each KeyValue also stores its own param name.
     */
    private Map<String, KeyValue> keyValue;

    public KVSettingsEntity(String identifierType) {
        this.identifierType = identifierType;
    }

    public String getIdentifierType() {
        return identifierType;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public Map<String, KeyValue> getKeyValue() {
        return keyValue;
    }

    public void setKeyValue(Map<String, KeyValue> keyValue) {
        this.keyValue = keyValue;
    }
}
