/*
 * Loads the user's favourite shipment addresses from AddressesRepository, turns them into renderer
 * models and pushes them to the view state. obtainFavoritesAddresses first checks for a local
 * copy. If one exists, it renders the local data and starts a separate remote request that renders
 * again when it returns. Otherwise it shows the loading indicator and fetches remotely. All
 * subscriptions share one CompositeDisposable, which onDestroy disposes.
 */
package ru.zenrivia.store.address.favorites;

import android.location.Location;

import com.arellomobile.mvp.MvpPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.store.address.shipment.renderer.ShipmentRendererView;
import ru.zenrivia.store.api.RepositoriesFacade;
import ru.zenrivia.store.api.repository.AddressesRepository;
import shop.tornado.base.api.utils.CollectionsUtils;

import shop.tornado.base.api.entities.pojo.address.ShipmentAddress;
import shop.tornado.base.api.entities.pojo.address.ShipmentAddresses;
import shop.tornado.base.api.exception.RestException;

public class FavoritesAddressPresenter extends MvpPresenter<FavoritesAddressMvpView> {
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    private final AddressesRepository mAddressesRepository;

    /**
     * Set only by setLocation; until then it is null and is passed to getShipmentAddresses as is.
     */
    private Location mLocation;

    public FavoritesAddressPresenter(RepositoriesFacade repositoriesFacade) {
        mAddressesRepository = repositoriesFacade.getAddressesRepository();
    }

    public void obtainFavoritesAddresses() {
        // doFinally clears the loading indicator however this chain ends, even in the local branch
        // that never set it, which also stops a pull-to-refresh spinner; errors go to
        // RestException.check with the view state.
        mCompositeDisposable.add(mAddressesRepository.hasLocalAddresses()
                .observeOn(AndroidSchedulers.mainThread())
                .map(hasLocalAddresses -> {
                    // Runs on the main thread because it touches the view state; the indicator is
                    // shown only when there is nothing local to display.
                    if (!hasLocalAddresses) {
                        getViewState().setLoadingIndicator(true);
                    }

                    return hasLocalAddresses;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(hasLocalAddresses -> {
                    if (hasLocalAddresses) {
                        // Starts an independent remote load whose result calls makeModels on its
                        // own, while this chain renders the local result returned next.
                        obtainRemoteShipmentAddresses();

                        return mAddressesRepository.getLocalShipmentAddresses();
                    } else {
                        return mAddressesRepository.getShipmentAddresses(mLocation);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> getViewState().setLoadingIndicator(false))
                .subscribe(this::makeModels,
                        throwable -> RestException.check(throwable, getViewState()))
        );
    }

    private void obtainRemoteShipmentAddresses() {
        mCompositeDisposable.add(mAddressesRepository.getShipmentAddresses(mLocation)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::makeModels,
                        throwable -> RestException.check(throwable, getViewState()))
        );
    }

    private void makeModels(ShipmentAddresses shipmentAddresses) {
        List<RendererModel> list = new ArrayList<>();

        // An empty favourites list skips the loop, yet onChangedList is still called below, so the
        // screen is cleared rather than left with old rows.
        if (!CollectionsUtils.wrapListNonNull(shipmentAddresses.getFavorites()).isEmpty()) {
            for (ShipmentAddress shipmentAddress : shipmentAddresses.getFavorites()) {
                // Each entry is marked favourite and its collect seconds set to zero before
                // wrapping; three favourites become three models, all flagged favourite.
                shipmentAddress.setFavorite(1);
                shipmentAddress.setCollectSeconds(0L);

                list.add(new ShipmentRendererView.ShipmentRendererModel(shipmentAddress));
            }
        }

        getViewState().onChangedList(list);
    }

    public void deleteShipmentAddressFromFavorites(String id) {
        // The deletion completes without a value, and its completion reloads the whole list
        // through obtainFavoritesAddresses instead of removing the row locally.
        mCompositeDisposable.add(mAddressesRepository
                .deleteShipmentAddressFromFavorites(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::obtainFavoritesAddresses,
                        throwable -> RestException.check(throwable, getViewState()))
        );
    }

    public void setLocation(Location location) {
        mLocation = location;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every pending load and deletion; anything added to the disposed
        // CompositeDisposable afterwards is disposed at once.
        mCompositeDisposable.dispose();
    }
}
