/*
 * Calls the cart endpoints of the remote API through RetrofitApi. Each call adds the API's shared
 * retry policy, subscribes on the io scheduler and reports through RestException any error left
 * after the retries. Most results pass through unchanged. getCart stamps the requested shipping
 * type on the cart, addInCart turns HTTP error responses into an empty id mapping, removeFromCart
 * echoes the ids it was given and getForgotBuy unwraps the product list.
 */
package ru.zenrivia.store.api.repository;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

import retrofit2.HttpException;
import retrofit2.Response;

import ru.zenrivia.store.api.RetrofitApi;
import ru.zenrivia.store.api.database.entities.CartEntity;
import ru.zenrivia.store.api.entities.pojo.cart.CartPaymentMethod;
import ru.zenrivia.store.api.entities.pojo.cart.ProductInCartIds;
import ru.zenrivia.store.api.entities.pojo.cart.ShoppingCart;
import ru.zenrivia.store.api.entities.pojo.products.Products;
import ru.zenrivia.store.api.entities.request.CartRequest;

import shop.tornado.base.api.entities.enumiration.ShippingType;
import shop.tornado.base.api.entities.pojo.product.Product;
import shop.tornado.base.api.exception.RestException;

public class ShoppingCartRemoteRepository {
    private final RetrofitApi mApi;

    public ShoppingCartRemoteRepository(RetrofitApi api) {
        this.mApi = api;
    }

    public Single<ShoppingCart> getCart(int shippingType, String storeId, String deliveryId) {
        // store id is sent only for shipping type 11, delivery id only for shipping type 10
        String expectedStoreId = shippingType == ShippingType.PICKUP ? storeId : null;
        String expectedDeliveryId = shippingType == ShippingType.DELIVERY ? deliveryId : null;
        return mApi.getShoppingCartRemoteApi().getCart(shippingType, expectedStoreId, expectedDeliveryId)
                .retryWhen(mApi::retryPolicy)
                .map(cart -> {
                    // Records on the cart the shipping type it was requested with. This map sits
                    // after retryWhen, so only the final successful cart is changed.
                    cart.setRequestShippingType(shippingType);
                    return cart;
                })
                .subscribeOn(Schedulers.io())
                .doOnError(t -> RestException.report("ShoppingCartRemoteRepository.getCart(%s)", t));
    }

    public Single<ProductInCartIds> addInCart(List<CartEntity> products) {
        return mApi.getShoppingCartRemoteApi().addInCart(CartRequest.getAddProductsRequest(products))
                .onErrorResumeNext(throwable -> {
                    // Any HTTP error response becomes a successful result with an empty cart-id
                    // map, so it is neither retried nor reported. Because onErrorResumeNext sits
                    // before retryWhen, only other errors reach the retry policy.
                    if (throwable instanceof HttpException) {
                        ProductInCartIds result = new ProductInCartIds();
                        result.setCartIds(Collections.emptyMap());
                        return Single.just(result);
                    }
                    return Single.error(throwable);
                })
                .retryWhen(mApi::retryPolicy)
                .subscribeOn(Schedulers.io())
                .doOnError(t -> RestException.report("ShoppingCartRemoteRepository.addInCart(%s)", t));
    }

    /**
     * Once the update succeeds, emits the same cart ids that were passed in and discards the
     * response.
     */
    public Single<List<String>> removeFromCart(List<String> cartIds) {
        return mApi.getShoppingCartRemoteApi().updateCarts(CartRequest.getRemoveCartIdsRequest(cartIds))
                .retryWhen(mApi::retryPolicy)
                .map((resp) -> cartIds)
                .subscribeOn(Schedulers.io())
                .doOnError(t -> RestException.report("ShoppingCartRemoteRepository.removeFromCart(%s)", t));
    }

    public Single<Response<Void>> updateCarts(CartRequest request) {
        return mApi.getShoppingCartRemoteApi().updateCarts(request)
                .retryWhen(mApi::retryPolicy)
                .subscribeOn(Schedulers.io())
                .doOnError(t -> RestException.report("ShoppingCartRemoteRepository.updateAmount(%s)", t));
    }

    public Single<?> clearCart() {
        return mApi.getShoppingCartRemoteApi().clearCart()
                .retryWhen(mApi::retryPolicy)
                .subscribeOn(Schedulers.io())
                .doOnError(t -> RestException.report("ShoppingCartRemoteRepository.clearCart(%s)", t));
    }

    /**
     * Unwraps the Products response into its product list after any retries.
     */
    public Single<List<Product>> getForgotBuy() {
        return mApi.getShoppingCartRemoteApi().getForgotBuy()
                .retryWhen(mApi::retryPolicy)
                .map(Products::getProducts)
                .subscribeOn(Schedulers.io())
                .doOnError(t -> RestException.report("ShoppingCartRemoteRepository.getForgotBuy(%s)", t));
    }

    public Single<List<CartPaymentMethod>> getPaymentMethod() {
        return mApi.getShoppingCartRemoteApi().getPaymentMethods()
                .retryWhen(mApi::retryPolicy)
                .subscribeOn(Schedulers.io())
                .doOnError(t -> RestException.report("ShoppingCartRemoteRepository.getPaymentMethod(%s)", t));
    }
}
