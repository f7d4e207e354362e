/*
 * Retrofit declarations for orders: create one, fetch one or a page of them, update, delete from
 * history, pay, repeat and cancel. Five update calls share PUT {orderId} and differ only in body
 * type, so their requests differ only in the body. Payment, repeat and cancel post an OrderRequest
 * to fixed sub-paths.
 */
package ru.zenrivia.store.api.network;

import io.reactivex.Completable;
import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import ru.zenrivia.store.api.entities.pojo.order.OrderCreatedResponse;
import ru.zenrivia.store.api.entities.pojo.order.OrderList;
import ru.zenrivia.store.api.entities.pojo.order.PaymentOnline;
import ru.zenrivia.store.api.entities.request.OrderChangePickupRequest;
import ru.zenrivia.store.api.entities.request.OrderReadyInShopRequest;
import ru.zenrivia.store.api.entities.request.OrderReadyOnCarRequest;
import ru.zenrivia.store.api.entities.request.OrderRequest;

import shop.tornado.base.api.entities.pojo.order.Order;

public interface OrderRemoteApi {
    @POST("./")
    Single<OrderCreatedResponse> createOrder(@Body OrderRequest orderRequest);

    @PUT("{orderId}")
    Completable updateOrderIsReady(@Path("orderId") String orderId, @Body OrderReadyInShopRequest updateIsReadyRequest);

    @PUT("{orderId}")
    Completable updateOrderPickup(@Path("orderId") String orderId, @Body OrderChangePickupRequest changePickupRequest);

    @PUT("{orderId}")
    Completable updateOrderOnCar(@Path("orderId") String orderId, @Body OrderReadyOnCarRequest orderReadyOnCarRequest);

    /**
     * updateAutoPay and updateOrder send the same body type to the same path, so they produce
     * identical requests.
     */
    @PUT("{orderId}")
    Completable updateAutoPay(@Path("orderId") String orderId, @Body OrderRequest orderRequest);
    @PUT("{orderId}")
    Completable updateOrder(@Path("orderId") String orderId, @Body OrderRequest orderRequest);

    @DELETE("{orderId}")
    Completable deleteFromHistory(@Path("orderId") String orderId);

    @GET("{orderId}")
    Single<Order> getOrder(@Path("orderId") String orderId);

    /**
     * Any null argument leaves its parameter out of the URL, so status, active, items_per_page and
     * page are each optional.
     */
    @GET("./")
    Single<OrderList> getList(
            @Query("status") String status,
            @Query("active") Integer isActive,
            @Query("items_per_page") String itemsPerPage,
            @Query("page") String page
    );

    /**
     * Same path as payOrder, but this variant parses a PaymentOnline response, while payOrder
     * ignores the response body.
     */
    @POST("payment")
    Single<PaymentOnline> payOnlineOrder(@Body OrderRequest orderRequest);
    @POST("payment")
    Completable payOrder(@Body OrderRequest orderRequest);

    @POST("repeat")
    Completable repeatOrder(@Body OrderRequest orderRequest);

    /**
     * The cancel request reuses OrderRequest as its body type.
     */
    @POST("cancel")
    Completable cancelOrder(@Body OrderRequest cancelRequest);
}
