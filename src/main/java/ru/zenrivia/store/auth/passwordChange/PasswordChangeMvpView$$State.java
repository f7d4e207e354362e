/*
 * View state standing between the password-change presenter and its screens. Each view method
 * wraps its call in a command, records it in the command queue, applies it to every attached view
 * and then notifies the queue again. When no view is attached, the call stops after recording, so
 * the queue's strategy decides what is replayed later. Errors use SkipStrategy and are not kept,
 * the loading flag keeps only its latest value, and each success call is kept in order.
 */
package ru.zenrivia.store.auth.passwordChange;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import shop.tornado.base.api.exception.RestException;

public class PasswordChangeMvpView$$State extends MvpViewState<PasswordChangeMvpView> implements PasswordChangeMvpView {
    public class ShowErrorCommand extends ViewCommand<PasswordChangeMvpView> {
        public final RestException restException;

        ShowErrorCommand(RestException restException) {
            super("showError", SkipStrategy.class);
            this.restException = restException;
        }

        @Override
        public void apply(PasswordChangeMvpView mvpView) {
            mvpView.showError(restException);
        }
    }

    public class SetLoadingIndicatorCommand extends ViewCommand<PasswordChangeMvpView> {
        public final boolean arg0;

        SetLoadingIndicatorCommand(boolean active) {
            // AddToEndSingle keeps just the newest loading command, so a reattached view sees only
            // the current state.
            super("setLoadingIndicator", AddToEndSingleStrategy.class);
            this.arg0 = active;
        }

        @Override
        public void apply(PasswordChangeMvpView mvpView) {
            mvpView.setLoadingIndicator(arg0);
        }
    }

    public class OnUpdateSuccessCommand extends ViewCommand<PasswordChangeMvpView> {
        OnUpdateSuccessCommand() {
            super("onUpdateSuccess", AddToEndStrategy.class);
        }

        @Override
        public void apply(PasswordChangeMvpView mvpView) {
            mvpView.onUpdateSuccess();
        }
    }

    @Override
    public void onUpdateSuccess() {
        OnUpdateSuccessCommand command = new OnUpdateSuccessCommand();
        // The command is recorded before the attach check so it can be replayed when a view
        // attaches later. afterApply runs only when views actually received it.
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PasswordChangeMvpView view : mViews) {
            view.onUpdateSuccess();
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        SetLoadingIndicatorCommand command = new SetLoadingIndicatorCommand(active);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PasswordChangeMvpView view : mViews) {
            view.setLoadingIndicator(active);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void showError(RestException restException) {
        ShowErrorCommand command = new ShowErrorCommand(restException);
        // Under SkipStrategy, an error raised while no view is attached is not kept for replay.
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PasswordChangeMvpView view : mViews) {
            view.showError(restException);
        }

        mViewCommands.afterApply(command);
    }
}
