/*
 * Fetches shipment addresses from the remote address API, retrying through the shared policy, and
 * keeps copies in two places. The regular list is written to the database, and the ScanGo list is
 * pushed to an in-memory processor. Readers then use hasLocalAddresses and
 * getLocalShipmentAddresses for the stored copy, or subscribe to the processor for the latest
 * ScanGo list.
 */
package ru.zenrivia.store.api.repository;

import android.location.Location;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.schedulers.Schedulers;

import ru.zenrivia.store.api.RetrofitApi;
import ru.zenrivia.store.api.database.entities.AddressesEntity;
import ru.zenrivia.store.api.entities.request.AddressFavoriteRequest;

import shop.tornado.base.api.entities.pojo.address.ShipmentAddresses;
import shop.tornado.base.api.exception.RestException;

public class AddressesRepository {

	private final RetrofitApi mApi;
	private final DatabaseRepository mDatabaseRepository;
	/**
	 * Holds the latest ScanGo addresses and replays them to each new subscriber, and stays empty
	 * until the first successful fetch.
	 */
	private final BehaviorProcessor<ShipmentAddresses> mScanGoStores = BehaviorProcessor.create();

	public AddressesRepository(RetrofitApi api,
	                           DatabaseRepository databaseRepository) {
		mApi = api;
		mDatabaseRepository = databaseRepository;
	}

	public Single<ShipmentAddresses> getShipmentAddresses(Location location) {
		// A null location falls back to the plain listing; otherwise its latitude and longitude
		// are sent with the request.
		return (location == null ?
				mApi.getAddressRemoteApi().getShipmentAddresses()
				:
				mApi.getAddressRemoteApi().getShipmentAddressesByCoordinates(
						location.getLatitude(),
						location.getLongitude()))
				.retryWhen(mApi::retryPolicy)
				.map((response) -> {
					// Each successful reply is written to the database before it is emitted, so an
					// insert error fails the Single.
					AddressesEntity entity = new AddressesEntity();
					entity.setShipmentAddresses(response);
					mDatabaseRepository.getAddressesDao().insert(entity);
					return response;
				})
				.subscribeOn(Schedulers.io())
				.doOnError(e -> RestException.report("AddressesRepository.getShipmentAddresses(%s)", e));
	}

	public Single<Boolean> hasLocalAddresses() {
		return mDatabaseRepository.getAddressesDao().getAddresses()
				.map((list) -> !list.isEmpty())
				.subscribeOn(Schedulers.io())
				.doOnError(e -> RestException.report("AddressesRepository.getLocalShipmentAddresses(%s)", e));
	}

	/**
	 * Reads the first stored entity. On an empty table get(0) throws and the Single fails, a case
	 * that hasLocalAddresses lets callers check first.
	 */
	public Single<ShipmentAddresses> getLocalShipmentAddresses() {
		return mDatabaseRepository.getAddressesDao().getAddresses()
				.map((list) -> list.get(0).getShipmentAddresses())
				.subscribeOn(Schedulers.io())
				.doOnError(e -> RestException.report("AddressesRepository.getShipmentAddresses(%s)", e));
	}

	public Completable addShipmentAddressToFavorites(String addressId) {
		return mApi.getAddressRemoteApi()
				.insertShipmentAddressToFavorites(
						AddressFavoriteRequest.getAddressFavoriteRequest(addressId))
				.retryWhen(mApi::retryPolicy)
				.subscribeOn(Schedulers.io())
				.doOnError(e -> RestException.report("AddressesRepository.addShipmentAddressToFavorites(%s)", e));
	}

	public Completable deleteShipmentAddressFromFavorites(String addressId) {
		return mApi.getAddressRemoteApi().deleteShipmentAddressFromFavorites(addressId)
				.retryWhen(mApi::retryPolicy)
				.subscribeOn(Schedulers.io())
				.doOnError(e -> RestException.report("AddressesRepository.deleteShipmentAddressFromFavorites(%s)", e));
	}

	public Single<ShipmentAddresses> getScanGoShipmentAddress() {
		return mApi.getAddressRemoteApi()
				.getScanGoShipmentAddresses()
				.retryWhen(mApi::retryPolicy)
				.map((response) -> {
					// Pushing before returning means processor subscribers see the new list as
					// soon as the fetch succeeds.
					mScanGoStores.onNext(response);
					return response;
				})
				.subscribeOn(Schedulers.io())
				.doOnError(e -> RestException.report("AddressesRepository.getScanGoShipmentAddress(%s)", e));
	}

	/**
	 * Returns the processor itself rather than a read-only Flowable, so holders can also push into
	 * it.
	 */
	public BehaviorProcessor<ShipmentAddresses> getLocalScanGoShipmentAddress() {
		return mScanGoStores;
	}
}
