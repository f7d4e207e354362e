/*
 * A single string constant naming the weight product type, "weight".
 */
package ru.zenrivia.store.api.entities.enumeration;

public @interface ProductType {
    String WEIGHT = "weight";
}
