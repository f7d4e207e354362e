/*
 * Wraps the cart's local database DAO in RxJava Singles, so that each query and write runs on the
 * io scheduler and reports failures through RestException; many of them also log their data
 * through Timber. Reads hand back the DAO's own Singles. Writes put the DAO call inside a Single,
 * so it runs only on subscription, and emit a CartOperation code naming the kind of change made.
 * Rows carry a send flag and an amount, and several queries select unsent rows by whether the
 * amount is positive or negative.
 */
package ru.zenrivia.store.api.repository;

import com.google.gson.Gson;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

import ru.zenrivia.store.api.database.dao.CartDao;
import ru.zenrivia.store.api.database.entities.CartEntity;
import ru.zenrivia.store.api.entities.enumeration.CartOperation;
import ru.zenrivia.store.api.entities.pojo.cart.ProductInCartIds;

import shop.tornado.base.api.exception.RestException;

import timber.log.Timber;

public class ShoppingCartLocalRepository {

    /**
     * Timber tag shared by every debug line this class writes.
     */
    private static final String TAG = "sys_repo|ShoppingCartLocal";
    /**
     * Taken once from DatabaseRepository in the constructor; every method reads or writes through
     * this DAO.
     */
    private final CartDao mCartDao;

    public ShoppingCartLocalRepository(DatabaseRepository databaseRepository) {
        this.mCartDao = databaseRepository.getShoppingCartDao();
    }

    /**
     * Not logged; like every method here, the error is reported in doOnError and still passed on
     * to the subscriber.
     */
    public Single<Boolean> isNotEmpty() {
        return mCartDao.isNotEmpty()
                .subscribeOn(Schedulers.io())
                .doOnError(t -> RestException.report("ShoppingCartLocalRepository.isNotEmpty(%s)", t));
    }

    /**
     * Each successful read serialises the whole list with a new Gson instance just for the debug
     * line, so logging cost grows with the cart size.
     */
    public Single<List<CartEntity>> getAll() {
        return mCartDao.getAll()
                .doOnSuccess(products ->
                        Timber.tag(TAG).d("getAll: %s", new Gson().toJson(products)))
                .subscribeOn(Schedulers.io())
                .doOnError(t -> RestException.report("ShoppingCartLocalRepository.getAll(%s)", t));
    }

    public Single<List<CartEntity>> findByProductId(String productId) {
        return mCartDao.findByProductId(productId)
                .doOnSuccess(products ->
                        Timber.tag(TAG).d("findByProductId: %s", new Gson().toJson(products)))
                .subscribeOn(Schedulers.io())
                .doOnError(t -> RestException.report("ShoppingCartLocalRepository.findByProductId(%s)", t));
    }

    /**
     * Single.just captures the entity at once, but the DAO insert inside map runs only on
     * subscription, on the io thread. The lambda ignores its own argument and uses the captured
     * entity instead.
     */
    public Single<Integer> insert(CartEntity entity) {
        return Single.just(entity)
                .map(products -> {
                    mCartDao.insert(entity);
                    Timber.tag(TAG).d("insert: %s", new Gson().toJson(entity));
                    return CartOperation.INSERT;
                })
                .doOnError(t -> RestException.report("ShoppingCartLocalRepository.insert(%s)", t))
                .subscribeOn(Schedulers.io());
    }

    /**
     * An empty list skips the DAO call but still logs and emits INSERT, so the result does not
     * show whether any row was written.
     */
    public Single<Integer> insert(List<CartEntity> entities) {
        return Single.just(entities)
                .map(products -> {
                    if (!entities.isEmpty()) {
                        mCartDao.insert(entities);
                    }
                    Timber.tag(TAG).d("insert: %s", new Gson().toJson(entities));
                    return CartOperation.INSERT;
                })
                .doOnError(t -> RestException.report("ShoppingCartLocalRepository.insert(%s)", t))
                .subscribeOn(Schedulers.io());
    }

    /**
     * The amount is stored as its BigDecimal string, which keeps the scale: 2.50 is written as
     * "2.50", not "2.5". A null amount throws inside the callable and reaches the subscriber as an
     * error.
     */
    public Single<Integer> updateAmount(String productId, BigDecimal amount) {
        return Single.fromCallable(() -> {
                    mCartDao.updateAmount(productId, amount.toString());
                    Timber.tag(TAG).d("update productId: %s, amount: %s", productId, amount);
                    return CartOperation.UPDATE;
                })
                .doOnError(t -> RestException.report("ShoppingCartLocalRepository.updateAmount(%s)", t))
                .subscribeOn(Schedulers.io());
    }

    public Single<Integer> updateCountPack(String productId, boolean countPack) {
        return Single.fromCallable(() -> {
                    // The flag is stored as an integer, true as 1 and false as 0, while
                    // updateByCount below passes its flag to the DAO as a boolean.
                    mCartDao.updateCountPack(productId, countPack ? 1 : 0);
                    return CartOperation.UPDATE;
                })
                .doOnError(t -> RestException.report("ShoppingCartLocalRepository.updateCountPack(%s)", t))
                .subscribeOn(Schedulers.io());
    }

