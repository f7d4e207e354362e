/*
 * Supplies the registration presenter's view state: each call returns a new command-recording
 * RegistrationMvpView$$State for Moxy.
 */
package ru.zenrivia.store.auth.registration;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class RegistrationMvpPresenter$$ViewStateProvider extends ViewStateProvider
{
  public MvpViewState<? extends MvpView> getViewState()
  {
    return new RegistrationMvpView$$State();
  }
}
