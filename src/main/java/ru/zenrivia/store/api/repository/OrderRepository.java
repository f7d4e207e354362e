/*
 * Wraps the remote order, receipt, courier location and chat APIs, and fills two local tables, the
 * order table and the active order table, from orders fetched remotely. Most methods are a single
 * remote call with the API's retry policy, on the io scheduler, reporting errors through
 * RestException.report. The four-argument obtainOrders is the one list query. The other list
 * methods pass it fixed filters and page values, then cache or unwrap the result, sorting by
 * numeric id through sortOrders before any rows are written.
 */
package ru.zenrivia.store.api.repository;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.zenrivia.store.api.RetrofitApi;
import ru.zenrivia.store.api.database.dao.OrderDao;
import ru.zenrivia.store.api.database.entities.OrderEntity;
import ru.zenrivia.store.api.entities.pojo.order.OrderCreatedResponse;
import ru.zenrivia.store.api.entities.pojo.order.OrderList;
import ru.zenrivia.store.api.entities.pojo.order.OrderReceipt;
import ru.zenrivia.store.api.entities.pojo.order.PaymentOnline;
import ru.zenrivia.store.api.entities.request.OrderChangePickupRequest;
import ru.zenrivia.store.api.entities.request.OrderCommentRequest;
import ru.zenrivia.store.api.entities.request.OrderReadyInShopRequest;
import ru.zenrivia.store.api.entities.request.OrderReadyOnCarRequest;
import ru.zenrivia.store.api.entities.request.OrderRequest;
import shop.tornado.base.api.utils.CollectionsUtils;

import shop.tornado.base.api.entities.pojo.location.CourierLocation;
import shop.tornado.base.api.entities.pojo.order.Order;
import shop.tornado.base.api.exception.RestException;

public class OrderRepository {

    public static final int ORDERS_PER_PAGE = 10;
    /**
     * Page size, as a string, for obtainActiveOrders and obtainOrdersInStatus. Both always ask for
     * page "1" with this size, so orders beyond that first page are not requested.
     */
    private static final String ITEM_PER_PAGE = "50";

    private final RetrofitApi mApi;
    private final OrderDao mOrderDao;
    private final DatabaseRepository mDatabaseRepository;

    public OrderRepository(RetrofitApi api, DatabaseRepository databaseRepository) {
        this.mApi = api;
        this.mDatabaseRepository = databaseRepository;
        this.mOrderDao = databaseRepository.getOrderDao();
    }


