/*
 * Gives the courier presenter a new CourierMvpView$$State, which queues view commands while no
 * courier screen is attached.
 */
package ru.zenrivia.store.order.details.courier;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class CourierPresenter$$ViewStateProvider extends ViewStateProvider {
  @Override
  public MvpViewState<? extends MvpView> getViewState() {
    return new CourierMvpView$$State();
  }
}
