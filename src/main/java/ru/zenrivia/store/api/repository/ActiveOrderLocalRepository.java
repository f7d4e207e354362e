/*
 * Keeps the locally stored orders in the database behind OrderDao, turning rows into Order objects
 * on read and Order objects into rows on insert. Every method wraps its work in RxJava on the io
 * scheduler and reports errors through RestException.report before passing them on to the
 * subscriber.
 */
package ru.zenrivia.store.api.repository;

import com.google.gson.Gson;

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

import timber.log.Timber;

public class ActiveOrderLocalRepository {

	private static final String TAG = "ActiveOrderLocalRep";

	private final OrderDao mOrderDao;

	public ActiveOrderLocalRepository(DatabaseRepository databaseRepository) {
		mOrderDao = databaseRepository.getActiveOrderDao();
	}

	public Single<List<Order>> getAll() {
		return mOrderDao.getAll()
				.map((orders) -> {
					// Only the id, shipping, status, total and total amount are copied, so any
					// other Order fields stay at their defaults.
					List<Order> orderList = new ArrayList<>();
					for (OrderEntity entity : orders) {
						Order order = new Order();

						order.setId(entity.getOrderId());
						order.setShipping(entity.getShipping());
						order.setStatus(entity.getStatus());
						order.setTotal(entity.getTotal());
						order.setTotalAmount(entity.getTotalAmount());

						orderList.add(order);
					}
					return orderList;
				})
				.map(this::sortOrders)
				.doOnSuccess((list) -> Timber.tag(TAG).d("getAll: %s", new Gson().toJson(list)))
				.subscribeOn(Schedulers.io())
				.doOnError(e -> RestException.report("ActiveOrderRepository.getAll(%s)", e));
	}

	public Completable deleteAll() {
		// fromCallable defers the delete until subscription, and ignoreElement discards whatever
		// the DAO returns.
		return Single.fromCallable(mOrderDao::deleteAll)
				.subscribeOn(Schedulers.io())
				.ignoreElement()
				.doOnError(e -> RestException.report("ActiveOrderRepository.deleteAll(%s)", e));
	}

	public Completable deleteCart(String id) {
		// The delete runs inside map, so it happens on the io thread at subscription and not when
		// the Completable is built.
		return Single.just(id)
				.subscribeOn(Schedulers.io())
				.map((s) -> {
					mOrderDao.deleteCart(s);
					return s;
				})
				.ignoreElement()
				.doOnError(e -> RestException.report("ActiveOrderRepository.deleteCart(%s)", e));
	}

	public Completable deleteIfStatusNotActive(String orderId) {
		return Single.just(orderId)
				.subscribeOn(Schedulers.io())
				.map((s) -> {
					// The row is deleted only when selectOrder finds nothing for this id; an order
					// that is found stays.
					if (mOrderDao.selectOrder(s) == null) {
						mOrderDao.deleteCart(s);
					}
					return s;
				})
				.ignoreElement()
				.doOnError(e -> RestException.report("ActiveOrderRepository.deleteCart(%s)", e));
	}

	public Completable insert(Order order) {
		return Single.just(order)
				.subscribeOn(Schedulers.io())
				.map((saved) -> {
					// createOrderEntity builds the row from the Order, and the returned Order is
					// then dropped by ignoreElement.
					OrderEntity orderEntity = OrderEntity.createOrderEntity(saved);
					mOrderDao.insert(orderEntity);
					return saved;
				})
				.ignoreElement()
				.doOnError(e -> RestException.report("ActiveOrderRepository.insert(%s)", e));
	}

	// Newest orders first (ids are numeric)
	private List<Order> sortOrders(List<Order> orders) {
		// Ids are parsed as long and compared in reverse, so ids 7, 30 and 12 come out as 30, 12,
		// 7. A non-numeric id throws NumberFormatException, which fails getAll.
		Collections.sort(orders, (first, second) -> {
			long firstId = Long.parseLong(first.getId());
			long secondId = Long.parseLong(second.getId());
			return Long.compare(secondId, firstId);
		});
		return orders;
	}
}
