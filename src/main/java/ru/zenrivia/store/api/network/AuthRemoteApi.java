/*
 * Retrofit declarations for the phone-based login flow: get a session token, request a code by
 * phone with an optional captcha id and answer, fetch a captcha, exchange an AuthRequest for a
 * TokenResponse, update push info and log out. Most calls use "./", so they resolve to the base
 * URL itself, while the captcha call climbs one level above it.
 */
package ru.zenrivia.store.api.network;

import io.reactivex.Completable;
import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

import ru.zenrivia.store.api.entities.pojo.auth.SendPhoneResponse;
import ru.zenrivia.store.api.entities.pojo.auth.SessionToken;
import ru.zenrivia.store.api.entities.request.AuthRequest;

import shop.tornado.base.api.entities.pojo.auth.AuthCaptchaAdditional;
import shop.tornado.base.api.entities.pojo.auth.TokenResponse;
import shop.tornado.base.api.entities.pojo.profile.AppInfo;

public interface AuthRemoteApi {
    @GET("session")
    Single<SessionToken> getSessionToken();

    /**
     * Same method and path as sendPhone, with an extra sms_prefer flag.
     */
    @GET("./")
    Single<SendPhoneResponse> getEnterBySms(@Query("phone") String phoneNumber,
                                            @Query("sms_prefer") boolean smsPrefer,
                                            @Query("captcha_cid") String captchaCid,
                                            @Query("captcha_code") String captchaCode);

    /**
     * Resolves against the base URL to the captcha path one level up.
     */
    @GET("../captcha")
    Single<AuthCaptchaAdditional> getCaptcha();

    @POST("./")
    Single<TokenResponse> getAuthToken(@Body AuthRequest authRequest);

    /**
     * A PUT to the same path as the token POST, carrying AppInfo instead.
     */
    @PUT("./")
    Completable updatePushToken(@Body AppInfo appInfoRequest);

    @GET("./")
    Single<SendPhoneResponse> sendPhone(@Query("phone") String phoneNumber,
                                        @Query("captcha_cid") String captchaCid,
                                        @Query("captcha_code") String captchaCode);

    @DELETE("./")
    Completable logout();
}
