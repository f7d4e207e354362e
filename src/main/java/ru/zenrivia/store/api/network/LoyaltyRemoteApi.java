/*
 * Retrofit declarations for the loyalty program: read the program info and the user's loyalty
 * cards, request tokens with a LoyaltyTokenRequest, and add a card.
 */
package ru.zenrivia.store.api.network;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import ru.zenrivia.store.api.entities.request.LoyaltyAddCardRequest;
import ru.zenrivia.store.api.entities.request.LoyaltyTokenRequest;
import ru.zenrivia.store.api.entities.request.LoyaltyTokens;

import shop.tornado.base.api.entities.pojo.profile.Loyalty;
import shop.tornado.base.api.entities.pojo.profile.LoyaltyCard;

public interface LoyaltyRemoteApi {
    @GET("loyalty")
    Single<Loyalty> getInfo();

    @GET("loyalty/cards")
    Single<List<LoyaltyCard>> getCards();

    /**
     * A POST rather than a GET because it carries a request body; the response is parsed as
     * LoyaltyTokens.
     */
    @POST("loyalty/tokens")
    Single<LoyaltyTokens> getTokens(@Body LoyaltyTokenRequest loyaltyTokenRequest);

    @POST("loyalty/cards")
    Completable addCard(@Body LoyaltyAddCardRequest loyaltyAddCardRequest);
}