    public Single<Integer> updateByCount(String productId, boolean byCount) {
        return Single.fromCallable(() -> {
                    mCartDao.updateByCount(productId, byCount);
                    return CartOperation.UPDATE;
                })
                .doOnError(t -> RestException.report("ShoppingCartLocalRepository.updateByCount(%s)", t))
                .subscribeOn(Schedulers.io());
    }

    public Single<List<String>> getProductIdsByNotSendAndAmountPositive() {
        return mCartDao.getIdsByNotSendAndAmountPositive()
                .doOnSuccess(products ->
                        Timber.tag(TAG).d("getProductIdsByNotSendAndAmountPositive: %s", new Gson().toJson(products)))
                .subscribeOn(Schedulers.io())
                .doOnError(t -> RestException.report("ShoppingCartLocalRepository.getProductIdsByNotSendAndAmountPositive(%s)", t));
    }

    public Single<List<CartEntity>> getEntitiesByNotSendAndAmountPositive() {
        return mCartDao.getEntitiesByNotSendAndAmountPositive()
                .doOnSuccess(products ->
                        Timber.tag(TAG).d("getEntitiesByNotSendAndAmountPositive: %s", new Gson().toJson(products)))
                .subscribeOn(Schedulers.io())
                .doOnError(t -> RestException.report("ShoppingCartLocalRepository.getEntitiesByNotSendAndAmountPositive(%s)", t));
    }

    public Single<Boolean> isNotEmptyIdsByNotSendAndAmountPositive() {
        return mCartDao.isNotEmptyIdsByNotSendAndAmountPositive()
                .subscribeOn(Schedulers.io())
                .doOnError(t -> RestException.report("ShoppingCartLocalRepository.isNotEmptyIdsByNotSendAndAmountPositive(%s)", t));
    }

    public Single<List<String>> getCartIdsByNotSendAndAmountNegative() {
        return mCartDao.getCartIdsByNotSendAndAmountNegative()
                .doOnSuccess(products ->
                        Timber.tag(TAG).d("getCartIdsByNotSendAndAmountNegative: %s", new Gson().toJson(products)))
                .subscribeOn(Schedulers.io())
                .doOnError(t -> RestException.report("ShoppingCartLocalRepository.getCartIdsByNotSendAndAmountNegative(%s)", t));
    }

    /**
     * The log line runs only after the DAO update has succeeded, so failed saves are reported but
     * never logged as done.
     */
    public Single<Integer> saveSendAndCartIds(ProductInCartIds cartIds) {
        return Single.fromCallable(() -> {
                    mCartDao.updateSendAndCartIds(cartIds);
                    return CartOperation.UPDATE;
                })
                .doOnSuccess(integer ->
                        Timber.tag(TAG).d("saveSendAndCartIds: %s", new Gson().toJson(cartIds)))
                .doOnError(t -> RestException.report("ShoppingCartLocalRepository.saveSendAndCartIds(%s)", t))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Deletes rows matched by cart id; removeProducts below matches by product id instead.
     */
    public Single<Integer> removeFromCart(List<String> cartIds) {
        return Single.fromCallable(() -> {
                    mCartDao.removeByCartIds(cartIds);
                    return CartOperation.DELETE;
                })
                .doOnSuccess(s ->
                        Timber.tag(TAG).d("removeFromCart: %s", new Gson().toJson(cartIds)))
                .doOnError(t -> RestException.report("ShoppingCartLocalRepository.removeFromCart(%s)", t))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Soft removal: the row is kept, with amount zero and send false. Only the first row found for
     * the product is changed. If none is found, get(0) throws IndexOutOfBoundsException and the
     * Single fails and is reported.
     */
    public Single<Integer> removeProduct(String productId) {
        return mCartDao.findByProductId(productId)
                .map(products -> products.get(0))
                .map((entity) -> {
                    entity.setAmount(BigDecimal.ZERO);
                    entity.setSend(false);
                    mCartDao.update(Collections.singletonList(entity));
                    Timber.tag(TAG).d("removeProduct: %s", new Gson().toJson(entity));
                    return CartOperation.DELETE;
                })
                .doOnError(t -> RestException.report("ShoppingCartLocalRepository.removeProduct(%s)", t))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Hard delete of every row whose product id is in the list. Nothing is logged.
     */
    public Single<Integer> removeProducts(List<String> productIds) {
        return Single.fromCallable(() -> {
                    mCartDao.removeByProductIds(productIds);
                    return CartOperation.DELETE;
                })
                .doOnError(t -> RestException.report("ShoppingCartLocalRepository.removeProducts(%s)", t))
                .subscribeOn(Schedulers.io());
    }
}
