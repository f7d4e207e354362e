/*
 * Tells the MVP library how to fill the two presenter fields of OrderDetailsActivity.
 * getPresenterFields returns one PresenterField per presenter. For each one, providePresenter
 * calls the activity's own provider method, and bind then writes the resulting instance into the
 * activity field of the same name.
 */
package ru.zenrivia.store.order.details;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailsActivity$$PresentersBinder extends PresenterBinder<OrderDetailsActivity> {
    @Override
    public List<PresenterField<OrderDetailsActivity>> getPresenterFields() {
        List<PresenterField<OrderDetailsActivity>> presenters = new ArrayList<>();
        presenters.add(new mOrderDetailsPresenterBinder());
        presenters.add(new mLocationCourierPresenterBinder());
        return presenters;
    }

    public class mOrderDetailsPresenterBinder extends PresenterField<OrderDetailsActivity> {
        public mOrderDetailsPresenterBinder() {
            // The tag repeats the activity field name, and the class is the one bind casts to.
            // Keep both in step with the field if it is renamed or retyped.
            super("mOrderDetailsPresenter", PresenterType.LOCAL, null, OrderDetailsPresenter.class);
        }

        @Override
        public void bind(OrderDetailsActivity target, MvpPresenter presenter) {
            // The cast throws ClassCastException if a presenter of another class is handed over.
            // The activity field must not be private, or this assignment will not compile.
            target.mOrderDetailsPresenter = (OrderDetailsPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(OrderDetailsActivity delegated) {
            return delegated.provideOrderDetailsPresenter();
        }
    }

    public class mLocationCourierPresenterBinder extends PresenterField<OrderDetailsActivity> {
        public mLocationCourierPresenterBinder() {
            super("mLocationCourierPresenter", PresenterType.LOCAL, null, LocationCourierPresenter.class);
        }

        @Override
        public void bind(OrderDetailsActivity target, MvpPresenter presenter) {
            target.mLocationCourierPresenter = (LocationCourierPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(OrderDetailsActivity delegated) {
            return delegated.provideLocationCourierPresenter();
        }
    }
}
