/*
 * Integer codes for a product kit's kind: weight 1, pieces 2.
 */
package ru.zenrivia.store.api.entities.enumeration;

public @interface ProductKitType {
    int WEIGHT = 1;
    int PIECES = 2;
}
