/*
 * Retrofit declarations for the regular shopping cart, its payment methods and the forgot_buy
 * product list. addInCart posts a CartRequest to cart, updateCarts puts the same request type to
 * the same path, and per-item changes go through the cartId in the path.
 */
package ru.zenrivia.store.api.network;

import io.reactivex.Single;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import ru.zenrivia.store.api.entities.pojo.cart.CartPaymentMethod;
import ru.zenrivia.store.api.entities.pojo.cart.ProductInCartIds;
import ru.zenrivia.store.api.entities.pojo.cart.ShoppingCart;
import ru.zenrivia.store.api.entities.pojo.products.Products;
import ru.zenrivia.store.api.entities.request.CartRequest;
import ru.zenrivia.store.api.entities.request.UpdateInCartRequest;

public interface ShoppingCartRemoteApi {

	@POST("cart")
	Single<ProductInCartIds> addInCart(@Body CartRequest body);

	/**
	 * shippingId is a primitive int and is always sent, while a null storeId or addressId drops
	 * that parameter from the URL.
	 */
	@GET("cart")
	Single<ShoppingCart> getCart(@Query("shipping_id") int shippingId,
	                                           @Query("store_id") String storeId,
	                                           @Query("address_id") String addressId);

	@PUT("cart/{cartId}")
	Single<ProductInCartIds> updateAmount(@Path("cartId") String cartId, @Body UpdateInCartRequest body);

	@GET("forgot_buy")
	Single<Products> getForgotBuy();

	/**
	 * Both Response<Void> methods here emit error statuses as values, not as failures.
	 */
	@DELETE("cart")
	Single<Response<Void>> clearCart();

	@GET("payment_methods")
	Single<List<CartPaymentMethod>> getPaymentMethods();

	@PUT("cart")
	Single<Response<Void>> updateCarts(@Body CartRequest cartRequest);
}
