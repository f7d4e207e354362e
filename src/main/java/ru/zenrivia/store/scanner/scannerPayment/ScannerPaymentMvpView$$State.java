/*
 * Stands between the presenter and its views. Each view call is wrapped as a command, which is
 * queued according to its strategy, sent to every attached view, and then marked as applied.
 * setLoadingIndicator keeps only its latest value for views that attach later. showError reaches
 * only the views attached at the moment of the call.
 */
package ru.zenrivia.store.scanner.scannerPayment;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import shop.tornado.base.api.exception.RestException;

public class ScannerPaymentMvpView$$State extends MvpViewState<ScannerPaymentMvpView> implements ScannerPaymentMvpView {


    @Override
    public void setLoadingIndicator(boolean visible) {
        SetLoadingIndicatorCommand setLoadingIndicatorCommand = new SetLoadingIndicatorCommand(visible);
        // beforeApply runs even when no view is attached, so a queued command can still be
        // replayed to views attached later.
        mViewCommands.beforeApply(setLoadingIndicatorCommand);

        // With no views attached, the early return also skips afterApply.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ScannerPaymentMvpView view : mViews) {
            view.setLoadingIndicator(visible);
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

        for (ScannerPaymentMvpView view : mViews) {
            view.showError(exception);
        }

        mViewCommands.afterApply(showErrorCommand);
    }

    public class SetLoadingIndicatorCommand extends ViewCommand<ScannerPaymentMvpView> {
        public final boolean visible;

        SetLoadingIndicatorCommand(boolean visible) {
            // AddToEndSingleStrategy keeps one command per tag, so calling true and then false
            // leaves only false for a view attaching later.
            super("setLoadingIndicator", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(ScannerPaymentMvpView mvpView) {
            mvpView.setLoadingIndicator(visible);
        }
    }

    public class ShowErrorCommand extends ViewCommand<ScannerPaymentMvpView> {
        public final RestException exception;

        ShowErrorCommand(RestException exception) {
            // SkipStrategy keeps nothing in the queue, so an error raised while no view is
            // attached is never shown.
            super("showError", SkipStrategy.class);
            this.exception = exception;
        }

        @Override
        public void apply(ScannerPaymentMvpView mvpView) {
            mvpView.showError(exception);
        }
    }
}
