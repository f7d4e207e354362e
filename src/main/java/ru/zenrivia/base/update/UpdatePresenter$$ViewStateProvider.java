/*
 * Supplies Moxy with the view state for UpdatePresenter, creating a new UpdateView$$State on each
 * call.
 */
package ru.zenrivia.base.update;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class UpdatePresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new UpdateView$$State();
    }
}
