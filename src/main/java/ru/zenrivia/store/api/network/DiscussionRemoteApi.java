/*
 * Retrofit declarations for reviews: load the discussion for an object by its type and id, create
 * a review, and update or delete one by review id. Creating and updating both send a
 * ReviewRequest.
 */
package ru.zenrivia.store.api.network;

import io.reactivex.Completable;
import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import ru.zenrivia.store.api.entities.request.ReviewRequest;

import shop.tornado.base.api.entities.pojo.review.Discussion;

public interface DiscussionRemoteApi {
    @GET("discussion")
    Single<Discussion> getDiscussion(
            @Query("object_type") String objectType,
            @Query("object_id") String objectId
    );

    @POST("discussion")
    Completable createReview(@Body ReviewRequest reviewRequest);

    @DELETE("discussion/{reviewId}")
    Completable deleteReview(@Path("reviewId") String reviewId);

    /**
     * The review id goes in the path and the new content in the body.
     */
    @PUT("discussion/{reviewId}")
    Completable updateReview(@Path("reviewId") String reviewId, @Body ReviewRequest reviewRequest);
}
