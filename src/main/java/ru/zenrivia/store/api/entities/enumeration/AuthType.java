package ru.zenrivia.store.api.entities.enumeration;

/**
 * @class AuthType
 * @brief Типы аутентификации.
 */
public @interface AuthType {
    /**
     * String keys for the auth type; compare with equals, not ==.
     */
    String PASSWORD = "password";
    String SMS = "sms";
}
