package ru.zenrivia.store.api.entities.enumeration;

/**
 * @class DiscussionObjectType
 * @brief Типы сущностей, для которых можно оставить комментарий.
 */
public @interface DiscussionObjectType {
    /**
     * One-letter codes; PRODUCT shares "P" with FieldType.PRICE, so keep the two types apart.
     */
    String ORDER = "O";
    String PRODUCT = "P";
}
