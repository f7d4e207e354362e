/*
 * A Room row in the `preferences` table whose single map field stores app settings under fixed
 * keys: auth, push and session tokens, the update-cancel time, the nearest city, a city-change
 * flag and a shipment id. Each typed getter or setter reads or writes one map entry, and the
 * nearest city is stored as a JSON string through Gson. The map-touching accessors use the field
 * directly, so setPreferences must supply a non-null map before any of them are called. As an
 * IAuthToken, its getAuthToken result is what callers of that interface receive.
 */
package ru.zenrivia.store.api.database.entities;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.HashMap;
import java.util.Map;

import ru.zenrivia.store.api.BuildConfig;
import ru.zenrivia.store.api.RetrofitApi;
import ru.zenrivia.store.api.utils.PojoUtils;

import shop.tornado.base.api.entities.pojo.auth.IAuthToken;
import shop.tornado.base.api.entities.pojo.location.City;

@Entity(tableName = "preferences")
public class PreferencesEntity implements IAuthToken {
    private static final String AUTH_TOKEN = "auth_token";

    private static final String PUSH_TOKEN = "push_token";

    private static final String SESSION_TOKEN = "session_token";

    /**
     * Время, когда пользователь ОТКАЗАЛ обновление приложения
     */
    private static final String CANCEL_UPDATE = "cancel_update";

    private static final String NEAREST_CITY = "nearest_city";

    private static final String USER_CHANGE_CITY = "user_change_city";

    private static final String SCAN_GO_SHIPMENT = "scan_go_shipment";

    @PrimaryKey
    private long id;

    /**
     * Values are Strings, except the city-change flag, which is a Boolean; the getters cast on
     * that assumption.
     */
    private Map<String, Object> preferences;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Map<String, Object> getPreferences() {
        // When the field is null this returns a new empty map without storing it, so entries put
        // into that returned map are not kept.
        return preferences == null ? new HashMap<>() : preferences;
    }

    public void setPreferences(Map<String, Object> preferences) {
        this.preferences = preferences;
    }

    /**
     * Unlike the other token setters, null is stored as a value instead of removing the key;
     * either way getSessionToken then returns null.
     */
    public void setSessionToken(String sessionToken) {
        preferences.put(SESSION_TOKEN, sessionToken);
    }

    public String getSessionToken() {
        return (String) preferences.get(SESSION_TOKEN);
    }

    /**
     * A null token removes the key, so getAuthToken falls back to null unless the build-config
     * token applies.
     */
    public void setAuthToken(String authToken) {
        if (authToken == null) {
            preferences.remove(AUTH_TOKEN);
        } else {
            preferences.put(AUTH_TOKEN, authToken);
        }
    }

    @Override
    public String getAuthToken() {
        // When PojoUtils.isNotNull accepts BuildConfig.DEBUG_AUTH_TOKEN, that value wins and any
        // stored token is ignored, though it stays in the map.
        if (PojoUtils.isNotNull(BuildConfig.DEBUG_AUTH_TOKEN)) {
            return BuildConfig.DEBUG_AUTH_TOKEN;
        }
        return (String) preferences.get(AUTH_TOKEN);
    }

    @Override
    public boolean equals(Object o) {
        // The exact class must match, so a subclass instance is never equal. Equality then
        // compares the id and the map contents.
        if (o == null || getClass() != o.getClass()) return false;

        PreferencesEntity that = (PreferencesEntity) o;

        if (id != that.id) return false;
        return preferences != null ? preferences.equals(that.preferences) : that.preferences == null;

    }

    @Override
    public int hashCode() {
        // The long id is folded into an int by XOR-ing its high and low halves and combined with
        // the map hash by 31, matching the fields equals compares.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (preferences != null ? preferences.hashCode() : 0);
        return result;
    }

    public void setPushToken(String token) {
        if (token == null) {
            preferences.remove(PUSH_TOKEN);
        } else {
            preferences.put(PUSH_TOKEN, token);
        }
    }

    public String getPushToken() {
        return (String) preferences.get(PUSH_TOKEN);
    }

    public void setTimeCancelUpdate(String time) {
        if (time == null) {
            preferences.remove(CANCEL_UPDATE);
        } else {
            preferences.put(CANCEL_UPDATE, time);
        }
    }

    public String getTimeCancelUpdate() {
        return (String) preferences.get(CANCEL_UPDATE);
    }

    public void setNearestCity(City nearestCity) {
        // The city is kept as a Gson JSON string, and a null city is written as the string "null".
        preferences.put(NEAREST_CITY, RetrofitApi.mGson.toJson(nearestCity));
    }

    public City getNearestCity() {
        // A missing key passes a null String to fromJson, which gives a null City; the string
        // "null" also reads back as null.
        return RetrofitApi.mGson.fromJson((String) preferences.get(NEAREST_CITY), City.class);
    }

    public void setIsUserChangeCity(boolean isUserChangeCity) {
        // Stored as a Boolean rather than a String, so isUserChangeCity returns the boxed value,
        // which is null if never set.
        preferences.put(USER_CHANGE_CITY, isUserChangeCity);
    }

    public Boolean isUserChangeCity() {
        return (Boolean) preferences.get(USER_CHANGE_CITY);
    }

    public void setScanGoShipmentId(String shipment) {
        if (shipment == null) {
            preferences.remove(SCAN_GO_SHIPMENT);
        } else {
            preferences.put(SCAN_GO_SHIPMENT, shipment);
        }
    }

    public String getScanGoShipmentId() {
        return (String) preferences.get(SCAN_GO_SHIPMENT);
    }
}
