/*
 * Manages the user's profile data: remote profile, cars, delivery addresses, settings, avatar and
 * profile levels, with the profile, cars and levels also cached in the local database. Remote
 * calls share one shape: retryWhen with the API's policy, subscription on the io scheduler and
 * error reporting through RestException. The cache-filling methods write inside map, so the write
 * is done before the value is emitted, and the hasLocal and getLocal methods read those caches
 * back. getRemoteProfile also starts a detached push-token sync once the profile is stored.
 */
package ru.zenrivia.store.api.repository;

import com.google.gson.Gson;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Response;

import ru.zenrivia.store.api.BuildConfig;
import ru.zenrivia.store.api.RetrofitApi;
import ru.zenrivia.store.api.database.entities.CarEntity;
import ru.zenrivia.store.api.database.entities.ProfileEntity;
import ru.zenrivia.store.api.database.entities.ProfileLevelEntity;
import ru.zenrivia.store.api.entities.pojo.address.DeliveryAddress;
import ru.zenrivia.store.api.entities.pojo.profile.ProfileLevel;
import ru.zenrivia.store.api.entities.pojo.profile.Settings;
import ru.zenrivia.store.api.entities.request.CarRequest;
import ru.zenrivia.store.api.entities.request.DeliveryAddressRequest;
import ru.zenrivia.store.api.entities.request.RegistrationRequest;
import ru.zenrivia.store.api.entities.request.SettingsRequest;
import ru.zenrivia.store.api.utils.PojoUtils;

import shop.tornado.base.api.entities.pojo.car.Car;
import shop.tornado.base.api.entities.pojo.profile.AppInfo;
import shop.tornado.base.api.entities.pojo.profile.Profile;
import shop.tornado.base.api.exception.RestException;

import timber.log.Timber;

public class ProfileRepository {

    /**
     * Timber tag for the debug logs of car cache contents.
     */
    private static final String TAG = "ProfileRepository";

    private final DatabaseRepository mDatabaseRepository;
    private final PreferencesRepository mPreferencesRepository;
    private final RetrofitApi mApi;

    public ProfileRepository(RetrofitApi api,
                             DatabaseRepository databaseRepository,
                             PreferencesRepository preferencesRepository) {
        mApi = api;
        mDatabaseRepository = databaseRepository;
        mPreferencesRepository = preferencesRepository;
    }

