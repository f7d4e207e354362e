/*
 * Retrofit lookup of a ScanGo product by barcode, parsed as one object rather than the Products
 * wrapper that ProductsRemoteApi.getProductByBarcode returns.
 */
package ru.zenrivia.store.api.network;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

import shop.tornado.base.api.entities.pojo.scango.ScanGoProduct;

public interface ScanGoProductsApi {

	@GET("products")
	Single<ScanGoProduct> getScanGoProductByBarcode(@Query("barcode") String barcodeSearch);
}
