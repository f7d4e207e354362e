/*
 * Gives the MVP library the view state that sits between AuthPasswordMvpPresenter and its views, a
 * new instance on every call.
 */
package ru.zenrivia.store.auth.password;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class AuthPasswordMvpPresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new AuthPasswordMvpView$$State();
    }
}
