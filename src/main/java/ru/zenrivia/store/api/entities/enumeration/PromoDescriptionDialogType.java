package ru.zenrivia.store.api.entities.enumeration;

/**
 * @class PromoDescriptionDialogType
 * @brief Типы информационных диалогов промо-кода.
 */
public @interface PromoDescriptionDialogType {
    /**
     * Dialog codes run from 0 to 2; NOT_USED is 0, the default of an unset int.
     */
    int NOT_USED = 0;
    int USED = 1;
    int COPY = 2;
}
