package ru.zenrivia.store.api.entities.enumeration;

/**
 * @class LoyalityPointType
 * @brief Типы лояльных очков.
 */
public @interface LoyalityPointType {
    // Начисление
    int ADD = 4;
    // Списание
    int WRITE_OFF = 5;
}
