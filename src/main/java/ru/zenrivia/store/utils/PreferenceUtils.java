/*
 * Wraps the application's default SharedPreferences. Its typed getters return boxed values, so an
 * absent key can yield null, and its setters commit each change with apply. A lazily created
 * shared instance is bound to the application context. Instances built with the public constructor
 * read and write the same default preferences.
 */
package ru.zenrivia.store.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Set;

import ru.zenrivia.store.StoreApplication;

public class PreferenceUtils {

    public static final String INSTALL_TIME = "INSTALL_TIME";
    public static final String RATING_SHOW_NOW = "RATING_SHOW_NOW";

    private static volatile PreferenceUtils instance;

    /**
     * synchronized ensures that concurrent first callers create only one instance.
     */
    public static synchronized PreferenceUtils getInstance() {
        if (instance == null) {
            instance = new PreferenceUtils(StoreApplication.getInstance());
        }
        return instance;
    }

    private SharedPreferences prefs;

    public PreferenceUtils(Context context) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences( context );
    }

    public Boolean getBoolean(String key) {
        return getBoolean( key, null );
    }

    /**
     * Presence is checked first, so defaultValue (null in the one-argument form) is returned only
     * for an absent key and the false fallback is never reached. A key stored under another type
     * makes SharedPreferences throw ClassCastException.
     */
    public Boolean getBoolean(String key, Boolean defaultValue) {
        if ( !prefs.contains( key ) ) return defaultValue;
        return prefs.getBoolean( key, false );
    }

    public String getString(String key) {
        return getString( key, null );
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString( key, defaultValue );
    }

    public Integer getInteger(String key) {
        return getInteger( key, null );
    }

    public Integer getInteger(String key, Integer defaultValue) {
        if ( !prefs.contains( key ) ) return defaultValue;
        return prefs.getInt( key, Integer.MIN_VALUE );
    }

    public Long getLong(String key) {
        return getLong( key, null );
    }

    /**
     * Uses the same presence check as getInteger. Integer.MIN_VALUE is widened to long here and
     * serves only as a fallback that the check makes unreachable.
     */
    public Long getLong(String key, Long defaultValue) {
        if ( !prefs.contains( key ) ) return defaultValue;
        return prefs.getLong( key, Integer.MIN_VALUE );
    }

    public Set<String> getSet(String key) {
        return prefs.getStringSet( key, null );
    }

    /**
     * apply updates the in-memory values at once and writes to disk in the background. The
     * Boolean, Long and Integer overloads unbox their value, so passing null throws
     * NullPointerException.
     */
    public void put(String key, Set<String> value) {
        prefs.edit().putStringSet( key, value ).apply();
    }

    public void put(String key, Boolean value) {
        prefs.edit().putBoolean( key, value ).apply();
    }

    public void put(String key, Long value) {
        prefs.edit().putLong( key, value ).apply();
    }

    public void put(String key, String value) {
        prefs.edit().putString( key, value ).apply();
    }

    public void put(String key, Integer value) {
        prefs.edit().putInt( key, value ).apply();
    }

    public boolean contains(String key) {
        return prefs.contains( key );
    }

    public void remove(String key) {
        prefs.edit().remove( key ).apply();
    }
}
