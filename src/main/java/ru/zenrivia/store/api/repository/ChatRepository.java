/*
 * Fetches chat data for orders: the list of orders with unread messages, and the chat details of
 * one order. Unlike the other repositories here, these calls have no retryWhen. A single failed
 * request is reported and delivered straight to the subscriber.
 */
package ru.zenrivia.store.api.repository;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import ru.zenrivia.store.api.RetrofitApi;
import ru.zenrivia.store.api.entities.pojo.order.OrderChatInfo;
import ru.zenrivia.store.api.entities.pojo.order.OrderUnreadMessageList;

import shop.tornado.base.api.exception.RestException;

public class ChatRepository {

    private final RetrofitApi mRetrofitApi;

    public ChatRepository(RetrofitApi retrofitApi) {
        mRetrofitApi = retrofitApi;
    }

    public Single<OrderUnreadMessageList> getUnreadOrders() {
        return mRetrofitApi.getChatRemoteApi().getUnreadOrders()
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("ChatRepository.getUnreadOrders(%s)", e));
    }

    public Single<OrderChatInfo> getChatInfo(String orderId) {
        return mRetrofitApi.getChatRemoteApi().getChatInfo(orderId)
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("ChatRepository.getChatInfo(%s)", e));
    }

}
