/*
 * Supplies a new LoyaltyMvpView$$State each time getViewState is called, as LoyaltyMainPresenter's
 * view state.
 */
package ru.zenrivia.store.loyalty;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class LoyaltyMainPresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new LoyaltyMvpView$$State();
    }
}
