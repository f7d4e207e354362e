/*
 * Provides a read-only, process-wide view of one settings preference. setPreference is callable
 * only within this package and swaps in a new instance wrapping the given preference. getInstance
 * returns that instance, or the empty fallback until one is set. Reads delegate unchanged to
 * KvSettingsProvider, while every put overload and remove throw IllegalArgumentException, so
 * values change only through the underlying preference.
 */
package shop.tornado.base.api.settings;

public class KvConfigProvider extends KvSettingsProvider {

    /**
     * Each setPreference replaces this instance, and callers holding an older instance keep
     * reading the previous preference.
     */
    private static KvConfigProvider instance;

    protected KvConfigProvider(KvSettingsPreference kvSettingsPreference) {
        super(kvSettingsPreference);
    }

    static void setPreference(KvSettingsPreference paramSettings) {
        instance = new KvConfigProvider(paramSettings);
    }

    /**
     * Never returns null: before setPreference, getBoolean(key, true) yields true through the
     * fallback.
     */
    public static KvConfigProvider getInstance() {
        return null == instance ? KvConfigEmptyProvider.INSTANCE : instance;
    }

    @Override
    public Boolean getBoolean(String key) {
        return super.getBoolean(key);
    }

    @Override
    public Boolean getBoolean(String key, Boolean def) {
        return super.getBoolean(key, def);
    }

    @Override
    public String getString(String key) {
        return super.getString(key);
    }

    @Override
    public String getString(String key, String def) {
        return super.getString(key, def);
    }

    @Override
    public Integer getInteger(String key) {
        return super.getInteger(key);
    }

    @Override
    public Integer getInteger(String key, Integer def) {
        return super.getInteger(key, def);
    }

    @Override
    public Long getLong(String key) {
        return super.getLong(key);
    }

    @Override
    public Long getLong(String key, Long def) {
        return super.getLong(key, def);
    }

    @Override
    public void put(String key, Boolean value) {
        throw new IllegalArgumentException("this feature not support");
    }

    @Override
    public void put(String key, Long value) {
        throw new IllegalArgumentException("this feature not support");
    }

    @Override
    public void put(String key, String value) {
        throw new IllegalArgumentException("this feature not support");
    }

    @Override
    public void put(String key, Integer value) {
        throw new IllegalArgumentException("this feature not support");
    }

    @Override
    public boolean contains(String key) {
        return super.contains(key);
    }

    @Override
    public void remove(String key) {
        throw new IllegalArgumentException("this feature not support");
    }
}
