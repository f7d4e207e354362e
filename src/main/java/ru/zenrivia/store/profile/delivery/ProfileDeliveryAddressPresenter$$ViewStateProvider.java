/*
 * Gives the MVP library the command-recording view state that the presenter uses as its view.
 */
package ru.zenrivia.store.profile.delivery;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class ProfileDeliveryAddressPresenter$$ViewStateProvider
        extends ViewStateProvider {
    public MvpViewState<? extends MvpView> getViewState() {
        return new ProfileDeliveryAddressMvpView$$State();
    }
}
