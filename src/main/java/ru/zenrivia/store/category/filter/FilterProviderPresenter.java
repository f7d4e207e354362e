/*
 * Holds one ProductFiltersMap: setCurrentFilters stores the reference, getProductFiltersMap
 * returns it, and clearFilters sets it to null, after which the getter returns null.
 */
package ru.zenrivia.store.category.filter;

import com.arellomobile.mvp.MvpPresenter;

import shop.tornado.base.api.entities.pojo.product.ProductFiltersMap;

public class FilterProviderPresenter extends MvpPresenter<FilterProviderMvpView> {
    private ProductFiltersMap mProductFiltersMap;

    void setCurrentFilters(ProductFiltersMap productFiltersMap) {
        mProductFiltersMap = productFiltersMap;
    }

    public ProductFiltersMap getProductFiltersMap() {
        return mProductFiltersMap;
    }

    public void clearFilters() {
        mProductFiltersMap = null;
    }
}
