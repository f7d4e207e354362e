/*
 * Stands between the presenter and any attached views. Each view method first records a command
 * through mViewCommands.beforeApply, then forwards the call to every attached view, then calls
 * afterApply. When no view is attached, the call stops after recording, so a later view can get
 * the command replayed as its strategy allows. The nested command classes keep the arguments and
 * name a strategy: success events append, loading state keeps only the latest, and errors are
 * never stored.
 */
package ru.zenrivia.store.auth.password;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import shop.tornado.base.api.exception.RestException;

public class AuthPasswordMvpView$$State extends MvpViewState<AuthPasswordMvpView> implements AuthPasswordMvpView {

    @Override
    public void onAuthSuccess() {
        OnAuthSuccessCommand onAuthSuccessCommand = new OnAuthSuccessCommand();
        mViewCommands.beforeApply(onAuthSuccessCommand);

        // With no views attached, afterApply is skipped and the command stays in the queue as its
        // strategy left it.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for(AuthPasswordMvpView view : mViews) {
            view.onAuthSuccess();
        }

        mViewCommands.afterApply(onAuthSuccessCommand);
    }

    @Override
    public void onEnterBySmsSuccess() {
        OnEnterBySmsSuccessCommand onEnterBySmsSuccessCommand = new OnEnterBySmsSuccessCommand();
        mViewCommands.beforeApply(onEnterBySmsSuccessCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for(AuthPasswordMvpView view : mViews) {
            view.onEnterBySmsSuccess();
        }

        mViewCommands.afterApply(onEnterBySmsSuccessCommand);
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        SetLoadingIndicatorCommand setLoadingIndicatorCommand = new SetLoadingIndicatorCommand(active);
        mViewCommands.beforeApply(setLoadingIndicatorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for(AuthPasswordMvpView view : mViews) {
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
        for(AuthPasswordMvpView view : mViews) {
            view.showError(restException);
        }

        mViewCommands.afterApply(showErrorCommand);
    }

    /**
     * AddToEndStrategy keeps every call in order, so a view that attaches after sign-in still
     * receives onAuthSuccess.
     */
    public class OnAuthSuccessCommand extends ViewCommand<AuthPasswordMvpView> {
        OnAuthSuccessCommand() {
            super("onAuthSuccess", AddToEndStrategy.class);
        }

        @Override
        public void apply(AuthPasswordMvpView mvpView) {
            mvpView.onAuthSuccess();
        }
    }

    public class OnEnterBySmsSuccessCommand extends ViewCommand<AuthPasswordMvpView> {
        OnEnterBySmsSuccessCommand() {
            super("onEnterBySmsSuccess", AddToEndStrategy.class);
        }

        @Override
        public void apply(AuthPasswordMvpView mvpView) {
            mvpView.onEnterBySmsSuccess();
        }
    }

    /**
     * AddToEndSingleStrategy removes an earlier command of this type before adding the new one, so
     * only the latest state is replayed. For example, true followed by false replays just false.
     */
    public class SetLoadingIndicatorCommand extends ViewCommand<AuthPasswordMvpView> {
        public final boolean active;
        SetLoadingIndicatorCommand(boolean active) {
            super("setLoadingIndicator", AddToEndSingleStrategy.class);
            this.active = active;
        }

        @Override
        public void apply(AuthPasswordMvpView mvpView) {
            mvpView.setLoadingIndicator(active);
        }
    }

    /**
     * SkipStrategy stores nothing, so an error raised while no view is attached is dropped instead
     * of shown later.
     */
    public class ShowErrorCommand extends ViewCommand<AuthPasswordMvpView> {
        public final RestException restException;
        ShowErrorCommand(RestException restException) {
            super("showError", SkipStrategy.class);
            this.restException = restException;
        }

        @Override
        public void apply(AuthPasswordMvpView mvpView) {
            mvpView.showError(restException);
        }
    }
}
