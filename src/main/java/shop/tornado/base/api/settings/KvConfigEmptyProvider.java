/*
 * Fallback returned by KvConfigProvider.getInstance while no preference has been set. Each typed
 * getter returns null, or the supplied default when one is given.
 */
package shop.tornado.base.api.settings;

class KvConfigEmptyProvider extends KvConfigProvider {

    /**
     * The instance is built with a null preference, and contains still delegates to the parent,
     * which receives that null.
     */
    static KvConfigEmptyProvider INSTANCE = new KvConfigEmptyProvider(null);

    private KvConfigEmptyProvider(KvSettingsPreference paramSettings) {
        super(paramSettings);
    }

    @Override
    public boolean contains(String key) {
        return super.contains(key);
    }

    @Override
    public Boolean getBoolean(String key) {
        return null;
    }

    @Override
    public Boolean getBoolean(String key, Boolean def) {
        return def;
    }

    @Override
    public Integer getInteger(String key) {
        return null;
    }

    @Override
    public Integer getInteger(String key, Integer def) {
        return def;
    }

    @Override
    public Long getLong(String key) {
        return null;
    }

    @Override
    public Long getLong(String key, Long def) {
        return def;
    }

    @Override
    public String getString(String key) {
        return null;
    }

    @Override
    public String getString(String key, String def) {
        return def;
    }
}
