/*
 * Supplies Moxy with the view state for AddLoyaltyCardPresenter: each call to getViewState builds
 * a fresh AddLoyaltyCardMvpView$$State, which the presenter then drives through getViewState().
 */
package ru.zenrivia.store.profile.loyalty.add;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class AddLoyaltyCardPresenter$$ViewStateProvider extends ViewStateProvider {
    public AddLoyaltyCardPresenter$$ViewStateProvider() {
        super();
    }

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new AddLoyaltyCardMvpView$$State();
    }
}
