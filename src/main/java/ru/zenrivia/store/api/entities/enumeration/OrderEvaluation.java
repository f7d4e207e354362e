package ru.zenrivia.store.api.entities.enumeration;

/**
 * @class OrderEvaluation
 * @brief Оценка заказа.
 */
public @interface OrderEvaluation {
    /**
     * Ratings are the strings "1", "3" and "5"; there is no value for 2 or 4.
     */
    String BAD = "1";
    String NORMALLY = "3";
    String GOOD = "5";
}
