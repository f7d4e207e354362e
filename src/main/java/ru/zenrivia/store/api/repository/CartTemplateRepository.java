/*
 * Thin Rx wrapper over the cart-template endpoints: listing and fetching saved templates, saving
 * the current cart as a template, adding a template's contents to the cart, and deleting one. Each
 * call retries through the API's retry policy, subscribes on the IO scheduler and reports failures
 * before passing them on. Nothing is stored locally.
 */
package ru.zenrivia.store.api.repository;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import ru.zenrivia.store.api.RetrofitApi;
import ru.zenrivia.store.api.entities.pojo.favorites.CartTemplate;
import ru.zenrivia.store.api.entities.request.CartTemplateRequest;

import shop.tornado.base.api.exception.RestException;

public class CartTemplateRepository {
    private final RetrofitApi mApi;

    public CartTemplateRepository(RetrofitApi retrofitApi) {
        mApi = retrofitApi;
    }

    public Single<List<CartTemplate>> getCartTemplates() {
        // retryWhen resubscribes to the request whenever the API's retry policy signals. The error
        // reaches doOnError only once that policy ends with an error.
        return mApi.getCartTemplateRemoteApi().getCartTemplates()
                .retryWhen(mApi::retryPolicy)
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("CartTemplateRepository.getCartTemplates(%s)", e));
    }

    public Single<CartTemplate> getCartTemplate(String id) {
        return mApi.getCartTemplateRemoteApi().getCartTemplate(id)
                .retryWhen(mApi::retryPolicy)
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("CartTemplateRepository.getCartTemplate(%s)", e));
    }

    /**
     * Completes without a value, so the saved template is not returned. getCartTemplates must be
     * called to see it.
     */
    public Completable saveCartToTemplate(CartTemplateRequest cartTemplateRequest) {
        return mApi.getCartTemplateRemoteApi().saveCartTemplate(cartTemplateRequest)
                .retryWhen(mApi::retryPolicy)
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("CartTemplateRepository.saveCartToTemplate(%s)", e));
    }

    /**
     * Takes the same request type as saveCartToTemplate but calls a different endpoint. The
     * request object alone does not decide which action happens.
     */
    public Completable addCartTemplateToCart(CartTemplateRequest cartTemplateRequest) {
        return mApi.getCartTemplateRemoteApi().addCartTemplate(cartTemplateRequest)
                .retryWhen(mApi::retryPolicy)
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("CartTemplateRepository.addCartTemplateToCart(%s)", e));
    }

    /**
     * Completes without a value once the server accepts the delete.
     */
    public Completable deleteCartTemplate(String id) {
        return mApi.getCartTemplateRemoteApi().deleteCartTemplate(id)
                .retryWhen(mApi::retryPolicy)
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("CartTemplateRepository.deleteCartTemplate(%s)", e));
    }
}
