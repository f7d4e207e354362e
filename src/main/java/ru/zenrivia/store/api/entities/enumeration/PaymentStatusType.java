/*
 * Payment status flags as single letters: "Y" for yes, "N" for no.
 */
package ru.zenrivia.store.api.entities.enumeration;

public @interface PaymentStatusType {
    String YES = "Y";
    String NO = "N";
}
