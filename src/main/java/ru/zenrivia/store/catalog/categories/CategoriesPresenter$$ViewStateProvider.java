/*
 * Gives Moxy a new CategoriesMvpView$$State, which becomes what the presenter's getViewState()
 * returns.
 */
package ru.zenrivia.store.catalog.categories;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class CategoriesPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new CategoriesMvpView$$State();
    }
}
