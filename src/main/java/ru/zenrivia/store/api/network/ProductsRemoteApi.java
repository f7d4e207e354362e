/*
 * Retrofit declarations for product lookups, each returning an RxJava Single that emits one parsed
 * body or fails. Three methods read the same products collection and differ only in which query
 * parameters they send, while getProductInfo puts the product id into the path.
 */
package ru.zenrivia.store.api.network;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import ru.zenrivia.store.api.entities.pojo.products.Products;

import shop.tornado.base.api.entities.pojo.product.Product;

public interface ProductsRemoteApi {

	/**
	 * Retrofit omits any query parameter whose argument is null, so a caller can leave out sorting
	 * or paging.
	 */
	@GET("products")
	Single<Products> getProductsSearchQuery(
			@Query("q") String searchTerm, @Query("sort_by") String sortBy,
			@Query("sort_order") String sortOrder, @Query("items_per_page") String itemsPerPage,
			@Query("page") String pageNumber);

	@GET("products")
	Single<Products> getProductSearchInCategory(
			@Query("q") String searchTerm, @Query("cid") String categoryID,
			@Query("sort_by") String sortBy, @Query("sort_order") String sortOrder,
			@Query("items_per_page") String itemsPerPage, @Query("page") String pageNumber);

	@GET("products/{productId}")
	Single<Product> getProductInfo(@Path("productId") String productId);

	@GET("products")
	Single<Products> getProductByBarcode(
			@Query("barcode") String barcodeSearch, @Query("ignore_status") String ignoreStatus);
}
