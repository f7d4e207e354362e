/*
 * Supplies the MVP library with a fresh command-queue view state for the password-change
 * presenter, which buffers and replays calls to its view.
 */
package ru.zenrivia.store.auth.passwordChange;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class PasswordChangeMvpPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new PasswordChangeMvpView$$State();
    }
}
