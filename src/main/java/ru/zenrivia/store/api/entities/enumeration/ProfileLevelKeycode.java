package ru.zenrivia.store.api.entities.enumeration;

/**
 * @class ProfileLevelKeycode
 * @brief Типы профиля пользователя.
 */
public @interface ProfileLevelKeycode {
    /**
     * Lowercase keycodes; equals comparison is case-sensitive.
     */
    String BUYER = "buyer";
    String GOLD = "gold";
    String LOVE = "love";
}
