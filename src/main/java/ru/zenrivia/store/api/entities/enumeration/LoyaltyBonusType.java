package ru.zenrivia.store.api.entities.enumeration;

/**
 * @class LoyaltyBonusType
 * @brief Типы бонусной программы.
 */
public @interface LoyaltyBonusType {
    /**
     * Codes start at 1; zero matches no bonus program type.
     */
    int DONT_WRITEOFF = 1;
    int WRITEOFF = 2;
    int CHARGE = 3;
}
