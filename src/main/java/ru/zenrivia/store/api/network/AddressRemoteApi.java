/*
 * Retrofit declarations for pickup points: three GET variants return ShipmentAddresses, narrowed
 * by query flags fixed in the path or by coordinates, and two calls add a pickup point to
 * favorites or remove it.
 */
package ru.zenrivia.store.api.network;

import io.reactivex.Completable;
import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import ru.zenrivia.store.api.entities.request.AddressFavoriteRequest;

import shop.tornado.base.api.entities.pojo.address.ShipmentAddresses;

public interface AddressRemoteApi {

    @GET("pickup?with_time_collect=1")
    Single<ShipmentAddresses> getShipmentAddresses();

    /**
     * Adds geo[latitude] and geo[longitude] on top of the fixed with_time_collect=1 query.
     */
    @GET("pickup?with_time_collect=1")
    Single<ShipmentAddresses> getShipmentAddressesByCoordinates(@Query("geo[latitude]") double lat, @Query("geo[longitude]") double lon);

    @GET("pickup?only_scango=1")
    Single<ShipmentAddresses> getScanGoShipmentAddresses();

    /**
     * The pickup id goes into the path as its own segment.
     */
    @DELETE("pickup/favorites/{id}")
    Completable deleteShipmentAddressFromFavorites(@Path("id") String shipmentId);

    @POST("pickup/favorites")
    Completable insertShipmentAddressToFavorites(@Body AddressFavoriteRequest addressFavoritesRequest);

}
