/*
 * Sits between the receipt presenter and its views, and records each view call as a command. Each
 * call registers its command with mViewCommands through beforeApply. If no view is attached it
 * returns early. Otherwise it calls every attached view and then runs afterApply. The strategies
 * differ by command: the receipt result is kept until it has been run once, the loading state
 * keeps only its latest value, and errors are dropped when no view is attached.
 */
package ru.zenrivia.store.order.details.receipt;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import ru.zenrivia.store.api.entities.pojo.order.OrderReceipt;

import shop.tornado.base.api.exception.RestException;

public class OrderCashReceiptMvpView$$State extends MvpViewState<OrderCashReceiptMvpView> implements OrderCashReceiptMvpView {
  @Override
  public void onSuccessCashReceipt(OrderReceipt orderReceipt) {
    OnSuccessCashReceiptCommand onSuccessCashReceiptCommand = new OnSuccessCashReceiptCommand(orderReceipt);
    // Registering the command before the view check is what stores the receipt when the network
    // call finishes while no view is attached.
    mViewCommands.beforeApply(onSuccessCashReceiptCommand);

    // If no views are attached, forwarding is skipped and afterApply is not reached.
    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for(OrderCashReceiptMvpView view : mViews) {
      view.onSuccessCashReceipt(orderReceipt);
    }

    // Under the one-execution strategy, afterApply is the step after which the command stops being
    // kept.
    mViewCommands.afterApply(onSuccessCashReceiptCommand);
  }

  @Override
  public void setLoadingIndicator(boolean active) {
    SetLoadingIndicatorCommand setLoadingIndicatorCommand = new SetLoadingIndicatorCommand(active);
    mViewCommands.beforeApply(setLoadingIndicatorCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for(OrderCashReceiptMvpView view : mViews) {
      view.setLoadingIndicator(active);
    }

    mViewCommands.afterApply(setLoadingIndicatorCommand);
  }

  @Override
  public void showError(RestException restException) {
    ShowErrorCommand showErrorCommand = new ShowErrorCommand(restException);
    mViewCommands.beforeApply(showErrorCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for(OrderCashReceiptMvpView view : mViews) {
      view.showError(restException);
    }

    mViewCommands.afterApply(showErrorCommand);
  }

  public class OnSuccessCashReceiptCommand extends ViewCommand<OrderCashReceiptMvpView> {
    public final OrderReceipt orderReceipt;

    OnSuccessCashReceiptCommand(OrderReceipt orderReceipt) {
      // The receipt is delivered once. If no view was attached at the time, it is delivered once
      // to the next view that attaches.
      super("onSuccessCashReceipt", OneExecutionStateStrategy.class);
      this.orderReceipt = orderReceipt;
    }

    @Override
    public void apply(OrderCashReceiptMvpView mvpView) {
      mvpView.onSuccessCashReceipt(orderReceipt);
    }
  }

  public class SetLoadingIndicatorCommand extends ViewCommand<OrderCashReceiptMvpView> {
    public final boolean active;

    SetLoadingIndicatorCommand(boolean active) {
      // Only the latest loading state is kept, so a reattached view shows either the progress bar
      // or the content, matching the current state.
      super("setLoadingIndicator", AddToEndSingleStrategy.class);
      this.active = active;
    }

    @Override
    public void apply(OrderCashReceiptMvpView mvpView) {
      mvpView.setLoadingIndicator(active);
    }
  }

  public class ShowErrorCommand extends ViewCommand<OrderCashReceiptMvpView> {
    public final RestException restException;

    ShowErrorCommand(RestException restException) {
      // The error is passed only to views attached right now and is never replayed later.
      super("showError", SkipStrategy.class);
      this.restException = restException;
    }

    @Override
    public void apply(OrderCashReceiptMvpView mvpView) {
      mvpView.showError(restException);
    }
  }
}
