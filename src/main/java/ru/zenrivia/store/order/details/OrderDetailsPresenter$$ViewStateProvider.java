/*
 * Supplies the Moxy view-state object for OrderDetailsPresenter, returning a new
 * OrderDetailsMvpView$$State each time one is requested.
 */
package ru.zenrivia.store.order.details;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class OrderDetailsPresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new OrderDetailsMvpView$$State();
    }
}
