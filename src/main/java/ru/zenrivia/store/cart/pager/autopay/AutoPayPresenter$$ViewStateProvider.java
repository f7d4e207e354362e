/*
 * Supplies the presenter with the view-state object that records and replays commands for the
 * auto-pay view.
 */
package ru.zenrivia.store.cart.pager.autopay;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class AutoPayPresenter$$ViewStateProvider extends ViewStateProvider {
  @Override
  public MvpViewState<? extends MvpView> getViewState() {
    return new AutoPayMvpView$$State();
  }
}
