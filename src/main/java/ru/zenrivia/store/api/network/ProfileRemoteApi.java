/*
 * Retrofit declarations for profile data, settings, cars, avatar and delivery addresses, all
 * resolved against one base URL where ./ names the base itself. Reads return Single bodies, while
 * most writes return Completable, which signals only success or failure and discards any response
 * body.
 */
package ru.zenrivia.store.api.network;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;

import ru.zenrivia.store.api.entities.pojo.address.DeliveryAddress;
import ru.zenrivia.store.api.entities.pojo.profile.Settings;
import ru.zenrivia.store.api.entities.request.CarRequest;
import ru.zenrivia.store.api.entities.request.DeliveryAddressRequest;
import ru.zenrivia.store.api.entities.request.RegistrationRequest;
import ru.zenrivia.store.api.entities.request.SettingsRequest;

import shop.tornado.base.api.entities.pojo.car.Car;
import shop.tornado.base.api.entities.pojo.profile.Profile;

public interface ProfileRemoteApi {

	@GET("./")
	Single<Profile> getProfile();

	@GET("settings")
	Single<Settings> getSettings();

	@GET("cars")
	Single<List<Car>> getCars();

	/**
	 * Response<Void> makes Retrofit emit a non-2xx reply as a value instead of an error, so the
	 * caller must check the status code itself.
	 */
	@PUT("./")
	Single<Response<Void>> updateProfile(@Body RegistrationRequest body);

	@PUT("settings")
	Completable updateSettings(@Body SettingsRequest body);

	/**
	 * The caller builds the Part, including its form field name and content type.
	 */
	@Multipart
	@POST("avatar")
	Completable uploadAvatar(@Part MultipartBody.Part image);

	@POST("cars")
	Completable createCar(@Body CarRequest body);

	/**
	 * Create posts to the collection with no id, while update and delete address one car by the id
	 * in the path.
	 */
	@PUT("cars/{carId}")
	Completable updateCar(@Path("carId") String carId, @Body CarRequest body);

	@DELETE("cars/{carId}")
	Completable deleteCar(@Path("carId") String carId);

	@POST("shipping_address")
	Completable createDeliveryAddress(@Body DeliveryAddressRequest body);

	@PUT("shipping_address/{addressId}")
	Completable updateDeliveryAddress(
			@Path("addressId") String addressId, @Body DeliveryAddressRequest body);

	@GET("shipping_address")
	Single<List<DeliveryAddress>> getDeliveryAddress();

	@DELETE("shipping_address/{addressId}")
	Completable deleteDeliveryAddress(@Path("addressId") String addressId);
}
