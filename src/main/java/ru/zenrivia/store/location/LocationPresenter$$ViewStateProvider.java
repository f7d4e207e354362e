/*
 * Supplies the MVP library with a fresh LocationMvpView$$State, the command-recording view state
 * behind LocationPresenter's getViewState().
 */
package ru.zenrivia.store.location;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class LocationPresenter$$ViewStateProvider extends ViewStateProvider
{

  @Override
  public MvpViewState<? extends MvpView> getViewState() {
    return new LocationMvpView$$State();
  }
}
