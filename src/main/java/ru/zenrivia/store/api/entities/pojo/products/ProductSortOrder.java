/*
 * Lint-checked pair of sort direction strings, ascending or descending.
 */
package ru.zenrivia.store.api.entities.pojo.products;

import androidx.annotation.StringDef;

@StringDef({ProductSortOrder.ASC, ProductSortOrder.DESC})
public @interface ProductSortOrder
{
    String ASC = "asc";
    String DESC = "desc";
}
