/*
 * Gives the presenter a fresh view state for its view, through which every view call is recorded
 * and forwarded.
 */
package ru.zenrivia.store.auth.captcha;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class AuthCaptchaMvpPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new AuthCaptchaMvpView$$State();
    }
}
