/*
 * Gives Moxy a new FavoritesMvpView$$State whenever FavoritesPresenter needs a view state.
 */
package ru.zenrivia.store.favorites;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class FavoritesPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new FavoritesMvpView$$State();
    }
}
