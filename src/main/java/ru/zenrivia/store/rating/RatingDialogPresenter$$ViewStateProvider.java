/*
 * Gives RatingDialogPresenter a new RatingDialogMvpView$$State, which buffers its calls to the
 * rating dialog and forwards them.
 */
package ru.zenrivia.store.rating;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class RatingDialogPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new RatingDialogMvpView$$State();
    }
}
