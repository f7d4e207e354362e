package ru.zenrivia.store.auth.phone;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

/**
 * Gives the presenter a new AuthPhoneMvpView$$State when a view state is asked for.
 */
public class AuthPhonePresenter$$ViewStateProvider extends ViewStateProvider {
  @Override
  public MvpViewState<? extends MvpView> getViewState() {
    return new AuthPhoneMvpView$$State();
  }
}
