package ru.zenrivia.store.api.entities.enumeration;

/**
 * @class ActiveOrder
 * @brief Типы активных заказов.
 */
public @interface ActiveOrder {
    /**
     * Plain int constants inside an annotation type; compare with ==, there are no enum checks.
     */
    int ACTIVE = 1;
    int NON_ACTIVE = 0;
}
