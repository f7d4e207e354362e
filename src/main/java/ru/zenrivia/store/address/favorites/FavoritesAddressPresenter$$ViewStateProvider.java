/*
 * Gives FavoritesAddressPresenter a fresh FavoritesAddressMvpView$$State, which its getViewState()
 * calls pass through on the way to the screen.
 */
package ru.zenrivia.store.address.favorites;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class FavoritesAddressPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new FavoritesAddressMvpView$$State();
    }
}
