/*
 * Supplies the presenter's view state: each call to getViewState creates a fresh
 * LoyaltyMpvView$$State that buffers view commands and replays them to views.
 */
package ru.zenrivia.store.profile.loyalty;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class LoyaltyPresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new LoyaltyMpvView$$State();
    }
}
