/*
 * Keeps the user's favourite products in step between the remote favourites API and a local table
 * of product id to favourite id pairs. Fetching or adding favourites calls the remote API first,
 * then stores the returned id pairs through addLocal. Removal runs the other way: it deletes the
 * local row, then calls the remote delete with the best favourite id it can find. Each public
 * chain subscribes on the io scheduler and passes errors to RestException.report.
 */
package ru.zenrivia.store.api.repository;

import android.util.Pair;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.zenrivia.store.api.RetrofitApi;
import ru.zenrivia.store.api.database.dao.FavoritesDao;
import ru.zenrivia.store.api.database.entities.FavoriteEntity;
import ru.zenrivia.store.api.entities.pojo.favorites.FavoriteAddResponse;
import ru.zenrivia.store.api.entities.request.FavoriteAddRequest;
import ru.zenrivia.store.api.utils.PojoUtils;

import shop.tornado.base.api.entities.pojo.product.Product;
import shop.tornado.base.api.exception.RestException;

public class FavoritesRepository {

    private final RetrofitApi mApi;
    private final FavoritesDao mFavoritesDao;

    public FavoritesRepository(RetrofitApi api, DatabaseRepository databaseRepository) {
        this.mApi = api;
        this.mFavoritesDao = databaseRepository.getFavoritesDao();
    }


    public Single<List<Product>> getFavorites() {
        return mApi.getFavoritesRemoteApi().getFavorites()
                .retryWhen(mApi::retryPolicy)
                .map(products -> {
                    // Only products that carry a favourite id go into the map. A product id seen
                    // twice keeps the last favourite id.
                    Map<String, Long> productIdAndFavoriteId = new HashMap<>();
                    for (Product product : products) {
                        if (product.getFavoriteId() != null) {
                            productIdAndFavoriteId.put(product.getId(), product.getFavoriteId());
                        }
                    }
                    // addLocal has no scheduler of its own, so this subscribe runs the insert
                    // synchronously on the current thread before the list is passed on. The list
                    // returned is the unchanged server list, including products without a
                    // favourite id.
                    addLocal(productIdAndFavoriteId).subscribe();
                    return products;
                })
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("FavoritesRepository.getFavorites(%s)", e));
    }

    public Completable addFavorite(String productId) {
        FavoriteAddRequest request = FavoriteAddRequest.createFavoriteAddRequest(productId);

        // The cart id map from the add response is what gets stored locally, so the local table
        // learns the new favourite id without a refetch. The Completable completes only after that
        // insert.
        return mApi.getFavoritesRemoteApi().addFavorites(request)
                .retryWhen(mApi::retryPolicy)
                .map(FavoriteAddResponse::getCartIds)
                .flatMapCompletable(this::addLocal)
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("FavoritesRepository.addFavorite(%s)", e));
    }

    /**
     * Turns each map entry into one FavoriteEntity and inserts the whole list in one DAO call; an
     * empty map inserts an empty list. The map is passed through only so the chain has a value
     * before ignoreElement drops it.
     */
    private Completable addLocal(Map<String, Long> productIdAndFavoriteId) {
        return Single.just(productIdAndFavoriteId)
                .map(map -> {
                    final List<FavoriteEntity> favorites = new ArrayList<>();
                    for (Map.Entry<String, Long> item : map.entrySet()) {
                        FavoriteEntity entity = new FavoriteEntity();
                        entity.setProductId(item.getKey());
                        entity.setFavoriteId(item.getValue());
                        favorites.add(entity);
                    }
                    return favorites;
                })
                .map(list -> { mFavoritesDao.insert(list); return productIdAndFavoriteId; })
                .ignoreElement();
    }

    public Completable deleteLocalFavorites() {
        return Single
                .fromCallable(mFavoritesDao::deleteAll)
                .subscribeOn(Schedulers.io())
                .ignoreElement()
                .doOnError(e -> RestException.report("FavoritesRepository.deleteLocalFavorites(%s)", e));
    }

    public Completable removeFavorite(String productId, Long favoriteId) {
        return Single
                .just(Pair.create(productId, favoriteId))
                .zipWith(mFavoritesDao.findListByProductId(productId), Pair::create)
                .map(idsAndRows -> {
                    // The favourite id in the first local row for this product wins over the
                    // favoriteId argument, which is only the fallback. With a local row holding 42
                    // and argument 7, id 42 is removed remotely; with no row and argument 7, id 7
                    // is removed.
                    Long favoriteIdToRemove =
                            !idsAndRows.second.isEmpty() && idsAndRows.second.get(0).getFavoriteId() != null
                            ? idsAndRows.second.get(0).getFavoriteId()
                            : idsAndRows.first.second;
                    // The local row is deleted before the remote call, so it stays deleted even if
                    // the remote delete fails. If neither source gives an id, the filter below
                    // empties the chain and it completes with no remote call.
                    mFavoritesDao.deleteFavorite(idsAndRows.first.first);
                    return Pair.create(idsAndRows.first.first, favoriteIdToRemove);
                })
                .filter(pair -> PojoUtils.isNotNull(pair.second))
                .map(pair -> pair.second)
                .flatMapCompletable(mApi.getFavoritesRemoteApi()::deleteFavorite)
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("FavoritesRepository.removeFavorite(%s)", e));
    }

}
