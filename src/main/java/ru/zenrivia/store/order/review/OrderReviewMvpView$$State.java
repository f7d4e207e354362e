/*
 * Sits between OrderReviewPresenter and the attached views. Each view call is wrapped in a
 * command, handed to the command queue, then applied to every attached view. With no view
 * attached, the method returns after beforeApply, and the command is kept or dropped by its
 * strategy until a view attaches. onSuccessCreateReview runs once, setLoadingIndicator keeps only
 * its latest value, and showError is never kept.
 */
package ru.zenrivia.store.order.review;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;

import shop.tornado.base.api.exception.RestException;

public class OrderReviewMvpView$$State extends MvpViewState<ru.zenrivia.store.order.review.OrderReviewMvpView> implements ru.zenrivia.store.order.review.OrderReviewMvpView {

    @Override
    public void onSuccessCreateReview() {
        OnSuccessCreateReviewCommand onSuccessCreateReviewCommand = new OnSuccessCreateReviewCommand();
        mViewCommands.beforeApply(onSuccessCreateReviewCommand);

        // Returning here skips afterApply, so a one-time command is not yet removed and runs when
        // a view attaches.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ru.zenrivia.store.order.review.OrderReviewMvpView view : mViews) {
            view.onSuccessCreateReview();
        }

        // afterApply lets the strategy drop the command once it has reached the views, so a
        // one-time success is not shown again.
        mViewCommands.afterApply(onSuccessCreateReviewCommand);
    }

    @Override
    public void setLoadingIndicator(boolean loading) {
        // The command carries the flag, so a replay restores the last loading state.
        SetLoadingIndicatorCommand setLoadingIndicatorCommand = new SetLoadingIndicatorCommand(loading);
        mViewCommands.beforeApply(setLoadingIndicatorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ru.zenrivia.store.order.review.OrderReviewMvpView view : mViews) {
            view.setLoadingIndicator(loading);
        }

        mViewCommands.afterApply(setLoadingIndicatorCommand);
    }

    @Override
    public void showError(RestException exception) {
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(exception);
        mViewCommands.beforeApply(showErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ru.zenrivia.store.order.review.OrderReviewMvpView view : mViews) {
            view.showError(exception);
        }

        mViewCommands.afterApply(showErrorCommand);
    }

    public class OnSuccessCreateReviewCommand extends ViewCommand<ru.zenrivia.store.order.review.OrderReviewMvpView> {
        OnSuccessCreateReviewCommand() {
            // OneExecutionStateStrategy removes this command after it has been applied once.
            super("onSuccessCreateReview", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ru.zenrivia.store.order.review.OrderReviewMvpView mvpView) {
            mvpView.onSuccessCreateReview();
        }
    }

    public class SetLoadingIndicatorCommand extends ViewCommand<ru.zenrivia.store.order.review.OrderReviewMvpView> {
        public final boolean loading;

        SetLoadingIndicatorCommand(boolean loading) {
            // AddToEndSingleStrategy keeps only the newest setLoadingIndicator command, so a view
            // that attaches later sees just the last true or false.
            super("setLoadingIndicator", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);

            this.loading = loading;
        }

        @Override
        public void apply(ru.zenrivia.store.order.review.OrderReviewMvpView mvpView) {
            mvpView.setLoadingIndicator(loading);
        }
    }

    public class ShowErrorCommand extends ViewCommand<ru.zenrivia.store.order.review.OrderReviewMvpView> {
        public final RestException exception;

        ShowErrorCommand(RestException exception) {
            // SkipStrategy does not queue the error, so it is lost if no view is attached when it
            // is raised.
            super("showError", com.arellomobile.mvp.viewstate.strategy.SkipStrategy.class);

            this.exception = exception;
        }

        @Override
        public void apply(ru.zenrivia.store.order.review.OrderReviewMvpView mvpView) {
            mvpView.showError(exception);
        }
    }

}
