/*
 * Retrofit declarations for saved bank cards: list them, delete one by id, and two POSTs to the
 * same cards path, one without a body that returns a URL for adding a card and one that sends card
 * details.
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

import ru.zenrivia.store.api.entities.request.BankCardRequest;

import shop.tornado.base.api.entities.pojo.card.BankCard;
import shop.tornado.base.api.entities.pojo.card.BankCardUrlToAddResponse;

public interface BankCardRemoteApi {
    /**
     * A POST with no body; the response carries the URL used to add a card.
     */
    @POST("cards")
    Single<BankCardUrlToAddResponse> getUrlToAddCard();

    @GET("cards")
    Single<List<BankCard>> getCards();

    @POST("cards")
    Completable insertCard(@Body BankCardRequest bankCardRequest);

    @DELETE("cards/{cardId}")
    Completable deleteCard(@Path("cardId") String cardId);

}
