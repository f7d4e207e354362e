/*
 * Tells the Moxy MVP library how to fill OrderPayActivity's presenter field. getPresenterFields
 * returns a single descriptor: its providePresenter asks the activity to build the presenter, and
 * its bind casts the result and stores it in mPresenter.
 */
package ru.zenrivia.store.order.pay;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class OrderPayActivity$$PresentersBinder extends PresenterBinder<OrderPayActivity> {
    @Override
    public List<PresenterField<OrderPayActivity>> getPresenterFields() {
        List<PresenterField<OrderPayActivity>> arrayList = new ArrayList<>();
        arrayList.add(new mPresenterBinder());
        return arrayList;
    }

    public class mPresenterBinder extends PresenterField<OrderPayActivity> {
        public mPresenterBinder() {
            // The name must match the activity field that bind writes. LOCAL ties the presenter to
            // this activity rather than sharing it globally.
            super("mPresenter", PresenterType.LOCAL, null, OrderPayPresenter.class);
        }

        @Override
        public void bind(OrderPayActivity orderPayActivity, MvpPresenter mvpPresenter) {
            orderPayActivity.mPresenter = (OrderPayPresenter) mvpPresenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(OrderPayActivity orderPayActivity) {
            return orderPayActivity.providePresenter();
        }
    }
}
