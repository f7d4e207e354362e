package ru.zenrivia.store.api.entities.enumeration;

/**
 * @class ChangeLocationType
 * @brief Типы изменения данных о местоположении.
 */
public @interface ChangeLocationType {
    /**
     * Codes start at 1; zero matches neither authorization nor editing.
     */
    int AUTH = 1;
    int EDIT = 2;
}
