/*
 * Retrofit declarations for order chats: list the orders that have unread messages, load one
 * order's chat info, and post a comment to an order, with the order id in the path.
 */
package ru.zenrivia.store.api.network;

import io.reactivex.Completable;
import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import ru.zenrivia.store.api.entities.pojo.order.OrderChatInfo;
import ru.zenrivia.store.api.entities.pojo.order.OrderUnreadMessageList;
import ru.zenrivia.store.api.entities.request.OrderCommentRequest;

public interface ChatRemoteApi {
    @GET("orders-unread")
    Single<OrderUnreadMessageList> getUnreadOrders();

    @GET("orders-chat/{orderId}")
    Single<OrderChatInfo> getChatInfo(@Path("orderId") String orderId);

    /**
     * Sends an OrderCommentRequest and completes without reading a response body.
     */
    @POST("orders-comment/{orderId}")
    Completable createOrderComment(@Path("orderId") String orderId, @Body OrderCommentRequest commentRequest);
}
