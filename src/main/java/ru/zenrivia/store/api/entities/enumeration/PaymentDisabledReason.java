package ru.zenrivia.store.api.entities.enumeration;

/**
 * @class PaymentDisabledReason
 * @brief Причины недоступности способов оплаты.
 */
public @interface PaymentDisabledReason {
    /**
     * The only named reason; any other string matches no constant here.
     */
    String LOW_RATING = "low_rating";
}
