/*
 * Retrofit declarations for the work_calendar endpoint. Both send a type string with either a
 * store id or an address id, and both parse the reply as a map from string keys to lists of time
 * intervals.
 */
package ru.zenrivia.store.api.network;

import io.reactivex.Single;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;

import shop.tornado.base.api.entities.pojo.order.TimeInterval;

public interface WorkCalendarRemoteApi {

	@GET("work_calendar")
	Single<Map<String, List<TimeInterval>>> getPickupWorkCalendar(
			@Query("type") String type, @Query("store_id") String storeId);

	@GET("work_calendar")
	Single<Map<String, List<TimeInterval>>> getDeliveryWorkCalendar(
			@Query("type") String type, @Query("address_id") String addressId);
}
