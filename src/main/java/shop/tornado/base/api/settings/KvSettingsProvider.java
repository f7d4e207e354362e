/*
 * Gives typed read and write access to settings that a KvSettingsPreference keeps as strings. Each
 * getter reads the raw text for a key and, if it is present, parses it with the wrapper type's
 * valueOf. Each put turns its value into its string form and passes it to the same store. A null
 * value goes through as null in both directions, so the store itself decides what a null write
 * means.
 */
package shop.tornado.base.api.settings;

/**
 * Настройки "ключ-значение" одного идентификатора (общие, пользователя или устройства).
 * Значения хранятся строками и приводятся к типу геттера. Геттер без значения по умолчанию
 * возвращает null, если параметра нет. Запись и удаление сразу сохраняются локально и
 * отправляются на сервер.
 */
public class KvSettingsProvider {

    /**
     * Store behind every getter and setter; values reach it and leave it only as strings.
     */
    private final KvSettingsPreference mPreference;

    protected KvSettingsProvider(KvSettingsPreference preference) {
        mPreference = preference;
    }

    public Boolean getBoolean(String key) {
        final String value = mPreference.get(key);
        // Boolean.valueOf gives true only for "true" in any letter case, so any other stored text,
        // such as "1" or "yes", reads as false rather than null.
        return value == null ? null : Boolean.valueOf(value);
    }

    public Boolean getBoolean(String key, Boolean def) {
        final String value = mPreference.get(key);
        return value == null ? def : Boolean.valueOf(value);
    }

    public String getString(String key) {
        return mPreference.get(key);
    }

    public String getString(String key, String def) {
        final String value = mPreference.get(key);
        return value == null ? def : value;
    }

    public Integer getInteger(String key) {
        final String value = mPreference.get(key);
        // Integer.valueOf throws NumberFormatException on text that is not a decimal int, such as
        // "12.5" or "3000000000". A default passed to the overloads covers only a missing key, not
        // unparsable text; the Long getters behave the same way with long range.
        return value == null ? null : Integer.valueOf(value);
    }

    public Integer getInteger(String key, Integer def) {
        final String value = mPreference.get(key);
        return value == null ? def : Integer.valueOf(value);
    }

    public Long getLong(String key) {
        final String value = mPreference.get(key);
        return value == null ? null : Long.valueOf(value);
    }

    public Long getLong(String key, Long def) {
        final String value = mPreference.get(key);
        return value == null ? def : Long.valueOf(value);
    }

    public void put(String key, Boolean value) {
        // A null Boolean is stored as null, not as the text "null", so it reads back as missing.
        mPreference.put(key, value == null ? null : value.toString());
    }

    public void put(String key, Long value) {
        mPreference.put(key, value == null ? null : value.toString());
    }

    public void put(String key, String value) {
        mPreference.put(key, value);
    }

    public void put(String key, Integer value) {
        mPreference.put(key, value == null ? null : value.toString());
    }

    /**
     * Пустой провайдер (без хранилища) не содержит ни одного параметра.
     */
    public boolean contains(String key) {
        return mPreference != null && mPreference.contains(key);
    }

    public void remove(String key) {
        mPreference.remove(key);
    }
}
