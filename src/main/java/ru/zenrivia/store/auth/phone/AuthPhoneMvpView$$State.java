/*
 * Stands between AuthPhonePresenter and its views: every AuthPhoneMvpView call is turned into a
 * command object that records the arguments, a tag and a strategy. All four methods follow one
 * order: beforeApply lets the strategy store, replace or ignore the command, then the call goes
 * directly to each attached view, then afterApply lets the strategy drop what was just delivered.
 * When no view is attached the method returns before afterApply, so whatever beforeApply stored
 * stays queued and reaches the next view through apply.
 */
package ru.zenrivia.store.auth.phone;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import shop.tornado.base.api.exception.RestException;

/**
 * Moxy view-state proxy. Each call is handed to the command queue before the live views are
 * checked, so a call made while no view is attached is kept, by its strategy, for the next view.
 */
public class AuthPhoneMvpView$$State extends MvpViewState<ru.zenrivia.store.auth.phone.AuthPhoneMvpView> implements ru.zenrivia.store.auth.phone.AuthPhoneMvpView {

    /**
     * Keeps the resend timeout so a replay shows the same countdown value the presenter passed.
     */
    public class OnSmsSentCommand extends ViewCommand<ru.zenrivia.store.auth.phone.AuthPhoneMvpView> {
        public final long timeout;

        OnSmsSentCommand(long timeout) {
            super("onSmsSent", OneExecutionStateStrategy.class);
            this.timeout = timeout;
        }

        @Override
        public void apply(ru.zenrivia.store.auth.phone.AuthPhoneMvpView mvpView) {
            mvpView.onSmsSent(timeout);
        }
    }

    @Override
    public void onSmsSent(long timeout) {
        OnSmsSentCommand onSmsSentCommand = new OnSmsSentCommand(timeout);
        mViewCommands.beforeApply(onSmsSentCommand);

        // Returning here skips afterApply, so a one-execution command stays queued and is run once
        // on the next view that attaches.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(ru.zenrivia.store.auth.phone.AuthPhoneMvpView view : mViews) {
            view.onSmsSent(timeout);
        }

        // OneExecutionStateStrategy drops the command here, so it is not replayed to a later view.
        mViewCommands.afterApply(onSmsSentCommand);
    }

    public class OnEnterPasswordCommand extends ViewCommand<ru.zenrivia.store.auth.phone.AuthPhoneMvpView> {
        OnEnterPasswordCommand() {
            super("onEnterPassword", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ru.zenrivia.store.auth.phone.AuthPhoneMvpView mvpView) {
            mvpView.onEnterPassword();
        }
    }

    @Override
    public void onEnterPassword() {
        OnEnterPasswordCommand onEnterPasswordCommand = new OnEnterPasswordCommand();
        // With no view attached the switch to the password step waits in the queue in the same way
        // as onSmsSent.
        mViewCommands.beforeApply(onEnterPasswordCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(ru.zenrivia.store.auth.phone.AuthPhoneMvpView view : mViews) {
            view.onEnterPassword();
        }

        mViewCommands.afterApply(onEnterPasswordCommand);
    }

    /**
     * With no view attached, setLoadingIndicator(true) followed by setLoadingIndicator(false)
     * leaves only the false command queued, so a returning view shows no progress.
     */
    public class SetLoadingIndicatorCommand extends ViewCommand<ru.zenrivia.store.auth.phone.AuthPhoneMvpView> {
        public final boolean active;

        SetLoadingIndicatorCommand(boolean active) {
            // Repeated calls replace one another, so a reattached view gets only the last flag.
            super("setLoadingIndicator", AddToEndSingleStrategy.class);
            this.active = active;
        }

        @Override
        public void apply(ru.zenrivia.store.auth.phone.AuthPhoneMvpView mvpView) {
            mvpView.setLoadingIndicator(active);
        }
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        SetLoadingIndicatorCommand setLoadingIndicatorCommand = new SetLoadingIndicatorCommand(active);
        mViewCommands.beforeApply(setLoadingIndicatorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(ru.zenrivia.store.auth.phone.AuthPhoneMvpView view : mViews) {
            view.setLoadingIndicator(active);
        }

        // This strategy keeps the command after delivery, so a view attached later still gets the
        // current flag.
        mViewCommands.afterApply(setLoadingIndicatorCommand);
    }

    /**
     * SkipStrategy: the error is not stored, so an error raised while no view is attached is lost.
     */
    public class ShowErrorCommand extends ViewCommand<ru.zenrivia.store.auth.phone.AuthPhoneMvpView> {
        /**
         * The presenter passes either the error of a failed request or a RestException built with
         * CodeException.UNKNOWN_EXCEPTION for an unexpected response type.
         */
        public final RestException restException;

        ShowErrorCommand(RestException restException) {
            super("showError", SkipStrategy.class);
            this.restException = restException;
        }

        @Override
        public void apply(ru.zenrivia.store.auth.phone.AuthPhoneMvpView mvpView) {
            mvpView.showError(restException);
        }
    }

    @Override
    public void showError(RestException restException) {
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(restException);
        mViewCommands.beforeApply(showErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        // Every attached view receives the same RestException instance.
        for(ru.zenrivia.store.auth.phone.AuthPhoneMvpView view : mViews) {
            view.showError(restException);
        }

        mViewCommands.afterApply(showErrorCommand);
    }
}