    /**
     * Registration goes through the update-profile endpoint; the raw Response is returned, so an
     * HTTP error status reaches the caller as a value rather than as an error.
     */
    public Single<Response<Void>> register(RegistrationRequest request) {
        return mApi.getProfileRemoteApi()
                .updateProfile(request)
                .retryWhen(mApi::retryPolicy)
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("ProfileRepository.register(%s)", e));
    }

    /**
     * True when the profile query returns at least one row; it says nothing about how current that
     * row is.
     */
    public Single<Boolean> hasLocalProfile() {
        return mDatabaseRepository.getProfileDao()
                .getProfile()
                .map(data -> !data.isEmpty())
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("ProfileRepository.hasLocalProfile(%s)", e));
    }

    /**
     * Fetches the profile, stores it and only then emits it. The insert runs inside map, so a
     * database error becomes an error of this Single and the push-token sync in doOnSuccess is
     * skipped.
     */
    public Single<Profile> getRemoteProfile() {
        return mApi.getProfileRemoteApi()
                .getProfile()
                .retryWhen(mApi::retryPolicy)
                .map(profile -> {
                    // A new entity per call; whether it replaces or adds to an earlier row depends
                    // on the DAO's insert strategy.
                    ProfileEntity profileEntity = new ProfileEntity();
                    profileEntity.setProfile(profile);
                    mDatabaseRepository.getProfileDao().insert(profileEntity);
                    return profile;
                })
                .doOnSuccess(this::updatePushToken)
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("ProfileRepository.getRemoteProfile(%s)", e));
    }

    /**
     * Reads the first cached row; on an empty table get(0) throws IndexOutOfBoundsException, which
     * arrives as an error, so check hasLocalProfile first.
     */
    public Single<Profile> getLocalProfile() {
        return mDatabaseRepository.getProfileDao()
                .getProfile()
                .map(profile -> profile.get(0).getProfile())
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("ProfileRepository.getLocalProfile(%s)", e));
    }

    /**
     * Replaces the car cache with the server's list: all cached cars are deleted, then each Car is
     * wrapped in a CarEntity keyed by its id and inserted. The delete and the insert are separate
     * DAO calls, so if the insert throws, the cache stays empty and the Single fails. An empty
     * remote list also leaves the cache empty.
     */
    public Single<List<Car>> obtainCars() {
        return mApi.getProfileRemoteApi()
                .getCars()
                .retryWhen(mApi::retryPolicy)
                .map(cars -> {
                    mDatabaseRepository.getProfileDao().deleteAllCars();
                    List<CarEntity> carEntities = new ArrayList<>();
                    for (Car car : cars) {
                        CarEntity carEntity = new CarEntity();
                        carEntity.setCarId(car.getId());
                        carEntity.setCar(car);
                        carEntities.add(carEntity);
                    }
                    mDatabaseRepository.getProfileDao().insertCars(carEntities);
                    // Serialises the whole entity list to JSON on every refresh, at a cost that
                    // grows with the number of cars.
                    Timber.tag(TAG).d("insertCars: %s", new Gson().toJson(carEntities));
                    return cars;
                })
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("ProfileRepository.obtainCars(%s)", e));
    }

    /**
     * Clears the cached cars when subscribed and emits the given flag back unchanged; nothing is
     * deleted until subscription.
     */
    public Single<?> deleteAllCarsCache(boolean source) {
        return Single.just(source)
                .map(s -> {
                    mDatabaseRepository.getProfileDao().deleteAllCars();
                    return s;
                })
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("ProfileRepository.deleteAllCarsCache(%s)", e));
    }

    /**
     * Car writes only reach the server; the local car cache is untouched here, and obtainCars or
     * deleteCarById bring it back in step.
     */
    public Completable createCar(CarRequest car) {
        return mApi.getProfileRemoteApi()
                .createCar(car)
                .retryWhen(mApi::retryPolicy)
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("ProfileRepository.createCar(%s)", e));
    }

    public Completable updateCar(String carId, CarRequest car) {
        return mApi.getProfileRemoteApi()
                .updateCar(carId, car)
                .retryWhen(mApi::retryPolicy)
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("ProfileRepository.updateCar(%s)", e));
    }

    public Completable deleteCar(String carId) {
        return mApi.getProfileRemoteApi()
                .deleteCar(carId)
                .retryWhen(mApi::retryPolicy)
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("ProfileRepository.deleteCar(%s)", e));
    }

    /**
     * Uploads an avatar as a multipart part the caller has already built.
     */
    public Completable uploadAvatar(MultipartBody.Part part) {
        return mApi.getProfileRemoteApi()
                .uploadAvatar(part)
                .retryWhen(mApi::retryPolicy)
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("ProfileRepository.uploadAvatar(%s)", e));
    }

    /**
     * Sorts the server list in place by ascending id through the id's compareTo, so the order does
     * not depend on the order the server sends; a null id throws and fails the Single.
     */
    public Single<List<DeliveryAddress>> getDeliveryAddresses() {
        return mApi.getProfileRemoteApi()
                .getDeliveryAddress()
                .retryWhen(mApi::retryPolicy)
                .map(deliveryAddresses -> {
                    Collections.sort(deliveryAddresses, (first, second)->first.getId().compareTo(second.getId()));
                    return deliveryAddresses;
                })
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("ProfileRepository.getDeliveryAddresses(%s)", e));
    }

    /**
     * Address writes return Completable and only signal success or failure; getDeliveryAddresses
     * has to be called again to see the new list.
     */
    public Completable createDeliveryAddress(DeliveryAddressRequest deliveryAddressRequest) {
        return mApi.getProfileRemoteApi()
                .createDeliveryAddress(deliveryAddressRequest)
                .retryWhen(mApi::retryPolicy)
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("ProfileRepository.createDeliveryAddress(%s)", e));
    }

    public Completable deleteDeliveryAddress(String deliveryAddressId) {
        return mApi.getProfileRemoteApi()
                .deleteDeliveryAddress(deliveryAddressId)
                .retryWhen(mApi::retryPolicy)
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("Profile.deleteDeliveryAddress(%s)", e));
    }

    public Completable updateDeliveryAddress(String deliveryAddressId, DeliveryAddressRequest deliveryAddressRequest) {
        return mApi.getProfileRemoteApi()
                .updateDeliveryAddress(deliveryAddressId, deliveryAddressRequest)
                .retryWhen(mApi::retryPolicy)
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("Profile.updateDeliveryAddress(%s)", e));
    }

    /**
     * Settings are not cached locally; getSettings reads them back from the server.
     */
    public Completable updateSettings(SettingsRequest settings) {
        return mApi.getProfileRemoteApi()
                .updateSettings(settings)
                .retryWhen(mApi::retryPolicy)
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("ProfileRepository.updateSettings(%s)", e));
    }

    public Single<Settings> getSettings() {
        return mApi.getProfileRemoteApi()
                .getSettings()
                .retryWhen(mApi::retryPolicy)
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("ProfileRepository.getSettings(%s)", e));
    }

    /**
     * Unwraps cached CarEntity rows into Car objects in query order and logs the count and full
     * JSON at debug level; an empty table gives an empty list.
     */
    public Single<List<Car>> getAllCars() {
        return mDatabaseRepository.getProfileDao()
                .getAllCars()
                .map(cars -> {
                    List<Car> carList = new ArrayList<>();
                    for (CarEntity car : cars) {
                        carList.add(car.getCar());
                    }
                    Timber.tag(TAG).d("getAllCars::size: %s", cars.size());
                    Timber.tag(TAG).d("getAllCars: %s", new Gson().toJson(cars));
                    return carList;
                })
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("ProfileRepository.getAllCars(%s)", e));
    }

    /**
     * True when at least one car is cached; the rows are loaded only to be counted.
     */
    public Single<Boolean> hasLocalCars() {
        return mDatabaseRepository.getProfileDao()
                .getAllCars()
                .map(data -> !data.isEmpty())
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("ProfileRepository.hasLocalCars(%s)", e));
    }

    /**
     * Deletes one cached car by id when subscribed and echoes the id back; the lambda uses the
     * captured argument, which is the same value as s.
     */
    public Single<?> deleteCarById(String source) {
        return Single.just(source)
                .map(s -> {
                    mDatabaseRepository.getProfileDao().deleteCarById(source);
                    return s;
                })
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("ProfileRepository.deleteCarById(%s)", e));
    }

    /**
     * Sends the stored push token to the server when it differs from the token in the profile. It
     * returns early when PojoUtils.isNotNull reports the debug auth token, and when
     * isMatchPushToken holds. The request has its own subscription, so getRemoteProfile does not
     * wait for it and its failure is only reported.
     */
    private void updatePushToken(Profile profile) {
        if (PojoUtils.isNotNull(BuildConfig.DEBUG_AUTH_TOKEN)) {
            return;
        }
        if (isMatchPushToken(profile)) {
            return;
        }

        AppInfo appInfo = AppInfo.createAppInfoRequest(mPreferencesRepository.getPreferencesEntity()
                                                               .getPushToken());
        mApi.getAuthRemoteApi()
                .updatePushToken(appInfo)
                .retryWhen(mApi::retryPolicy)
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("ProfileRepository.updatePushToken(%s)", e))
                .subscribe(() -> {
                    // Success
                }, e -> RestException.report("ProfileRepository.updatePushToken(%s)", e));

    }

    /**
     * The && short-circuits, so profile.getAppInfo() is read only when a token is stored; a null
     * AppInfo then throws, which fails getRemoteProfile through doOnSuccess.
     */
    private boolean isMatchPushToken(Profile profile) {
        return PojoUtils.isNotNull(mPreferencesRepository.getPreferencesEntity().getPushToken()) && mPreferencesRepository.getPreferencesEntity()
                .getPushToken()
                .equals(profile.getAppInfo().getPushToken());
    }

    /**
     * Replaces the cached level table with the server list, each level keyed by its keycode, in
     * the same delete-then-insert order as obtainCars.
     */
    public Single<List<ProfileLevel>> getRemoteProfileLevels() {
        return mApi.getProfileLevelApi()
                .getProfileLevels()
                .retryWhen(mApi::retryPolicy)
                .map(res -> {
                    mDatabaseRepository.getProfileDao().deleteAllProfileLevels();
                    List<ProfileLevelEntity> profileLevelEntities = new ArrayList<>();
                    for (ProfileLevel profileLevel : res) {
                        ProfileLevelEntity profileLevelEntity = new ProfileLevelEntity();
                        profileLevelEntity.setKeycode(profileLevel.getKeycode());
                        profileLevelEntity.setProfileLevel(profileLevel);
                        profileLevelEntities.add(profileLevelEntity);
                    }
                    mDatabaseRepository.getProfileDao().insertProfileLevels(profileLevelEntities);
                    return res;
                })
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("ProfileRepository.getProfileLevels(%s)", e));
    }

    /**
     * True when the level cache holds at least one row.
     */
    public Single<Boolean> hasLocalProfileLevels() {
        return mDatabaseRepository.getProfileDao()
                .getProfileLevels()
                .map(levels -> !levels.isEmpty())
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("ProfileRepository.hasLocalProfileLevels(%s)", e));
    }

    /**
     * Unwraps cached level rows in query order; an empty cache gives an empty list.
     */
    public Single<List<ProfileLevel>> getLocalProfileLevels() {
        return mDatabaseRepository.getProfileDao()
                .getProfileLevels()
                .map(data -> {
                    List<ProfileLevel> list = new ArrayList<>();
                    for (ProfileLevelEntity profileLevel : data) {
                        list.add(profileLevel.getProfileLevel());
                    }
                    return list;
                })
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("ProfileRepository.getLocalProfileLevels(%s)", e));
    }
}
