/*
 * Sits between the presenter and every attached MoreElementsMvpView. Each call is wrapped in a
 * command object, handed to the command queue, forwarded to each attached view and then reported
 * back to the queue. The queue keeps commands according to their strategy, so a view that attaches
 * later, for example after a rotation, is brought up to date by replaying them. All five methods
 * follow the same order of beforeApply, forward and afterApply, with the same early return when no
 * view is attached.
 */
package ru.zenrivia.store.product.more;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.store.api.entities.pojo.products.ProductMoreElements;

import shop.tornado.base.api.exception.RestException;

public class MoreElementsMvpView$$State extends MvpViewState<MoreElementsMvpView> implements MoreElementsMvpView {
  @Override
  public void onProductsChange(final List<RendererModel> models, final ProductMoreElements productMoreElements, final boolean isShowSort) {
    OnProductsChangeCommand command = new OnProductsChangeCommand(models, productMoreElements, isShowSort);
    // beforeApply runs even when no view is attached, so the command can still be queued and
    // replayed when a view attaches.
    mViewCommands.beforeApply(command);

    // Returning here skips afterApply, so only the queueing done by beforeApply takes effect.
    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (MoreElementsMvpView mMoreElementsMvpView : mViews) {
      mMoreElementsMvpView.onProductsChange(models, productMoreElements, isShowSort);
    }

    mViewCommands.afterApply(command);
  }

  @Override
  public void isLastPage() {
    IsLastPageCommand command = new IsLastPageCommand();
    mViewCommands.beforeApply(command);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (MoreElementsMvpView mMoreElementsMvpView : mViews) {
      mMoreElementsMvpView.isLastPage();
    }

    mViewCommands.afterApply(command);
  }

  @Override
  public void isLoadPagination(final boolean load) {
    IsLoadPaginationCommand command = new IsLoadPaginationCommand(load);
    mViewCommands.beforeApply(command);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (MoreElementsMvpView mMoreElementsMvpView : mViews) {
      mMoreElementsMvpView.isLoadPagination(load);
    }

    mViewCommands.afterApply(command);
  }

  @Override
  public void setLoadingIndicator(final boolean active) {
    SetLoadingIndicatorCommand command = new SetLoadingIndicatorCommand(active);
    mViewCommands.beforeApply(command);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (MoreElementsMvpView mMoreElementsMvpView : mViews) {
      mMoreElementsMvpView.setLoadingIndicator(active);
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

    for (MoreElementsMvpView mMoreElementsMvpView : mViews) {
      mMoreElementsMvpView.showError(restException);
    }

    mViewCommands.afterApply(command);
  }

  /**
   * Keeps the call's arguments so that the same call can be replayed on a view that attaches
   * later; the list is held by reference.
   */
  public class OnProductsChangeCommand extends ViewCommand<MoreElementsMvpView> {
    public final List<RendererModel> models;

    public final ProductMoreElements productMoreElements;

    public final boolean isShowSort;

    OnProductsChangeCommand(final List<RendererModel> models, final ProductMoreElements productMoreElements,
        final boolean isShowSort) {
      // With AddToEndSingleStrategy, a new command of this type replaces the earlier one and moves
      // to the end of the queue, so only the latest product list is replayed.
      super("onProductsChange", AddToEndSingleStrategy.class);
      this.models = models;
      this.productMoreElements = productMoreElements;
      this.isShowSort = isShowSort;
    }

    @Override
    public void apply(MoreElementsMvpView mvpView) {
      mvpView.onProductsChange(models, productMoreElements, isShowSort);
    }
  }

  /**
   * Carries no data; being kept in the queue is enough for a reattached view to learn that paging
   * has finished.
   */
  public class IsLastPageCommand extends ViewCommand<MoreElementsMvpView> {
    IsLastPageCommand() {
      super("isLastPage", AddToEndSingleStrategy.class);
    }

    @Override
    public void apply(MoreElementsMvpView mvpView) {
      mvpView.isLastPage();
    }
  }

  public class IsLoadPaginationCommand extends ViewCommand<MoreElementsMvpView> {
    public final boolean load;

    IsLoadPaginationCommand(final boolean load) {
      super("isLoadPagination", AddToEndSingleStrategy.class);
      this.load = load;
    }

    @Override
    public void apply(MoreElementsMvpView mvpView) {
      mvpView.isLoadPagination(load);
    }
  }

  public class SetLoadingIndicatorCommand extends ViewCommand<MoreElementsMvpView> {
    public final boolean active;

    SetLoadingIndicatorCommand(final boolean active) {
      super("setLoadingIndicator", AddToEndSingleStrategy.class);
      this.active = active;
    }

    @Override
    public void apply(MoreElementsMvpView mvpView) {
      mvpView.setLoadingIndicator(active);
    }
  }

  public class ShowErrorCommand extends ViewCommand<MoreElementsMvpView> {
    public final RestException restException;

    ShowErrorCommand(final RestException restException) {
      // SkipStrategy keeps nothing in the queue, so an error raised while no view is attached is
      // lost and never replayed.
      super("showError", SkipStrategy.class);
      this.restException = restException;
    }

    @Override
    public void apply(MoreElementsMvpView mvpView) {
      mvpView.showError(restException);
    }
  }
}
