/*
 * Gives the presenter framework a new AuthSmsMvpView$$State each time a view state is requested
 * for this presenter.
 */
package ru.zenrivia.store.auth.sms;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class AuthSmsPresenter$$ViewStateProvider extends ViewStateProvider {
  @Override
  public MvpViewState<? extends MvpView> getViewState() {
    return new AuthSmsMvpView$$State();
  }
}
