/*
 * Gives the MVP library a new MainMvpView$$State for MainMvpPresenter; its getViewState calls
 * reach the attached views through this state.
 */
package ru.zenrivia.store.main;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

// Generated code. Do not modify!
public class MainMvpPresenter$$ViewStateProvider extends ViewStateProvider {
  @Override
  public MvpViewState<? extends MvpView> getViewState() {
    return new MainMvpView$$State();
  }
}
