/*
 * Records each call the presenter makes on the SMS login view and forwards it to every attached
 * view, so that a view attaching later can be brought up to date. Each interface method wraps its
 * arguments in a ViewCommand, passes it to mViewCommands.beforeApply, calls the same method on
 * each attached view and then calls afterApply. When no view is attached, the method returns after
 * beforeApply and leaves the command with its strategy for later replay. The strategy class given
 * to each command's constructor decides what is kept: only the latest wait time and loading flag,
 * a success held until it has been delivered once, and errors not kept at all.
 */
package ru.zenrivia.store.auth.sms;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import shop.tornado.base.api.exception.RestException;

public class AuthSmsMvpView$$State extends MvpViewState<ru.zenrivia.store.auth.sms.AuthSmsMvpView> implements ru.zenrivia.store.auth.sms.AuthSmsMvpView {

    /**
     * Success has no arguments. Under OneExecutionStateStrategy it stays queued until some view
     * receives it and is dropped after that single delivery.
     */
    public class OnAuthSuccessCommand extends ViewCommand<ru.zenrivia.store.auth.sms.AuthSmsMvpView> {
        OnAuthSuccessCommand() {
            super("onAuthSuccess", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ru.zenrivia.store.auth.sms.AuthSmsMvpView mvpView) {
            mvpView.onAuthSuccess();
        }
    }

    @Override
    public void onAuthSuccess() {
        OnAuthSuccessCommand onAuthSuccessCommand = new OnAuthSuccessCommand();
        // The command is queued before the view check, so a success raised while no view is
        // attached still reaches the next view that attaches.
        mViewCommands.beforeApply(onAuthSuccessCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(ru.zenrivia.store.auth.sms.AuthSmsMvpView view : mViews) {
            view.onAuthSuccess();
        }

        // afterApply lets the strategy drop a command it has already applied. It runs only when at
        // least one view received the call.
        mViewCommands.afterApply(onAuthSuccessCommand);
    }

    public class OnWaitTimeCommand extends ViewCommand<ru.zenrivia.store.auth.sms.AuthSmsMvpView> {
        /**
         * Remaining seconds as passed by the presenter; the same value is replayed to views that
         * attach later.
         */
        public final long sec;

        OnWaitTimeCommand(long sec) {
            // AddToEndSingleStrategy replaces any earlier wait-time command, so a reattached view
            // sees only the most recent remaining time.
            super("onWaitTime", AddToEndSingleStrategy.class);
            this.sec = sec;
        }

        @Override
        public void apply(ru.zenrivia.store.auth.sms.AuthSmsMvpView mvpView) {
            mvpView.onWaitTime(sec);
        }
    }

    @Override
    public void onWaitTime(long sec) {
        OnWaitTimeCommand onWaitTimeCommand = new OnWaitTimeCommand(sec);
        mViewCommands.beforeApply(onWaitTimeCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(ru.zenrivia.store.auth.sms.AuthSmsMvpView view : mViews) {
            view.onWaitTime(sec);
        }

        mViewCommands.afterApply(onWaitTimeCommand);
    }

    public class SetLoadingIndicatorCommand extends ViewCommand<ru.zenrivia.store.auth.sms.AuthSmsMvpView> {
        public final boolean loading;

        SetLoadingIndicatorCommand(boolean loading) {
            // The same replace-the-previous rule applies to the loading flag: after true and then
            // false, a newly attached view receives only false.
            super("setLoadingIndicator", AddToEndSingleStrategy.class);
            this.loading = loading;
        }

        @Override
        public void apply(ru.zenrivia.store.auth.sms.AuthSmsMvpView mvpView) {
            mvpView.setLoadingIndicator(loading);
        }
    }

    @Override
    public void setLoadingIndicator(boolean loading) {
        SetLoadingIndicatorCommand setLoadingIndicatorCommand = new SetLoadingIndicatorCommand(loading);
        mViewCommands.beforeApply(setLoadingIndicatorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(ru.zenrivia.store.auth.sms.AuthSmsMvpView view : mViews) {
            view.setLoadingIndicator(loading);
        }

        mViewCommands.afterApply(setLoadingIndicatorCommand);
    }

    public class ShowErrorCommand extends ViewCommand<ru.zenrivia.store.auth.sms.AuthSmsMvpView> {
        public final RestException restException;

        ShowErrorCommand(RestException restException) {
            // SkipStrategy stores nothing, so an error reaches only the views attached at that
            // moment.
            super("showError", SkipStrategy.class);
            this.restException = restException;
        }

        @Override
        public void apply(ru.zenrivia.store.auth.sms.AuthSmsMvpView mvpView) {
            mvpView.showError(restException);
        }
    }

    @Override
    public void showError(RestException restException) {
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(restException);
        mViewCommands.beforeApply(showErrorCommand);

        // With no view attached, the error is lost here, because beforeApply kept nothing for it.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(ru.zenrivia.store.auth.sms.AuthSmsMvpView view : mViews) {
            view.showError(restException);
        }

        mViewCommands.afterApply(showErrorCommand);
    }
}
