/*
 * Supplies the view-state object for the city-choice presenter: each call to getViewState builds a
 * new ChangeLocationDialogView$$State, which records view commands and replays them.
 */
package ru.zenrivia.store.location.dialog;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class ChangeLocationDialogPresenter$$ViewStateProvider extends ViewStateProvider {
    public ChangeLocationDialogPresenter$$ViewStateProvider() {
    }

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new ChangeLocationDialogView$$State();
    }
}