    public Single<OrderCreatedResponse> createOrderForPickup(final OrderRequest request) {
        return mApi.getOrderRemoteApi().createOrder(request)
                .retryWhen(mApi::retryPolicy)
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("OrderRepository.createOrderForPickup(%s)", e));
    }

    /**
     * Fetches one page with no status or active filter. Every order on it is written into both the
     * order table and the active order table, whatever its state. The OrderList returned is the
     * one received from the server.
     */
    public Single<OrderList> obtainOrders(final String itemPerPage, final String page) {
        return obtainOrders(null, null, itemPerPage, page)
                .map(data -> {
                    final List<OrderEntity> orderEntityList = new ArrayList<>();
                    List<Order> orderList = sortOrders(data.getOrders());
                    for (Order order: orderList) {
                        orderEntityList.add(OrderEntity.createOrderEntity(order));
                    }
                    mDatabaseRepository.getOrderDao().insert(orderEntityList);
                    mDatabaseRepository.getActiveOrderDao().insert(orderEntityList);
                    return data;
                });
    }

    /**
     * Asks for the first page of orders matching the active filter, then clears the active order
     * table and refills it with them. The table therefore mirrors only the latest response, and an
     * empty response empties it. The list returned is the one passed to sortOrders.
     */
    public Single<List<Order>> obtainActiveOrders(final int active) {
        return obtainOrders(null, active, ITEM_PER_PAGE, "1")
                .map(data -> CollectionsUtils.wrapListNonNull(data.getOrders()))
                .map(orderList -> {
                    final List<OrderEntity> orderEntityList = new ArrayList<>();
                    List<Order> sortedOrderList = sortOrders(orderList);
                    for (Order order: sortedOrderList) {
                        orderEntityList.add(OrderEntity.createOrderEntity(order));
                    }
                    mDatabaseRepository.getActiveOrderDao().deleteAll();
                    mDatabaseRepository.getActiveOrderDao().insert(orderEntityList);
                    return orderList;
                });
    }

    /**
     * Makes no local writes: the status-filtered first page is returned as a list through
     * CollectionsUtils.wrapListNonNull.
     */
    public Single<List<Order>> obtainOrdersInStatus(final String status) {
        return obtainOrders(status, null, ITEM_PER_PAGE, "1")
                .map(data -> CollectionsUtils.wrapListNonNull(data.getOrders()));
    }

    /**
     * Every list query above goes through this call, so the retry policy and error reporting here
     * cover them. Their database writes run in map after this chain, so a failed write is not
     * reported by this doOnError.
     */
    public Single<OrderList> obtainOrders(final String status, final Integer active, final String itemPerPage, final String page) {
        return mApi.getOrderRemoteApi().getList(status, active, itemPerPage, page)
                .retryWhen(mApi::retryPolicy)
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("OrderRepository.obtainOrders(%s)", e));
    }

    /**
     * Sorts by id parsed as a long, largest first: ids 7, 30, 12 become 30, 12, 7. A non-numeric
     * id throws NumberFormatException and fails the calling Single before any row is written.
     */
    private List<Order> sortOrders(final List<Order> orderList) {
        final List<Order> order = CollectionsUtils.wrapListNonNull(orderList);
        Collections.sort(order, (item1, item2) -> {
            long id1 = Long.parseLong(item1.getId());
            long id2 = Long.parseLong(item2.getId());
            return Long.compare(id2, id1);
        });
        return order;
    }

    public Single<Order> obtainOrder(final String orderId) {
        return mApi.getOrderRemoteApi().getOrder(orderId)
                .retryWhen(mApi::retryPolicy)
                .map(data -> {
                    // A single fetched order is inserted into both the order and active order
                    // tables, as the paged fetch does.
                    OrderEntity entity =  OrderEntity.createOrderEntity(data);
                    mDatabaseRepository.getOrderDao().insert(entity);
                    mDatabaseRepository.getActiveOrderDao().insert(entity);
                    return data;
                })
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("OrderRepository.obtainOrder(%s)", e));
    }


    public Completable updateOrderIsReady(final String orderId, final OrderReadyInShopRequest request) {
        return mApi.getOrderRemoteApi().updateOrderIsReady(orderId, request)
                .retryWhen(mApi::retryPolicy)
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("OrderRepository.updateOrderIsReady(%s)", e));
    }

    public Completable updateOrderOnCar(final String orderId, final OrderReadyOnCarRequest request) {
        return mApi.getOrderRemoteApi().updateOrderOnCar(orderId, request)
                .retryWhen(mApi::retryPolicy)
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("OrderRepository.updateOrderOnCar(%s)", e));
    }

    public Completable updateOrderPickupAddress(final String orderId, final OrderChangePickupRequest request) {
        return mApi.getOrderRemoteApi().updateOrderPickup(orderId, request)
                .retryWhen(mApi::retryPolicy)
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("OrderRepository.updateOrderPickupAddress(%s)", e));
    }

    /**
     * Cancel and repeat put the order id in the request body built by
     * OrderRequest.getOrderIdRequest. The status updates above instead pass it as a separate
     * argument next to their own request objects.
     */
    public Completable cancelOrder(final String orderId) {
        final OrderRequest request = OrderRequest.getOrderIdRequest(orderId);
        return mApi.getOrderRemoteApi().cancelOrder(request)
                .retryWhen(mApi::retryPolicy)
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("OrderRepository.cancelOrder(%s)", e));
    }

    public Completable deleteFromHistory(final String orderId) {
        return mApi.getOrderRemoteApi().deleteFromHistory(orderId)
                .retryWhen(mApi::retryPolicy)
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("OrderRepository.deleteFromHistory(%s)", e));
    }


    /**
     * Unlike the other order calls, payment has no retryWhen, so a failed payment request is not
     * resubscribed by retryPolicy.
     */
    public Completable payOrder(final String orderId, final String cardId) {
        final OrderRequest request = OrderRequest.getPayOrderRequest(orderId, cardId);
        return mApi.getOrderRemoteApi().payOrder(request)
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("OrderRepository.payOrder(%s)", e));
    }


    public Completable updateOrder(final String orderId, final Integer paymentId) {
        final OrderRequest request = OrderRequest.getPaymentIdRequest(paymentId);
        return mApi.getOrderRemoteApi().updateOrder(orderId, request)
                .retryWhen(mApi::retryPolicy)
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("OrderRepository.updateOrder(%s)", e));
    }


    /**
     * Receipts come from a separate receipt API and are looked up by receipt id, not order id.
     */
    public Single<OrderReceipt> getCashReceipt(final String reciprtId) {
        return mApi.getReceiptRemoteApi().getCashReceipt(reciprtId)
                .retryWhen(mApi::retryPolicy)
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("OrderRepository.getCashReceipt(%s)", e));
    }


    public Completable repeatOrder(final String orderId) {
        final OrderRequest request = OrderRequest.getOrderIdRequest(orderId);
        return mApi.getOrderRemoteApi().repeatOrder(request)
                .retryWhen(mApi::retryPolicy)
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("OrderRepository.repeatOrder(%s)", e));
    }

    /**
     * Returns the details for paying the order online; the redirect status is passed into the
     * request unchanged.
     */
    public Single<PaymentOnline> getUrlPaymentOnlineOrder(final String orderId, final int redirectStatus) {
        final OrderRequest request = OrderRequest.getPaymentOnlineUponReceipt(orderId, "1", redirectStatus);
        return mApi.getOrderRemoteApi().payOnlineOrder(request)
                .retryWhen(mApi::retryPolicy)
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("OrderRepository.payOnlineOrder(%s)", e));
    }

    public Completable updateAutoPay(final String orderId, final OrderRequest request) {
        return mApi.getOrderRemoteApi().updateAutoPay(orderId, request)
                .retryWhen(mApi::retryPolicy)
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("OrderRepository.updateAutoPay(%s)", e));
    }

    public Single<CourierLocation> getLocationCourier(final String orderId) {
        return mApi.getCourierGeoApi().getLocationCourier(orderId)
                .retryWhen(mApi::retryPolicy)
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("OrderRepository.getLocationCourier(%s)", e));
    }

    /**
     * Same courier location lookup as getLocationCourier, with an extra tag passed to the API.
     */
    public Single<CourierLocation> getLocationCourierWithTag(final String orderId, final String tag) {
        return mApi.getCourierGeoApi().getLocationCourier(orderId, tag)
                .retryWhen(mApi::retryPolicy)
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("OrderRepository.getLocationCourierWithTag(%s)", e));
    }

    /**
     * Comments go through the chat API, not the order API.
     */
    public Completable createOrderComment(final String orderId, final OrderCommentRequest request) {
        return mApi.getChatRemoteApi().createOrderComment(orderId, request)
                .retryWhen(mApi::retryPolicy)
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("OrderRepository.createOrderComment(%s)", e));
    }

}
