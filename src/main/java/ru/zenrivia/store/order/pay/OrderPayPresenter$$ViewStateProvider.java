/*
 * Supplies a new OrderPayMvpView$$State on every getViewState call; this is the view state type
 * for OrderPayPresenter.
 */
package ru.zenrivia.store.order.pay;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class OrderPayPresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new ru.zenrivia.store.order.pay.OrderPayMvpView$$State();
    }
}
