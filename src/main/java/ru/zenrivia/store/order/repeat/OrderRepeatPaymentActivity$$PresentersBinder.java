/*
 * Tells the MVP library how to create and attach the activity's single presenter.
 * getPresenterFields returns a one-entry list describing the mPresenter field. The library uses
 * providePresenter to build the instance and bind to store it back into the activity.
 */
package ru.zenrivia.store.order.repeat;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class OrderRepeatPaymentActivity$$PresentersBinder extends PresenterBinder<ru.zenrivia.store.order.repeat.OrderRepeatPaymentActivity> {

    @Override
    public List<PresenterField<ru.zenrivia.store.order.repeat.OrderRepeatPaymentActivity>> getPresenterFields() {
        List<PresenterField<ru.zenrivia.store.order.repeat.OrderRepeatPaymentActivity>> fields = new ArrayList<PresenterField<ru.zenrivia.store.order.repeat.OrderRepeatPaymentActivity>>(1);
        
        fields.add(new mPresenterBinder());
        return fields;
    }

    public class mPresenterBinder extends PresenterField<OrderRepeatPaymentActivity> {

        public mPresenterBinder() {
            // The field is registered under the name "mPresenter" as a LOCAL presenter, with a
            // null tag, typed to OrderRepeatPaymentPresenter.
            super("mPresenter", PresenterType.LOCAL, null, OrderRepeatPaymentPresenter.class);
        }

        @Override
        public void bind(ru.zenrivia.store.order.repeat.OrderRepeatPaymentActivity target, MvpPresenter presenter) {
            // The cast holds because providePresenter returns an OrderRepeatPaymentPresenter for
            // this field.
            target.mPresenter = (OrderRepeatPaymentPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(ru.zenrivia.store.order.repeat.OrderRepeatPaymentActivity delegated) {
            // Delegating to the activity lets it build the presenter from its launch Intent
            // extras.
            return delegated.provideOrderRepeatPaymentPresenter();
        }
    }

}
