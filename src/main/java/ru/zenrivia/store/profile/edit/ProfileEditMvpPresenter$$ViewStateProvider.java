/*
 * Supplies the view state for ProfileEditMvpPresenter: each getViewState call returns a new
 * ProfileEditMvpView$$State instance.
 */
package ru.zenrivia.store.profile.edit;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class ProfileEditMvpPresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new ProfileEditMvpView$$State();
    }
}
