/*
 * Readiness flag as an int: 0 means not ready, 1 means ready.
 */
package ru.zenrivia.store.api.entities.enumeration;

public @interface Ready {
    int IS_NOT_READY = 0;
    int IS_READY = 1;
}
