/*
 * Retrofit declarations for the category catalog: list or search categories at the base path,
 * fetch one by id, and page through a category's products, optionally narrowed by a filter hash.
 */
package ru.zenrivia.store.api.network;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import ru.zenrivia.store.api.entities.pojo.products.Products;

import shop.tornado.base.api.entities.pojo.category.Category;

public interface CategoriesRemoteApi {
    @GET("./")
    Single<List<Category>> getCategories();

    @GET("{categoryId}")
    Single<Category> getCategory(@Path("categoryId") String categoryId);

    /**
     * Same path as getCategories; the search text goes in products_condition[q].
     */
    @GET("./")
    Single<List<Category>> searchCategory(@Query("products_condition[q]") String query);

    /**
     * Sort and paging values are strings and go into the query as given; a null argument leaves
     * that parameter out.
     */
    @GET("{categoryId}/products")
    Single<Products> getProducts(
            @Path("categoryId") String categoryId,
            @Query("sort_by") String sortBy,
            @Query("sort_order") String sortOrder,
            @Query("items_per_page") String itemsPerPage,
            @Query("page") String page
    );

    /**
     * Identical to getProducts apart from the added filter_hash query value.
     */
    @GET("{categoryId}/products")
    Single<Products> getProductsByFilter(
            @Path("categoryId") String categoryId,
            @Query("sort_by") String sortBy,
            @Query("sort_order") String sortOrder,
            @Query("items_per_page") String itemsPerPage,
            @Query("page") String page,
            @Query("filter_hash") String filter
    );
}
