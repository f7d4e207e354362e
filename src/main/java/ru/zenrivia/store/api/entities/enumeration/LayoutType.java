/*
 * Layout type identifiers as strings, with SUPPORTS gathering all six known ones in a single list.
 */
package ru.zenrivia.store.api.entities.enumeration;

import java.util.Arrays;
import java.util.List;

/**
 * @class LayoutType
 * @brief Типы макетов.
 */
public @interface LayoutType {
    String PRODUCTS = "products";
    String CATEGORIES = "categories";
    String APP_MENU = "app_menu";
    String FOOTER_MENU = "menu";
    String STORIES = "stories";
    String CONTACT_US = "contact_us";
    /**
     * Fixed-size list from Arrays.asList, so contains works but add or remove throws.
     */
    List<String> SUPPORTS = Arrays.asList(PRODUCTS, CATEGORIES, APP_MENU, FOOTER_MENU, STORIES, CONTACT_US);
}
