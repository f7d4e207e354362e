/*
 * Gives Moxy a new ChangeLocationMvpView$$State for each ChangeLocationPresenter, and that object
 * is what getViewState returns.
 */
package ru.zenrivia.store.location;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class ChangeLocationPresenter$$ViewStateProvider extends ViewStateProvider {
  @Override
  public MvpViewState<? extends MvpView> getViewState() {
    return new ChangeLocationMvpView$$State();
  }
}
