/*
 * Retrofit declarations for the ScanGo cart: reading it and its total, adding and updating items,
 * clearing it and creating an order. Add and update both return ProductInCartIds, and an update
 * addresses one cart entry by the cartId in the path.
 */
package ru.zenrivia.store.api.network;

import io.reactivex.Single;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import ru.zenrivia.store.api.entities.pojo.cart.ProductInCartIds;
import ru.zenrivia.store.api.entities.pojo.order.OrderCreatedResponse;
import ru.zenrivia.store.api.entities.pojo.scango.ScanGoCart;
import ru.zenrivia.store.api.entities.pojo.scango.ScanGoCartRequest;
import ru.zenrivia.store.api.entities.pojo.scango.ScanGoCartTotal;
import ru.zenrivia.store.api.entities.request.OrderRequest;
import ru.zenrivia.store.api.entities.request.UpdateInCartRequest;

public interface ScanGoApi {

	@GET("cart")
	Single<ScanGoCart> getCart();

	@POST("order")
	Single<OrderCreatedResponse> createOrder(@Body OrderRequest body);

	@PUT("cart/{cartId}")
	Single<ProductInCartIds> updateProductInCart(@Path("cartId") String cartId, @Body UpdateInCartRequest body);

	@POST("cart")
	Single<ProductInCartIds> addInCart(@Body ScanGoCartRequest body);

	@GET("cart/total")
	Single<ScanGoCartTotal> getCartTotal();

	/**
	 * Response<Void> delivers error statuses as values, so the caller must inspect the code to
	 * know that the cart was cleared.
	 */
	@DELETE("cart")
	Single<Response<Void>> clearCart();
}
