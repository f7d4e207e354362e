/*
 * String codes for field kinds: "P" for price and "V" for variants.
 */
package ru.zenrivia.store.api.entities.enumeration;

public @interface FieldType {
    String PRICE = "P";
    String VARIANTS = "V";
}
