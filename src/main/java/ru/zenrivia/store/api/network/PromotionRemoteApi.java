/*
 * Retrofit declarations for listing, reading, applying and removing promotions, all on the
 * promotions path.
 */
package ru.zenrivia.store.api.network;

import io.reactivex.Completable;
import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import ru.zenrivia.store.api.entities.request.PromocodeRequest;

import shop.tornado.base.api.entities.pojo.promotion.Promotion;
import shop.tornado.base.api.entities.pojo.promotion.PromotionList;

public interface PromotionRemoteApi {

	@GET("promotions")
	Single<PromotionList> getPromotions();

	@GET("promotions/{promotionId}")
	Single<Promotion> getPromotionById(@Path("promotionId") String promotionId);

	/**
	 * Shares the path with getPromotions but parses the reply as one Promotion, so a coupon_code
	 * query must come back as a single object.
	 */
	@GET("promotions")
	Single<Promotion> getPromotionByCouponCode(@Query("coupon_code") String couponCode);

	/**
	 * Completable drops any body, so the caller learns only whether the code was accepted.
	 */
	@POST("promotions")
	Completable applyCode(@Body PromocodeRequest body);

	@DELETE("promotions/{promotionId}")
	Completable deletePromo(@Path("promotionId") String promotionId);
}
