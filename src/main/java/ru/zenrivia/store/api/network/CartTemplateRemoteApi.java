/*
 * Retrofit declarations for saved cart templates: list them, fetch or delete one by id, save one,
 * and post one to orders/repeat. Saving and repeating both send a CartTemplateRequest.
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

import ru.zenrivia.store.api.entities.pojo.favorites.CartTemplate;
import ru.zenrivia.store.api.entities.request.CartTemplateRequest;

public interface CartTemplateRemoteApi {
    @GET("cart/template")
    Single<List<CartTemplate>> getCartTemplates();

    @GET("cart/template/{id}")
    Single<CartTemplate> getCartTemplate(@Path("id") String cartTemplateId);

    @POST("cart/template")
    Completable saveCartTemplate(@Body CartTemplateRequest cartTemplate);

    /**
     * Sends the template to the order repeat path rather than the template path.
     */
    @POST("orders/repeat")
    Completable addCartTemplate(@Body CartTemplateRequest cartTemplate);

    @DELETE("cart/template/{id}")
    Completable deleteCartTemplate(@Path("id") String cartTemplateId);
}
