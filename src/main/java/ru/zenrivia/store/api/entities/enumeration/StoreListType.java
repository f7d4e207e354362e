/*
 * Int codes for store list kinds, using the values 0, 2, 3 and 4.
 */
package ru.zenrivia.store.api.entities.enumeration;

public @interface StoreListType {
    int PICKUP = 0;
    int FAVORITE = 2;
    int NEAR = 3;
    int MAP = 4;
}
