/*
 * Card saving choice as an int: 0 means do not save, 1 means save.
 */
package ru.zenrivia.store.api.entities.enumeration;

public @interface SaveCardType {
    int NOT_SAVE = 0;
    int SAVE = 1;
}
