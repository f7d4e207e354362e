package shop.tornado.base.api.entities.pojo.product;

/**
 * Annotation type used as a holder for product status string constants.
 */
public @interface ProductStatus {
    /**
     * Active type of status "A"
     */
    String ACTIVE = "A";
}
