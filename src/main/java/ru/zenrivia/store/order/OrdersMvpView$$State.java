/*
 * Sits between the orders presenter and its views. Each view method wraps its arguments in a
 * command, hands the command to the queue, and then forwards the call to every attached view. A
 * view that attaches later gets the kept commands replayed through their apply methods. The
 * strategy class passed to each command's constructor decides what the queue keeps. The list,
 * unread and loading commands use AddToEndSingleStrategy, which keeps only the newest command of
 * each name; errors use SkipStrategy.
 */
package ru.zenrivia.store.order;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.store.api.entities.pojo.order.OrderUnreadMessageList;

import shop.tornado.base.api.exception.RestException;

/**
 * Records every command in mViewCommands before delivering it, so views that attach later receive
 * the saved state.
 */
public class OrdersMvpView$$State extends MvpViewState<OrdersMvpView> implements OrdersMvpView {
  @Override
  public void onChangeListOrders(final List<RendererModel> models) {
    OnChangeListOrdersCommand command = new OnChangeListOrdersCommand(models);
    // beforeApply runs even when no view is attached, so the command is recorded before the early
    // return below can drop the direct call.
    mViewCommands.beforeApply(command);

    // With no views the call is not delivered now, and afterApply is skipped; only the queue's
    // copy remains for a view that attaches later.
    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (OrdersMvpView view : mViews) {
      view.onChangeListOrders(models);
    }

    // Runs only after every attached view has received the call.
    mViewCommands.afterApply(command);
  }

  @Override
  public void onChangeUnreadOrders(final OrderUnreadMessageList orderUnreadMessageList) {
    OnChangeUnreadOrdersCommand command = new OnChangeUnreadOrdersCommand(orderUnreadMessageList);
    mViewCommands.beforeApply(command);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (OrdersMvpView view : mViews) {
      view.onChangeUnreadOrders(orderUnreadMessageList);
    }

    mViewCommands.afterApply(command);
  }

  @Override
  public void setLoadingIndicator(final boolean active) {
    // For example, setLoadingIndicator(true) followed by setLoadingIndicator(false) leaves only
    // the false command in the queue, so a view attaching afterwards is not left showing a
    // spinner.
    SetLoadingIndicatorCommand command = new SetLoadingIndicatorCommand(active);
    mViewCommands.beforeApply(command);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (OrdersMvpView view : mViews) {
      view.setLoadingIndicator(active);
    }

    mViewCommands.afterApply(command);
  }

  @Override
  public void showError(final RestException restException) {
    ShowErrorCommand command = new ShowErrorCommand(restException);
    mViewCommands.beforeApply(command);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (OrdersMvpView view : mViews) {
      view.showError(restException);
    }

    mViewCommands.afterApply(command);
  }

  public class OnChangeListOrdersCommand extends ViewCommand<OrdersMvpView> {
    public final List<RendererModel> models;

    OnChangeListOrdersCommand(final List<RendererModel> models) {
      // The name passed here is what AddToEndSingleStrategy matches on, so a new order list
      // replaces the earlier list command instead of piling up.
      super("onChangeListOrders", AddToEndSingleStrategy.class);
      this.models = models;
    }

    @Override
    public void apply(OrdersMvpView mvpView) {
      mvpView.onChangeListOrders(models);
    }
  }

  public class OnChangeUnreadOrdersCommand extends ViewCommand<OrdersMvpView> {
    public final OrderUnreadMessageList orderUnreadMessageList;

    OnChangeUnreadOrdersCommand(final OrderUnreadMessageList orderUnreadMessageList) {
      super("onChangeUnreadOrders", AddToEndSingleStrategy.class);
      this.orderUnreadMessageList = orderUnreadMessageList;
    }

    @Override
    public void apply(OrdersMvpView mvpView) {
      mvpView.onChangeUnreadOrders(orderUnreadMessageList);
    }
  }

  public class SetLoadingIndicatorCommand extends ViewCommand<OrdersMvpView> {
    public final boolean active;

    SetLoadingIndicatorCommand(final boolean active) {
      super("setLoadingIndicator", AddToEndSingleStrategy.class);
      this.active = active;
    }

    @Override
    public void apply(OrdersMvpView mvpView) {
      mvpView.setLoadingIndicator(active);
    }
  }

  public class ShowErrorCommand extends ViewCommand<OrdersMvpView> {
    public final RestException restException;

    ShowErrorCommand(final RestException restException) {
      // SkipStrategy shows errors only to currently attached views and never replays them.
      super("showError", SkipStrategy.class);
      this.restException = restException;
    }

    @Override
    public void apply(OrdersMvpView mvpView) {
      mvpView.showError(restException);
    }
  }
}
