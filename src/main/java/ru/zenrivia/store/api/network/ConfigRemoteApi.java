/*
 * Retrofit calls loading the car reference lists of colors, regions and models, each as one GET
 * that returns a list.
 */
package ru.zenrivia.store.api.network;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;

import shop.tornado.base.api.entities.pojo.car.CarColor;
import shop.tornado.base.api.entities.pojo.car.CarModel;
import shop.tornado.base.api.entities.pojo.car.CarRegion;

public interface ConfigRemoteApi {
    @GET("cars/colors")
    Single<List<CarColor>> getCarColors();

    @GET("cars/regions")
    Single<List<CarRegion>> getCarRegions();

    @GET("cars/models")
    Single<List<CarModel>> getCarModels();
}
