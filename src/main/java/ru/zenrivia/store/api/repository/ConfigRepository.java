/*
 * Loads car reference lists from the config API (colours, regions and models), each as a separate
 * request. All three use the shared retry policy, IO-scheduler subscription and error reporting.
 * The lists are not kept here, so callers that need them again must request them again.
 */
package ru.zenrivia.store.api.repository;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import ru.zenrivia.store.api.RetrofitApi;

import shop.tornado.base.api.entities.pojo.car.CarColor;
import shop.tornado.base.api.entities.pojo.car.CarModel;
import shop.tornado.base.api.entities.pojo.car.CarRegion;
import shop.tornado.base.api.exception.RestException;

public class ConfigRepository {
    private final RetrofitApi mApi;

    public ConfigRepository(RetrofitApi retrofitApi) {
        mApi = retrofitApi;
    }

    /**
     * The three methods are independent. A screen needing all lists must combine them itself, for
     * example with Single.zip.
     */
    public Single<List<CarColor>> getCarColors() {
        return mApi.getConfigRemoteApi().getCarColors()
                .retryWhen(mApi::retryPolicy)
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("ConfigRepository.getCarColors(%s)", e));
    }

    public Single<List<CarRegion>> getCarRegions() {
        return mApi.getConfigRemoteApi().getCarRegions()
                .retryWhen(mApi::retryPolicy)
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("ConfigRepository.getCarRegions(%s)", e));
    }

    public Single<List<CarModel>> getCarModels() {
        return mApi.getConfigRemoteApi().getCarModels()
                .retryWhen(mApi::retryPolicy)
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("ConfigRepository.getCarModels(%s)", e));
    }
}
