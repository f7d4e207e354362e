/*
 * Supplies the MVP library with the one presenter field of ShipmentAddressActivity.
 * getPresenterFields returns a list holding a single descriptor for that field. The descriptor
 * gets a new presenter from the activity's own factory method and writes that presenter back into
 * the activity's field.
 */
package ru.zenrivia.store.address.shipment;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class ShipmentAddressActivity$$PresentersBinder extends PresenterBinder<ShipmentAddressActivity> {

    @Override
    public List<PresenterField<ShipmentAddressActivity>> getPresenterFields() {
        List<PresenterField<ShipmentAddressActivity>> presenters = new ArrayList<>(1);

        mShipmentAddressPresenterBinder presenterBinder = new mShipmentAddressPresenterBinder();

        presenters.add(presenterBinder);

        return presenters;
    }

    public class mShipmentAddressPresenterBinder extends PresenterField<ShipmentAddressActivity> {
        public mShipmentAddressPresenterBinder() {
            // The tag, LOCAL scope, null presenter id and presenter class are handed to the base
            // PresenterField, which uses the class to know what type the factory yields.
            super("mShipmentAddressPresenter", PresenterType.LOCAL, null, ShipmentAddressPresenter.class);
        }

        @Override
        public void bind(ShipmentAddressActivity target, MvpPresenter presenter) {
            // bind receives the base MvpPresenter type, so a cast is needed; it holds because
            // providePresenter below always returns a ShipmentAddressPresenter.
            target.mShipmentAddressPresenter = (ShipmentAddressPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(ShipmentAddressActivity delegated) {
            return delegated.providePresenter();
        }

    }
}
