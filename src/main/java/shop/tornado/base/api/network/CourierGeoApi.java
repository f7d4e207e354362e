/*
 * Declares the Retrofit endpoints on the relative path couriers. Two GET calls fetch a courier's
 * location for an order, one of them also filtered by a tag. A POST sends a location and completes
 * without a body.
 */
package shop.tornado.base.api.network;

import io.reactivex.Completable;
import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import shop.tornado.base.api.entities.pojo.location.CourierLocation;
import shop.tornado.base.api.entities.request.CourierGeoRequest;

public interface CourierGeoApi {

    @GET("couriers")
    Single<CourierLocation> getLocationCourier(@Query("order_id") String orderId);

    @GET("couriers")
    Single<CourierLocation> getLocationCourier(@Query("order_id") String orderId,
                                               @Query("tag_id") String tagId);

    @POST("couriers")
    Completable setLocationCourier(@Body CourierGeoRequest courierGeoRequest);

}
