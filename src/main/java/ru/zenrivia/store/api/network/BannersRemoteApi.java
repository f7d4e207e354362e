/*
 * Retrofit call returning the banner list, with type=catalog fixed in the path's query string.
 */
package ru.zenrivia.store.api.network;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;

import ru.zenrivia.store.api.entities.pojo.categories.Banner;

public interface BannersRemoteApi {
    @GET("banners?type=catalog")
    Single<List<Banner>> getBanners();
}
