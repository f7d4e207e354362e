package ru.zenrivia.store.api.entities.enumeration;

/**
 * @class ScanGoSendType
 * @brief Типы отправки товаров с Scan & Go.
 */
public @interface ScanGoSendType {
    /**
     * 0 means unsent, matching the default of an unset int.
     */
    int UNSEND = 0;
    int SEND = 1;
}
