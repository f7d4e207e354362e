/*
 * Read-only Rx access to the catalogue: the category list, single categories and category search,
 * paged product lists with or without a filter, the filters for a category, and banners. Three
 * remote APIs are used: categories, filters and banners. Every call follows the same pattern of
 * retry policy, IO-scheduler subscription and error reporting before the error reaches the
 * subscriber. Nothing is stored locally.
 */
package ru.zenrivia.store.api.repository;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import ru.zenrivia.store.api.RetrofitApi;
import ru.zenrivia.store.api.entities.pojo.categories.Banner;
import ru.zenrivia.store.api.entities.pojo.categories.filters.Filter;
import ru.zenrivia.store.api.entities.pojo.products.Products;

import shop.tornado.base.api.entities.pojo.category.Category;
import shop.tornado.base.api.exception.RestException;

public class CategoriesRepository {

    private final RetrofitApi mApi;

    public CategoriesRepository(RetrofitApi retrofitApi) {
        mApi = retrofitApi;
    }

    /**
     * The retry policy covers only the request itself. Subscribers receive the list only after any
     * retries have succeeded.
     */
    public Single<List<Category>> getCategories() {
        return mApi.getCategoriesRemoteApi().getCategories()
                .retryWhen(mApi::retryPolicy)
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("CategoriesRepository.getCategories(%s)", e));
    }

    /**
     * Sorting and paging values are strings, forwarded in exactly this order without parsing or
     * checks, so the caller owns their format.
     */
    public Single<Products> getProductsFirstPage(String categoryId, String sortField, String orderField, String pageSize, String pageNumber) {
        return mApi.getCategoriesRemoteApi().getProducts(categoryId, sortField, orderField, pageSize, pageNumber)
                .retryWhen(mApi::retryPolicy)
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("CategoriesRepository.getProductsFirstPage(%s)", e));
    }

    /**
     * Banners come from a separate banners API, not the categories one.
     */
    public Single<List<Banner>> getBanners() {
        return mApi.getBannersRemoteApi().getBanners()
                .retryWhen(mApi::retryPolicy)
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("CategoriesRepository.getBanners(%s)", e));
    }

    public Single<Category> getCategory(String categoryId) {
        return mApi.getCategoriesRemoteApi().getCategory(categoryId)
                .retryWhen(mApi::retryPolicy)
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("CategoriesRepository.getCategory(%s)", e));
    }

    public Single<List<Filter>> getFiltersForCategory(String categoryId) {
        return mApi.getFiltersRemoteApi().getFiltersForCategory(categoryId)
                .retryWhen(mApi::retryPolicy)
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("CategoriesRepository.getFiltersForCategory(%s)", e));
    }

    /**
     * Works like getFiltersForCategory with an extra filterHash, which is passed through unchanged
     * and is neither built nor checked here.
     */
    public Single<List<Filter>> getFiltersForCategoryByFilterHash(String categoryId, String filterHash) {
        return mApi.getFiltersRemoteApi().getFiltersForCategoryByFilterHash(categoryId, filterHash)
                .retryWhen(mApi::retryPolicy)
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("CategoriesRepository.getFiltersForCategory(%s)", e));
    }

    /**
     * Takes the arguments of getProductsFirstPage plus a trailing filterHash, forwarded in the
     * same order to a separate endpoint.
     */
    public Single<Products> getProductsByFilter(String categoryId, String sortField, String orderField, String pageSize, String pageNumber, String filterHash) {
        return mApi.getCategoriesRemoteApi().getProductsByFilter(categoryId, sortField, orderField, pageSize, pageNumber, filterHash)
                .retryWhen(mApi::retryPolicy)
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("CategoriesRepository.getProductsByFilter(%s)", e));
    }

    /**
     * The argument is forwarded as the search input. Results come back as a list of categories,
     * which may be empty.
     */
    public Single<List<Category>> searchCategory(String categoryId) {
        return mApi.getCategoriesRemoteApi().searchCategory(categoryId)
                .retryWhen(mApi::retryPolicy)
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("CategoriesRepository.searchCategory(%s)", e));
    }
}
