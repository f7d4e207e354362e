/*
 * Loads the user's delivery addresses from the profile repository and turns them into list models
 * for the view, along with the position of the default address. Changing the default sends a
 * settings update and then fetches the list again, so the view always shows what the server
 * reports. All requests observe on the Android main thread and are held in one CompositeDisposable
 * that is cleared when the presenter is destroyed. Failures are passed to RestException.check
 * along with the view state.
 */
package ru.zenrivia.store.profile.delivery;

import com.arellomobile.mvp.MvpPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.store.api.RepositoriesFacade;
import ru.zenrivia.store.api.entities.pojo.address.DeliveryAddress;
import ru.zenrivia.store.api.entities.request.SettingsRequest;
import ru.zenrivia.store.api.repository.ProfileRepository;
import ru.zenrivia.store.api.utils.PojoUtils;
import ru.zenrivia.store.profile.delivery.renderer.ProfileDeliveryAddressRendererModel;

import shop.tornado.base.api.exception.RestException;

public class ProfileDeliveryAddressPresenter extends MvpPresenter<ProfileDeliveryAddressMvpView> {

    private final ProfileRepository mProfileRepository;

    private final CompositeDisposable mCompositeDisposable;

    public ProfileDeliveryAddressPresenter(RepositoriesFacade repositoriesFacade) {
        mProfileRepository = repositoriesFacade.getProfileRepository();
        // Collects every subscription so that onDestroy can cancel requests that are still in
        // flight.
        mCompositeDisposable = new CompositeDisposable();
    }

    public void obtainDeliveryAddresses() {
        mCompositeDisposable.add(mProfileRepository.getDeliveryAddresses()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    int defaultIndex = getDefaultDeliveryAddress(list);
                    // A lone address without a default is saved as the default on the server; this
                    // pass still renders it with -1, and the re-fetch that follows the update
                    // shows it selected.
                    if(defaultIndex == -1 && list.size()==1) updateDefaultDeliveryAddress(list.get(0));
                    makeDeliveryAddressModels(list, defaultIndex);
                }, throwable -> RestException.check(throwable, getViewState())));
    }

    /**
     * Entries whose getAddress() is null are left out. The default index is mapped to its
     * position in the filtered list.
     */
    private void makeDeliveryAddressModels(List<DeliveryAddress> addresses, int defaultIndex) {
        List<RendererModel> result = new ArrayList<>();
        int selected = -1;
        for (int i = 0; i < addresses.size(); i++) {
            DeliveryAddress address = addresses.get(i);
            if(PojoUtils.isNotNull(address.getAddress())) {
                // Example: addresses [A with null address, B, C] and defaultIndex 2 give result
                // [B, C] and selected 1; if the default entry itself has a null address, selected
                // stays -1.
                if(i == defaultIndex) selected = result.size();
                result.add(new ProfileDeliveryAddressRendererModel(address));
            }
        }
        getViewState().onChangeListDeliveryAddresses(result, selected);
    }

    /**
     * Package-private so the activity's row click handler can call it directly with the tapped
     * address.
     */
    void updateDefaultDeliveryAddress(DeliveryAddress deliveryAddress) {
        SettingsRequest settingsRequest = new SettingsRequest();
        settingsRequest.setDefaultDeliveryAddress(deliveryAddress.getId());
        mCompositeDisposable.add(mProfileRepository.updateSettings(settingsRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::obtainDeliveryAddresses,
                        throwable -> RestException.check(throwable, getViewState())));
    }

    /**
     * Returns the index of the first entry flagged as default, or -1 for an empty list or when no
     * entry is flagged.
     */
    private int getDefaultDeliveryAddress(List<DeliveryAddress> addresses) {
        for (int i = 0; i < addresses.size(); i++) {
            if(addresses.get(i).isDefault()) return i;
        }
        return -1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear disposes the pending requests, so no result reaches the view state after
        // destruction.
        mCompositeDisposable.clear();
    }
}
