/*
 * Thin wrappers over the promotion endpoints: applying and deleting a promo code and reading
 * promotions as a list, by id or by coupon code. Each call subscribes on the io scheduler and
 * passes errors to RestException.report. Only applyCoupon also goes through the API's retryWhen
 * policy, so the other calls fail on their first error.
 */
package ru.zenrivia.store.api.repository;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import ru.zenrivia.store.api.RetrofitApi;
import ru.zenrivia.store.api.entities.request.PromocodeRequest;

import shop.tornado.base.api.entities.pojo.promotion.Promotion;
import shop.tornado.base.api.entities.pojo.promotion.PromotionList;
import shop.tornado.base.api.exception.RestException;

public class PromotionRepository {

    private final RetrofitApi mApi;

    public PromotionRepository(RetrofitApi api) {
        mApi = api;
    }

    public Completable applyCoupon(PromocodeRequest request) {
        return mApi.getPromotionRemoteApi()
                .applyCode(request)
                .retryWhen(mApi::retryPolicy)
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("PromotionRepository.applyCoupon(%s)", e));
    }

    /**
     * Unwraps the PromotionList response into its plain list of promotions.
     */
    public Single<List<Promotion>> getPromotions() {
        return mApi.getPromotionRemoteApi()
                .getPromotions()
                .map(PromotionList::getPromotions)
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("PromotionRepository.getPromotions(%s)", e));
    }

    public Single<Promotion> getPromotionById(String promotionId) {
        return mApi.getPromotionRemoteApi()
                .getPromotionById(promotionId)
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("PromotionRepository.getPromotionById(%s)", e));
    }

    /**
     * Looks a promotion up by coupon code rather than by promotion id.
     */
    public Single<Promotion> getPromotionByCode(String code) {
        return mApi.getPromotionRemoteApi()
                .getPromotionByCouponCode(code)
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("PromotionRepository.getPromotionById(%s)", e));
    }


    /**
     * Removes a promo code; like the read calls it is attempted once with no retry.
     */
    public Completable deletePromo(String code) {
        return mApi.getPromotionRemoteApi()
                .deletePromo(code)
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("PromotionRepository.deletePromo(%s)", e));
    }

}
