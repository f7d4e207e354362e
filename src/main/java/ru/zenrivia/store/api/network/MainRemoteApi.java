/*
 * A single Retrofit call loading the list of MainItem layers from the base path.
 */
package ru.zenrivia.store.api.network;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;

import ru.zenrivia.store.api.entities.pojo.main.MainItem;

public interface MainRemoteApi {
    @GET("./")
    Single<List<MainItem>> getLayers();
}
