/*
 * Gives the MVP library a new SearchMvpView$$State, the command-recording view state used by
 * SearchPresenter.
 */
package ru.zenrivia.store.search;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

@SuppressWarnings("ALL")
public class SearchPresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new SearchMvpView$$State();
    }
}
