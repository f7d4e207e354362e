/*
 * Looks up a ScanGo shipment address by id and delivers the result to a callback on the main
 * thread. The repository request runs on the io scheduler, and its subscription is kept in a
 * CompositeDisposable so that clear can cancel a pending lookup.
 */
package ru.zenrivia.store.deeplink;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import ru.zenrivia.store.StoreApplication;
import ru.zenrivia.store.api.repository.AddressesRepository;

import shop.tornado.base.api.entities.pojo.address.ShipmentAddress;
import shop.tornado.base.api.utils.CollectionsUtils;

import timber.log.Timber;

public class DeepLinkUtils {

    CompositeDisposable mCompositeDisposable;

    public DeepLinkUtils() {
        mCompositeDisposable = new CompositeDisposable();
    }

    /**
     * Searches the "other" addresses first and then the favorites, and the first case-insensitive
     * match against the trimmed id wins. When nothing matches, or the request fails, the callback
     * receives null, so callers must handle a null address.
     */
    void findScanGo(String id, Consumer<ShipmentAddress> success) {
        final AddressesRepository addressesRepository = ((StoreApplication) StoreApplication.getInstance()).getRepositoriesFacade().getAddressesRepository();
        mCompositeDisposable.add(
                Single.just(1)
                        .flatMap(integer -> addressesRepository.getScanGoShipmentAddress())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(shipmentAddresses -> {
                            Timber.tag("sys_deeplink").d("scango stores success");
                            // A null list is wrapped as empty, so a response without one of the
                            // groups simply skips that loop.
                            for (ShipmentAddress shipmentAddress : CollectionsUtils.wrapListNonNull(shipmentAddresses.getOther())) {
                                Timber.tag("sys_deeplink").d("scango %s", shipmentAddress.getId());
                                // Assumes every address has a non-null id. For example, id " 17 "
                                // matches an address with id "17".
                                if (shipmentAddress.getId().equalsIgnoreCase(id.trim())) {
                                    success.accept(shipmentAddress);
                                    // The return stops the search here, so the null fallback below
                                    // runs only when neither list matched.
                                    return;
                                }
                            }
                            for (ShipmentAddress shipmentAddress : CollectionsUtils.wrapListNonNull(shipmentAddresses.getFavorites())) {
                                Timber.tag("sys_deeplink").d("scango: %s", shipmentAddress.getId());
                                if (shipmentAddress.getId().equalsIgnoreCase(id.trim())) {
                                    success.accept(shipmentAddress);
                                    return;
                                }
                            }

                            Timber.tag("sys_deeplink").d("scango: null");
                            success.accept(null);
                        }, throwable -> {
                            Timber.tag("sys_deeplink").d(throwable, "scango");
                            success.accept(null);
                        })
        );
    }

    void clear() {
        Timber.tag("sys_deeplink").d("utils: clear");
        // clear disposes pending lookups but leaves the container usable, so findScanGo can still
        // be called afterwards.
        mCompositeDisposable.clear();
    }
}
