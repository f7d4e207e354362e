/*
 * Retrofit declarations for favorite products: list them, clear them all, add, or delete one. The
 * first three share the base path and differ only in HTTP method.
 */
package ru.zenrivia.store.api.network;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import ru.zenrivia.store.api.entities.pojo.favorites.FavoriteAddResponse;
import ru.zenrivia.store.api.entities.request.FavoriteAddRequest;

import shop.tornado.base.api.entities.pojo.product.Product;

public interface FavoritesRemoteApi {
    @GET("./")
    Single<List<Product>> getFavorites();

    @DELETE("./")
    Completable cleanFavorites();

    @POST("./")
    Single<FavoriteAddResponse> addFavorites(@Body FavoriteAddRequest favoriteDeleteRequest);

    /**
     * The id here is a long, unlike the String ids the other APIs take.
     */
    @DELETE("{favoriteId}")
    Completable deleteFavorite(@Path("favoriteId") long favoriteId);
}
