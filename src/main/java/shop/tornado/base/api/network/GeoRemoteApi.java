/*
 * Declares the Retrofit endpoint that fetches the full list of cities from the relative path
 * cities.
 */
package shop.tornado.base.api.network;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;

import shop.tornado.base.api.entities.pojo.location.City;

public interface GeoRemoteApi {

    @GET("cities")
    Single<List<City>> getCities();

}
