/*
 * Sits between the list presenter and its views, and records each view call as a command. Each
 * call first registers its command with mViewCommands through beforeApply. If no view is attached,
 * it returns and keeps the command for later. Otherwise it forwards the call to every attached
 * view and then runs afterApply. Each command's strategy decides what is kept for views that
 * attach later: onReceiptsChanged and setLoadingIndicator keep only their latest call, and
 * showError is not kept.
 */
package ru.zenrivia.store.order.details.receipt;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;

import shop.tornado.base.api.exception.RestException;

public class OrderCashReceiptListMvpView$$State extends MvpViewState<OrderCashReceiptListMvpView> implements OrderCashReceiptListMvpView {
  @Override
  public void onReceiptsChanged(List<RendererModel> models) {
    OnReceiptsChangedCommand onReceiptsChangedCommand = new OnReceiptsChangedCommand(models);
    // The command is registered before the early return. This is what lets a view that attaches
    // later still receive the latest models.
    mViewCommands.beforeApply(onReceiptsChangedCommand);

    // With no attached views nothing is forwarded, and afterApply is skipped.
    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for(OrderCashReceiptListMvpView view : mViews) {
      view.onReceiptsChanged(models);
    }

    // afterApply runs only after the call reached every attached view.
    mViewCommands.afterApply(onReceiptsChangedCommand);
  }

  @Override
  public void setLoadingIndicator(boolean active) {
    SetLoadingIndicatorCommand setLoadingIndicatorCommand = new SetLoadingIndicatorCommand(active);
    mViewCommands.beforeApply(setLoadingIndicatorCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for(OrderCashReceiptListMvpView view : mViews) {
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

    for(OrderCashReceiptListMvpView view : mViews) {
      view.showError(restException);
    }

    mViewCommands.afterApply(showErrorCommand);
  }

  public class OnReceiptsChangedCommand extends ViewCommand<OrderCashReceiptListMvpView> {
    public final List<RendererModel> models;

    OnReceiptsChangedCommand(List<RendererModel> models) {
      // With this strategy, a new onReceiptsChanged call replaces the previous stored one. A
      // returning view therefore gets only the newest list.
      super("onReceiptsChanged", AddToEndSingleStrategy.class);
      this.models = models;
    }

    @Override
    public void apply(OrderCashReceiptListMvpView mvpView) {
      mvpView.onReceiptsChanged(models);
    }
  }

  public class SetLoadingIndicatorCommand extends ViewCommand<OrderCashReceiptListMvpView> {
    public final boolean active;

    SetLoadingIndicatorCommand(boolean active) {
      // Keeps only the latest loading state, so a reattached view sees the current true or false
      // value.
      super("setLoadingIndicator", AddToEndSingleStrategy.class);
      this.active = active;
    }

    @Override
    public void apply(OrderCashReceiptListMvpView mvpView) {
      mvpView.setLoadingIndicator(active);
    }
  }

  public class ShowErrorCommand extends ViewCommand<OrderCashReceiptListMvpView> {
    public final RestException restException;

    ShowErrorCommand(RestException restException) {
      // With this skip strategy the error is not kept. A view that is not attached when the error
      // happens never sees it.
      super("showError", SkipStrategy.class);
      this.restException = restException;
    }

    @Override
    public void apply(OrderCashReceiptListMvpView mvpView) {
      mvpView.showError(restException);
    }
  }
}
