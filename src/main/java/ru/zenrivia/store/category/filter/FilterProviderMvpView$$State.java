/*
 * Queues and forwards the two calls FilterProviderMvpView inherits from BaseView, in the same
 * steps as the category filter state: queue with beforeApply, return early when no view is
 * attached, call every view, then afterApply.
 */
package ru.zenrivia.store.category.filter;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import shop.tornado.base.api.exception.RestException;

public class FilterProviderMvpView$$State extends MvpViewState<FilterProviderMvpView> implements FilterProviderMvpView {

  @Override
  public void setLoadingIndicator(boolean isLoading) {
    SetLoadingIndicatorCommand setLoadingIndicatorCommand = new SetLoadingIndicatorCommand(isLoading);
    mViewCommands.beforeApply(setLoadingIndicatorCommand);

    // With no view attached, a loading command stays queued for replay, while an error is dropped.
    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for(FilterProviderMvpView view : mViews) {
      view.setLoadingIndicator(isLoading);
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

    for(FilterProviderMvpView view : mViews) {
      view.showError(restException);
    }

    mViewCommands.afterApply(showErrorCommand);
  }

  public class SetLoadingIndicatorCommand extends ViewCommand<FilterProviderMvpView> {
    public final boolean isLoading;

    SetLoadingIndicatorCommand(boolean isLoading) {
      // Only the newest loading value is kept, replacing any earlier one, so a new view sees the
      // current state.
      super("setLoadingIndicator", AddToEndSingleStrategy.class);
      this.isLoading = isLoading;
    }

    @Override
    public void apply(FilterProviderMvpView mvpView) {
      mvpView.setLoadingIndicator(isLoading);
    }
  }

  public class ShowErrorCommand extends ViewCommand<FilterProviderMvpView> {
    public final RestException restException;

    ShowErrorCommand(RestException restException) {
      // SkipStrategy keeps nothing, so an error raised while no view is attached is lost.
      super("showError", SkipStrategy.class);
      this.restException = restException;
    }

    @Override
    public void apply(FilterProviderMvpView mvpView) {
      mvpView.showError(restException);
    }
  }
}
