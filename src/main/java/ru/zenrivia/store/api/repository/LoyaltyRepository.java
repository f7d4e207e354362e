/*
 * Hands out loyalty tokens one at a time from a local cache, which is refilled from the remote
 * loyalty API when it runs low. The remaining loyalty calls (info, cards, adding a card) pass
 * straight through. getToken calls getTokens, which checks the cached count and either returns the
 * cached tokens or calls getTokensRemote to replace the cache; getToken then consumes the first
 * token by deleting it. All chains subscribe on the io scheduler and report errors through
 * RestException.report.
 */
package ru.zenrivia.store.api.repository;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import ru.zenrivia.store.api.RetrofitApi;
import ru.zenrivia.store.api.database.entities.LoyaltyTokenEntity;
import ru.zenrivia.store.api.entities.request.LoyaltyAddCardRequest;
import ru.zenrivia.store.api.entities.request.LoyaltyTokenRequest;
import ru.zenrivia.store.api.entities.request.LoyaltyTokens;

import shop.tornado.base.api.entities.pojo.profile.Loyalty;
import shop.tornado.base.api.entities.pojo.profile.LoyaltyCard;
import shop.tornado.base.api.exception.RestException;

public class LoyaltyRepository {

    private final RetrofitApi mApi;
    private final DatabaseRepository mDatabaseRepository;


    public LoyaltyRepository(RetrofitApi api, DatabaseRepository databaseRepository) {
        this.mApi = api;
        this.mDatabaseRepository = databaseRepository;
    }

    /**
     * Replaces the cache rather than adding to it: all stored tokens are deleted before the fresh
     * list is inserted, and the same list is returned. Unlike most remote calls in these
     * repositories, no retry policy is applied here.
     */
    public Single<List<String>> getTokensRemote(LoyaltyTokenRequest body) {
        return mApi.getLoyaltyRemoteApi().getTokens(body)
                .map(LoyaltyTokens::getTokens)
                .map(tokens -> {
                    mDatabaseRepository.getLoyaltyTokenDao().deleteAll();
                    return tokens;
                })
                .map(tokens -> {
                    List<LoyaltyTokenEntity> entityList = new ArrayList<>();
                    for (String item:tokens) {
                        LoyaltyTokenEntity entity = new LoyaltyTokenEntity();
                        entity.setToken(item);
                        entityList.add(entity);
                    }
                    mDatabaseRepository.getLoyaltyTokenDao().insert(entityList);
                    return tokens;
                })
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("LoyaltyRepository.getTokens(%s)", e));
    }

    public Single<List<String>> getTokens(LoyaltyTokenRequest body) {
        return mDatabaseRepository.getLoyaltyTokenDao().getCount()
                .flatMap(integer -> {
                    // Fewer than five cached tokens triggers a remote refill. With 4 cached, the
                    // remote list replaces them; with 5 or more, the cached tokens are returned as
                    // strings in DAO order.
                    if (integer < 5) {
                        return getTokensRemote(body);
                    } else {
                        return mDatabaseRepository.getLoyaltyTokenDao().getTokens()
                                .map(loyaltyTokenEntities -> {
                                    List<String> tokenList = new ArrayList<>();
                                    for (LoyaltyTokenEntity entity: loyaltyTokenEntities) {
                                        tokenList.add(entity.getToken());
                                    }
                                    return tokenList;
                                });
                    }

                })
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("LoyaltyRepository.getTokens(%s)", e));
    }

    public Single<String> getToken(LoyaltyTokenRequest body) {
        return getTokens(body)
                .map(strings -> {
                    // The first token is removed from the cache as it is handed out, so each call
                    // consumes one. Once the count falls below five, the next call refetches. An
                    // empty list fails the Single with IndexOutOfBoundsException.
                    String item = strings.get(0);
                    mDatabaseRepository.getLoyaltyTokenDao().deleteToken(item);
                    return item;
                })
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("LoyaltyRepository.getToken(%s)", e));
    }

    /**
     * Plain pass-through to the remote API, with no caching and no retry.
     */
    public Single<Loyalty> getLoyaltyInfo() {
        return mApi.getLoyaltyRemoteApi().getInfo()
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("LoyaltyRepository.getLoyaltyInfo(%s)", e));
    }

    public Completable addCard(LoyaltyAddCardRequest body) {
        return mApi.getLoyaltyRemoteApi().addCard(body)
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("LoyaltyRepository.addCard(%s)", e));
    }

    public Single<List<LoyaltyCard>> getLoyaltyCards() {
        return mApi.getLoyaltyRemoteApi().getCards()
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("LoyaltyRepository.getLoyaltyCards(%s)", e));
    }

}
