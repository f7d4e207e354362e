/*
 * Returns a new OrderCreateMvpView$$State on every getViewState call, giving the presenter its
 * view-state object.
 */
package ru.zenrivia.store.order.create;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class OrderCreatePresenter$$ViewStateProvider extends ViewStateProvider {
  @Override
  public MvpViewState<? extends MvpView> getViewState() {
    return new OrderCreateMvpView$$State();
  }
}
