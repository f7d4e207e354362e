package ru.zenrivia.store.api.entities.enumeration;

/**
 * @class CartOperation
 * @brief Тип операции сохранения в корзине.
 */
public @interface CartOperation {
    /**
     * Codes start at 1, so 0 matches no cart operation.
     */
    int INSERT = 1;
    int UPDATE = 2;
    int DELETE = 3;
}
