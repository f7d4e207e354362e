/*
 * Reads and writes orders in the local order table only, with no network calls. getAll converts
 * stored rows into Order objects carrying id, shipping, status, total and total amount, then sorts
 * them by id, highest first, through sortOrders. The other methods insert one order, delete one by
 * cart id, or clear the table. Each chain subscribes on the io scheduler and reports errors
 * through RestException.report.
 */
package ru.zenrivia.store.api.repository;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.zenrivia.store.api.database.dao.OrderDao;
import ru.zenrivia.store.api.database.entities.OrderEntity;

import shop.tornado.base.api.entities.pojo.order.Order;
import shop.tornado.base.api.exception.RestException;

public class OrderLocalRepository {

    private final OrderDao mOrderDao;

    public OrderLocalRepository(DatabaseRepository databaseRepository) {
        this.mOrderDao = databaseRepository.getOrderDao();
    }

    public Single<List<Order>> getAll() {
        return mOrderDao.getAll()
                .map(orderEntities -> {
                    final List<Order> orderList = new ArrayList<>();
                    for (OrderEntity orderEntity : orderEntities) {
                        // Only these five fields are restored from the row; every other Order
                        // field keeps its default.
                        Order order = new Order();
                        order.setId(orderEntity.getOrderId());
                        order.setShipping(orderEntity.getShipping());
                        order.setStatus(orderEntity.getStatus());
                        order.setTotal(orderEntity.getTotal());
                        order.setTotalAmount(orderEntity.getTotalAmount());
                        orderList.add(order);
                    }
                    return orderList;
                })
                .map(this::sortOrders)
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("OrderRepository.getAll(%s)", e));
    }

    public Completable deleteCart(final String cartId) {
        // subscribeOn applies to the whole chain wherever it sits, so the DAO delete in map runs
        // on the io scheduler.
        return Single.just(cartId)
                .subscribeOn(Schedulers.io())
                .map(orderId -> { mOrderDao.deleteCart(orderId); return orderId; })
                .ignoreElement()
                .doOnError(e -> RestException.report("OrderLocalRepository.deleteCart(%s)", e));
    }

    /**
     * Sorts the given list in place by id parsed as a long, largest first: ids 12, 9, 101 come out
     * 101, 12, 9. A non-numeric or null id throws from Long.parseLong and fails the getAll Single.
     */
    private List<Order> sortOrders(final List<Order> orderList) {
        Collections.sort(orderList, (item1, item2) -> {
            long id1 = Long.parseLong(item1.getId());
            long id2 = Long.parseLong(item2.getId());
            return Long.compare(id2, id1);
        });
        return orderList;
    }

    public Completable deleteAll() {
        return Single
                .fromCallable(mOrderDao::deleteAll)
                .subscribeOn(Schedulers.io())
                .ignoreElement()
                .doOnError(e -> RestException.report("OrderLocalRepository.deleteAll(%s)", e));
    }


    public Completable insert(final Order order) {
        return Single.just(order)
                .subscribeOn(Schedulers.io())
                .map(item -> {
                    final OrderEntity entity = OrderEntity.createOrderEntity(order);
                    mOrderDao.insert(entity);
                    return  item;
                })
                .ignoreElement()
                .doOnError(e -> RestException.report("OrderLocalRepository.insert(%s)", e));
    }

}
