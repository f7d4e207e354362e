/*
 * Binds the activity's one presenter field for the com.arellomobile.mvp library.
 * getPresenterFields returns a list holding a single mPresenterBinder, which declares a LOCAL
 * ShipmentAddressPresenter under the field name "mPresenter" with a null tag. The library gets the
 * instance through providePresenter, which defers to the activity's own factory method, and bind
 * then stores it in the activity.
 */
package ru.zenrivia.store.map;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

import ru.zenrivia.store.address.shipment.ShipmentAddressPresenter;

public class NearAddressMapActivity$$PresentersBinder extends PresenterBinder<NearAddressMapActivity> {

    @Override
    public List<PresenterField<NearAddressMapActivity>> getPresenterFields() {
        List<PresenterField<NearAddressMapActivity>> presenters = new ArrayList<>();

        presenters.add(new mPresenterBinder());

        return presenters;
    }

    public class mPresenterBinder extends PresenterField<NearAddressMapActivity> {
        public mPresenterBinder() {
            super("mPresenter",
                    PresenterType.LOCAL,
                    null,
                    ShipmentAddressPresenter.class);
        }

        @Override
        public void bind(NearAddressMapActivity target, MvpPresenter presenter) {
            // The cast holds because the constructor above declares ShipmentAddressPresenter as
            // this field's presenter class.
            target.mPresenter = (ShipmentAddressPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(NearAddressMapActivity delegated) {
            return delegated.providePresenter();
        }
    }
}
