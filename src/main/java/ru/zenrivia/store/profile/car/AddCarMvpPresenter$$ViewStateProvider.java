/*
 * Hands AddCarMvpPresenter its view state, building a fresh AddCarMvpView$$State on each call to
 * buffer and replay view commands.
 */
package ru.zenrivia.store.profile.car;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class AddCarMvpPresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new AddCarMvpView$$State();
    }
}
