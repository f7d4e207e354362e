/*
 * Tells the Moxy presenter framework that StoresMapActivity has one presenter field, mPresenter, a
 * local presenter with no tag. The presenter is built by the activity's own providePresenter() and
 * then assigned back into that field.
 */
package ru.zenrivia.store.map;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

import ru.zenrivia.store.address.shipment.ShipmentAddressPresenter;

public class StoresMapActivity$$PresentersBinder extends PresenterBinder<StoresMapActivity> {
    @Override
    public List<PresenterField<StoresMapActivity>> getPresenterFields() {
        // A single entry, because the activity declares only one injected presenter.
        List<PresenterField<StoresMapActivity>> list = new ArrayList<>(1);
        list.add(new mPresenterBinder());
        return list;
    }

    public class mPresenterBinder extends PresenterField<StoresMapActivity> {
        public mPresenterBinder() {
            // The name must match the activity's field, and ShipmentAddressPresenter is the
            // presenter class the framework creates and stores.
            super("mPresenter", PresenterType.LOCAL, null, ShipmentAddressPresenter.class);
        }

        @Override
        public void bind(StoresMapActivity target, MvpPresenter presenter) {
            // The cast relies on providePresenter returning a ShipmentAddressPresenter, which the
            // activity's factory method does.
            target.mPresenter = (ShipmentAddressPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(StoresMapActivity target) {
            return target.providePresenter();
        }
    }
}
