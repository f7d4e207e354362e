/*
 * A single Retrofit call fetching the FAQ list from the base path.
 */
package ru.zenrivia.store.api.network;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;

import ru.zenrivia.store.api.entities.pojo.faq.Faq;

public interface FaqRemoteApi {
    @GET("./")
    Single<List<Faq>> getQuestionAnswer();
}
