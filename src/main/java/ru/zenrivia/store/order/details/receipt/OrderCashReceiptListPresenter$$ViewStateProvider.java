/*
 * Gives the list presenter its view-state object, which queues and replays the view calls.
 */
package ru.zenrivia.store.order.details.receipt;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

// Generated code from Moxy. Do not modify!

public class OrderCashReceiptListPresenter$$ViewStateProvider extends ViewStateProvider {
  @Override
  public MvpViewState<? extends MvpView> getViewState() {
    return new OrderCashReceiptListMvpView$$State();
  }
}
