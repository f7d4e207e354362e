/*
 * Moxy view state for PushMvpView that the presenter talks to in place of real views. Each view
 * method builds a command holding its arguments, hands it to mViewCommands.beforeApply, forwards
 * the call to every attached view, then calls afterApply. The strategy class given in each
 * command's constructor decides whether the command is kept and replayed to views that attach
 * later, so changing a strategy changes what a re-created screen sees.
 */
package shop.tornado.base.notifications;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import shop.tornado.base.api.exception.RestException;

public class PushMvpView$$State extends MvpViewState<shop.tornado.base.notifications.PushMvpView> implements shop.tornado.base.notifications.PushMvpView {
    @Override
    public void onPush(shop.tornado.base.api.entities.notification.PushModel pushModel) {
        OnPushCommand onPushCommand = new OnPushCommand(pushModel);
        // Recorded before delivery so the strategy can queue it even when no view is attached yet.
        mViewCommands.beforeApply(onPushCommand);

        // With no view attached the method returns here: onPush and showError use SkipStrategy, so
        // such calls are lost, while a setLoadingIndicator call stays queued for replay.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (shop.tornado.base.notifications.PushMvpView view : mViews) {
            view.onPush(pushModel);
        }

        // Runs only after every attached view got the call, letting the strategy prune its queue.
        mViewCommands.afterApply(onPushCommand);
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        SetLoadingIndicatorCommand setLoadingIndicatorCommand = new SetLoadingIndicatorCommand(active);
        mViewCommands.beforeApply(setLoadingIndicatorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (shop.tornado.base.notifications.PushMvpView view : mViews) {
            view.setLoadingIndicator(active);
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

        for (shop.tornado.base.notifications.PushMvpView view : mViews) {
            view.showError(exception);
        }

        mViewCommands.afterApply(showErrorCommand);
    }

    public class OnPushCommand extends ViewCommand<shop.tornado.base.notifications.PushMvpView> {
        public final shop.tornado.base.api.entities.notification.PushModel pushModel;

        OnPushCommand(shop.tornado.base.api.entities.notification.PushModel pushModel) {
            // SkipStrategy keeps no copy, so a push reaches only the views attached at that
            // moment.
            super("onPush", SkipStrategy.class);
            this.pushModel = pushModel;
        }

        @Override
        public void apply(shop.tornado.base.notifications.PushMvpView mvpView) {
            mvpView.onPush(pushModel);
        }
    }

    public class SetLoadingIndicatorCommand extends ViewCommand<shop.tornado.base.notifications.PushMvpView> {
        public final boolean active;

        SetLoadingIndicatorCommand(boolean active) {
            // AddToEndSingleStrategy keeps just the latest indicator state, so a view attaching
            // later gets the current value rather than every toggle.
            super("setLoadingIndicator", AddToEndSingleStrategy.class);
            this.active = active;
        }

        @Override
        public void apply(shop.tornado.base.notifications.PushMvpView mvpView) {
            mvpView.setLoadingIndicator(active);
        }
    }

    public class ShowErrorCommand extends ViewCommand<shop.tornado.base.notifications.PushMvpView> {
        public final RestException exception;

        ShowErrorCommand(RestException exception) {
            super("showError", SkipStrategy.class);
            this.exception = exception;
        }

        @Override
        public void apply(shop.tornado.base.notifications.PushMvpView mvpView) {
            mvpView.showError(exception);
        }
    }
}
