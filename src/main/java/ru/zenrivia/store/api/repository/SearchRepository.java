/*
 * Stores past search queries in the local search table through the DAO from DatabaseRepository.
 * Each method returns an Rx type that runs on the io scheduler and reports failures through
 * RestException.
 */
package ru.zenrivia.store.api.repository;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import ru.zenrivia.store.api.database.entities.SearchEntity;

import shop.tornado.base.api.exception.RestException;

public class SearchRepository {
    private final DatabaseRepository mDatabaseRepository;

    public SearchRepository(DatabaseRepository databaseRepository) {
        mDatabaseRepository = databaseRepository;
    }

    public Single<List<SearchEntity>> getLocalQueries() {
        return mDatabaseRepository.getSearchDao().getAll()
                .subscribeOn(Schedulers.io())
                .doOnError(throwable -> RestException.report("SearchRepository.getLocalQueries(%s)", throwable));
    }

    public Completable deleteAll() {
        // The bound method reference fixes the DAO when deleteAll is called, but the DAO's
        // deleteAll runs only on subscription. ignoreElement drops the value it returns, leaving
        // only completion or error.
        return Single.fromCallable(mDatabaseRepository.getSearchDao()::deleteAll)
                .subscribeOn(Schedulers.io())
                .ignoreElement()
                .doOnError(throwable -> RestException.report("SearchRepository.deleteAll(%s)", throwable));
    }

    public Single<SearchEntity> insert(SearchEntity searchEntity) {
        // The entity is written on the io thread and emitted unchanged once the DAO insert
        // returns.
        return Single.just(searchEntity)
                .map(entity -> {
                    mDatabaseRepository.getSearchDao()
                            .insert(entity);
                    return entity;
                })
                .doOnError(throwable -> RestException.report("ShoppingCartLocalRepository.insert(%s)", throwable))
                .subscribeOn(Schedulers.io());
    }

}
