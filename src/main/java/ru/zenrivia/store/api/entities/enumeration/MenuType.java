package ru.zenrivia.store.api.entities.enumeration;

/**
 * @class MenuType
 * @brief Типы меню.
 */
public @interface MenuType {
    /**
     * String keys of menu item types; compare with equals.
     */
    String URL = "url";
    String PHONE = "phone";
    String EMAIL = "email";
    String FAQ = "faq";
    String MAP_STORES = "map_stores";
}
