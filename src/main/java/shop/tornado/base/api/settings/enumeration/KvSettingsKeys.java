/*
 * Holds the key name for the city id setting, using an annotation type as a constant namespace.
 */
package shop.tornado.base.api.settings.enumeration;

public @interface KvSettingsKeys {
    String CITY_ID = "city_id";
}
