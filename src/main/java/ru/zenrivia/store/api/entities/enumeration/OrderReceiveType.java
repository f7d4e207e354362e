package ru.zenrivia.store.api.entities.enumeration;

/**
 * Тип получения заказа выбранный в корзине.
 */
public @interface OrderReceiveType {
    /**
     * Lowercase string keys; matching with equals is case-sensitive.
     */
    String DELIVERY = "delivery";
    String PICKUP = "pickup";
}
