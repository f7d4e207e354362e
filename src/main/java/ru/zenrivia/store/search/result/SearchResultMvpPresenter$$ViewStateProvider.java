/*
 * Supplies the view state for SearchResultMvpPresenter: each getViewState call creates a new
 * SearchResultMvpView$$State, which queues and replays that presenter's view commands.
 */
package ru.zenrivia.store.search.result;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class SearchResultMvpPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new SearchResultMvpView$$State();
    }
}
