/*
 * Provides the list of available cities from the geo API and the current city from stored
 * preferences. getCurrentCity never emits a null city: when no nearest city is saved, it emits a
 * fallback city instead.
 */
package ru.zenrivia.store.api.repository;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import ru.zenrivia.store.api.RetrofitApi;

import shop.tornado.base.api.entities.pojo.location.City;
import shop.tornado.base.api.exception.RestException;

public class CityRepository {
    private final RetrofitApi mApi;
    private final PreferencesRepository mPreferencesRepository;

    public CityRepository(RetrofitApi retrofitApi, PreferencesRepository preferencesRepository) {
        mApi = retrofitApi;
        mPreferencesRepository = preferencesRepository;
    }

    public Single<List<City>> getCities() {
        return mApi.getGeoRemoteApi().getCities()
                .retryWhen(mApi::retryPolicy)
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("CityRepository.getCities(%s)", e));
    }

    public Single<City> getCurrentCity() {
        // There is no subscribeOn here, so the mapping runs wherever the preferences Single emits.
        return mPreferencesRepository.getSinglePreferences().map(preferencesEntity -> {
            if (preferencesEntity.getNearestCity() == null)
                return City.createCity("-1", "Не определено", 0 ,0);
            return preferencesEntity.getNearestCity();
        })
                .doOnError(e -> RestException.report("CityRepository.getCurrentCity(%s)", e));
    }

}
