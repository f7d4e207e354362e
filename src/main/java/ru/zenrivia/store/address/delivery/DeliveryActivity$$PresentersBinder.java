/*
 * Moxy presenter binder for DeliveryActivity. It lists one presenter field, mPresenter, as a local
 * presenter, gets instances from the activity's provideDeliveryMvpPresenter and writes them back
 * into that field.
 */
package ru.zenrivia.store.address.delivery;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class DeliveryActivity$$PresentersBinder extends PresenterBinder<DeliveryActivity> {

    @Override
    public List<PresenterField<DeliveryActivity>> getPresenterFields() {
        List<PresenterField<DeliveryActivity>> presenters = new ArrayList<>(1);

        mPresenterBinder presenterBinder = new mPresenterBinder();
        presenters.add(presenterBinder);

        return presenters;
    }

    /**
     * Presenter binder
     */
    public class mPresenterBinder extends PresenterField<DeliveryActivity> {
        public mPresenterBinder() {
            // LOCAL ties the presenter to this activity rather than to a shared global instance.
            super("mPresenter", PresenterType.LOCAL, null, DeliveryMvpPresenter.class);
        }

        @Override
        public void bind(DeliveryActivity target, MvpPresenter presenter) {
            // The cast holds because providePresenter obtains the instance from
            // provideDeliveryMvpPresenter, which returns a DeliveryMvpPresenter.
            target.mPresenter = (DeliveryMvpPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(DeliveryActivity delegated) {
            return delegated.provideDeliveryMvpPresenter();
        }
    }

}
