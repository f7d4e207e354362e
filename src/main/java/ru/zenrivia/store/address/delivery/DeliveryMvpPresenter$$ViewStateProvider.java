/*
 * Gives the presenter framework a new DeliveryMvpView$$State to hold and replay commands for the
 * delivery view.
 */
package ru.zenrivia.store.address.delivery;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class DeliveryMvpPresenter$$ViewStateProvider extends ViewStateProvider {
  @Override
  public MvpViewState<? extends MvpView> getViewState() {
    return new DeliveryMvpView$$State();
  }
}
