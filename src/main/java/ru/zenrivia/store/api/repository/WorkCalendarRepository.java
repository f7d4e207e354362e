/*
 * Fetches pickup and delivery time-slot calendars from the remote API as maps of string keys to
 * TimeInterval lists, using the API's retry policy, io-scheduler subscription and RestException
 * reporting.
 */
package ru.zenrivia.store.api.repository;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import ru.zenrivia.store.api.RetrofitApi;

import shop.tornado.base.api.entities.pojo.order.TimeInterval;
import shop.tornado.base.api.exception.RestException;

public class WorkCalendarRepository {
    private final RetrofitApi mApi;

    public WorkCalendarRepository(RetrofitApi api) {
        this.mApi = api;
    }

    /**
     * Pickup calendars are looked up by store id and delivery calendars by address id; the type
     * string is passed through unchanged.
     */
    public Single<Map<String, List<TimeInterval>>> getPickupWorkCalendar(String type, String storeId) {
        return mApi.getWorkCalendarRemoteApi().getPickupWorkCalendar(type, storeId)
                .retryWhen(mApi::retryPolicy)
                .subscribeOn(Schedulers.io())
                .doOnError(t -> RestException.report("WorkCalendarRepository.getPickupWorkCalendar(%s)", t));
    }

    public Single<Map<String, List<TimeInterval>>> getDeliveryWorkCalendar(String type, String addressId) {
        return mApi.getWorkCalendarRemoteApi().getDeliveryWorkCalendar(type, addressId)
                .retryWhen(mApi::retryPolicy)
                .subscribeOn(Schedulers.io())
                .doOnError(t -> RestException.report("WorkCalendarRepository.getDeliveryWorkCalendar(%s)", t));
    }

}
