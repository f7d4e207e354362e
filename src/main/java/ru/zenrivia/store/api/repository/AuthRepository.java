/*
 * Handles session and auth tokens, phone and SMS login, captcha and logout, storing tokens through
 * PreferencesRepository. Network calls go through the auth remote API, most of them with the
 * shared retry policy, and run on the io scheduler. Local user data is wiped in two places: logout
 * wipes after the server call completes, and the constructor watches the auth token stream and
 * wipes when it reports null after an earlier value.
 */
package ru.zenrivia.store.api.repository;

import android.util.Pair;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import ru.zenrivia.store.api.RetrofitApi;
import ru.zenrivia.store.api.database.entities.PreferencesEntity;
import ru.zenrivia.store.api.entities.pojo.auth.SendPhoneResponse;
import ru.zenrivia.store.api.entities.pojo.auth.SessionToken;
import ru.zenrivia.store.api.entities.request.AuthRequest;

import shop.tornado.base.api.entities.pojo.auth.AuthCaptchaAdditional;
import shop.tornado.base.api.entities.pojo.auth.IAuthToken;
import shop.tornado.base.api.exception.RestException;

public class AuthRepository {

	private final RetrofitApi mApi;
	private final PreferencesRepository mPreferencesRepository;
	private final DatabaseRepository mDatabaseRepository;
	/**
	 * Starts false and is set true by any token emission that does not trigger the wipe, so a wipe
	 * needs a prior emission.
	 */
	private boolean isAuth = false;

	public AuthRepository(RetrofitApi api,
	                      DatabaseRepository databaseRepository,
	                      PreferencesRepository preferencesRepository,
	                      Flowable<IAuthToken> iAuthTokenFlowable) {
		mApi = api;
		mPreferencesRepository = preferencesRepository;
		mDatabaseRepository = databaseRepository;
		// When the auth token disappears after being set, wipe all user data stored locally
		iAuthTokenFlowable
				.subscribeOn(Schedulers.single())
				.subscribe((iAuthToken) -> {
					if (iAuthToken == null && isAuth) {
						isAuth = false;
						// The deletes and the cleared auth token go through one savePreferences
						// callback, and the returned Single is subscribed with no error handler.
						mPreferencesRepository.savePreferences((preferences) -> {
							mDatabaseRepository.getAddressesDao().deleteAll();
							mDatabaseRepository.getFavoritesDao().deleteAll();
							mDatabaseRepository.getActiveOrderDao().deleteAll();
							mDatabaseRepository.getOrderDao().deleteAll();
							mDatabaseRepository.getProfileDao().deleteAllBankCards();
							mDatabaseRepository.getProfileDao().deleteAllCars();
							mDatabaseRepository.getSearchDao().deleteAll();
							mDatabaseRepository.getProfileDao().deleteAllProfileLevels();
							mDatabaseRepository.getProfileDao().deleteProfile();
							mDatabaseRepository.getLoyaltyTokenDao().deleteAll();

							preferences.setAuthToken(null);
							return preferences;
						}).subscribe();
					} else {
						isAuth = true;
					}
				}, (e) -> {});
	}

	public Single<SessionToken> getSessionToken() {
		// zip waits for both the token and the saved preferences, so the token is emitted only
		// after it is stored, and a failed save fails the call.
		return mApi.getAuthRemoteApi().getSessionToken()
				.retryWhen(mApi::retryPolicy)
				.flatMap((sessionToken) ->
						Single.zip(
								Single.just(sessionToken),
								mPreferencesRepository.savePreferences((preferences) -> {
									preferences.setSessionToken(sessionToken.getToken());
									return preferences;
								}),
								Pair::create))
				.map((sessionTokenPreferencesEntityPair -> sessionTokenPreferencesEntityPair.first))
				.subscribeOn(Schedulers.io())
				.doOnError(e -> RestException.report("AuthRepository.getSessionToken(%s)", e));
	}

	public Completable logout() {
		// The local wipe runs only after the server logout completes, in a separate subscription,
		// so the returned Completable does not wait for it and never sees its errors. It clears
		// the same stores as the constructor's wipe except the loyalty tokens.
		return mApi.getAuthRemoteApi().logout()
				.retryWhen(mApi::retryPolicy)
				.doOnComplete(() ->
						mPreferencesRepository.savePreferences((preferences) -> {
							mDatabaseRepository.getAddressesDao().deleteAll();
							mDatabaseRepository.getFavoritesDao().deleteAll();
							mDatabaseRepository.getActiveOrderDao().deleteAll();
							mDatabaseRepository.getOrderDao().deleteAll();
							mDatabaseRepository.getProfileDao().deleteAllBankCards();
							mDatabaseRepository.getProfileDao().deleteAllCars();
							mDatabaseRepository.getSearchDao().deleteAll();
							mDatabaseRepository.getProfileDao().deleteAllProfileLevels();
							mDatabaseRepository.getProfileDao().deleteProfile();

							preferences.setAuthToken(null);
							return preferences;
						})
								.subscribe()
				)
				.subscribeOn(Schedulers.io())
				.doOnError(e -> RestException.report("AuthRepository.logout(%s)", e));
	}

	public Single<SendPhoneResponse> sendPhone(String phone, String cid, String captchaCode) {
		// There is no retry policy here, so one failed request fails the Single.
		return mApi.getAuthRemoteApi().sendPhone(phone, cid, captchaCode)
				.subscribeOn(Schedulers.io())
				.doOnError(e -> RestException.report("AuthRepository.sendPhone(%s)", e));
	}

	public Single<PreferencesEntity> getAuthToken(AuthRequest authRequest) {
		// Emits the saved PreferencesEntity rather than the server response, and does not retry.
		return mApi.getAuthRemoteApi().getAuthToken(authRequest)
				.flatMap((response) ->
						mPreferencesRepository.savePreferences((preferences) -> {
							preferences.setAuthToken(response.getToken());
							return preferences;
						}))
				.subscribeOn(Schedulers.io())
				.doOnError(e -> RestException.report("AuthRepository.getAuthToken(%s)", e));
	}

	public Single<SendPhoneResponse> getEnterBySms(String phone, String captchaCid, String captchaCode) {
		return mApi.getAuthRemoteApi().getEnterBySms(phone, true, captchaCid, captchaCode)
				.retryWhen(mApi::retryPolicy)
				.subscribeOn(Schedulers.io())
				.doOnError(e -> RestException.report("AuthRepository.getEnterBySms(%s)", e));
	}

	public Single<AuthCaptchaAdditional> getCaptcha() {
		return mApi.getAuthRemoteApi().getCaptcha()
				.retryWhen(mApi::retryPolicy)
				.subscribeOn(Schedulers.io())
				.doOnError(e -> RestException.report("AuthRepository.getCaptcha(%s)", e));
	}
}
