package ru.zenrivia.store.order;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

/**
 * Supplies a fresh OrdersMvpView$$State for the presenter. It holds view commands while no view
 * is attached.
 */
public class OrdersPresenter$$ViewStateProvider extends ViewStateProvider {
  public OrdersPresenter$$ViewStateProvider() {
  }

  @Override
  public MvpViewState<? extends MvpView> getViewState() {
    return new OrdersMvpView$$State();
  }
}
