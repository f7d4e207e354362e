/*
 * Fetches the main screen's list of layer items from the remote API, with the API's retry policy,
 * on the io scheduler, passing any error to RestException.report; nothing is cached locally.
 */
package ru.zenrivia.store.api.repository;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import ru.zenrivia.store.api.RetrofitApi;
import ru.zenrivia.store.api.entities.pojo.main.MainItem;

import shop.tornado.base.api.exception.RestException;

public class MainScreenRepository {

    private final RetrofitApi mApi;

    public MainScreenRepository(final RetrofitApi api) {
        mApi = api;
    }

    public Single<List<MainItem>> getLayers() {
        return mApi.getMainRemoteApi().getLayers()
                .retryWhen(mApi::retryPolicy)
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("MainScreenRepository.getLayers(%s)", e));
    }
}
