/*
 * Returns a new OrderRepeatPaymentMvpView$$State whenever asked, giving
 * OrderRepeatPaymentPresenter the view-state object that its getViewState calls reach.
 */
package ru.zenrivia.store.order.repeat;

import com.arellomobile.mvp.ViewStateProvider;

public class OrderRepeatPaymentPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public com.arellomobile.mvp.viewstate.MvpViewState<? extends com.arellomobile.mvp.MvpView> getViewState() {
        return new ru.zenrivia.store.order.repeat.OrderRepeatPaymentMvpView$$State();
    }
}
