package ru.zenrivia.store.profile;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

/**
 * Supplies a fresh ProfileMvpView$$State for the presenter. It holds view commands while no view
 * is attached.
 */
public class ProfileMvpPresenter$$ViewStateProvider extends ViewStateProvider {
  public ProfileMvpPresenter$$ViewStateProvider() {
  }

  @Override
  public MvpViewState<? extends MvpView> getViewState() {
    return new ProfileMvpView$$State();
  }
}
