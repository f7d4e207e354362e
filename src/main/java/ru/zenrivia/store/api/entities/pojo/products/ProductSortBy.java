/*
 * Lint-checked set of the four sort key strings; any other string passed where this annotation
 * applies gets flagged.
 */
package ru.zenrivia.store.api.entities.pojo.products;

import androidx.annotation.StringDef;

@StringDef({ProductSortBy.PRICE, ProductSortBy.POPULAR, ProductSortBy.SALE, ProductSortBy.NAME})
public @interface ProductSortBy
{
    String PRICE = "price";
    String POPULAR = "popularity";
    String SALE = "on_sale";
    String NAME = "product";
}
