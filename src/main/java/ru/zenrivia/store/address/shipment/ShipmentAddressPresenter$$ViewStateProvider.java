/*
 * Supplies a new ShipmentAddressMvpView$$State on each getViewState call, giving
 * ShipmentAddressPresenter the view state through which its commands reach attached views.
 */
package ru.zenrivia.store.address.shipment;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class ShipmentAddressPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new ru.zenrivia.store.address.shipment.ShipmentAddressMvpView$$State();
    }
}
