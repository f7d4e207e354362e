/*
 * Supplies the MVP library with a new LevelsMvpView$$State each time a LevelsDialogPresenter needs
 * its view state.
 */
package ru.zenrivia.store.profile.loyalty.levels;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class LevelsDialogPresenter$$ViewStateProvider extends ViewStateProvider {

  @Override
  public MvpViewState<? extends MvpView> getViewState() {
    return new LevelsMvpView$$State();
  }
}
