/*
 * Stands between the presenter and its attached views. Each view method wraps its arguments in a
 * command, lets the command queue record it by the command's strategy, and forwards the call to
 * every attached view. With no view attached the call is only recorded, so it can be replayed when
 * a view attaches later, and afterApply runs only after a real delivery.
 */
package ru.zenrivia.store.auth.captcha;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import shop.tornado.base.api.exception.RestException;

public class AuthCaptchaMvpView$$State extends MvpViewState<AuthCaptchaMvpView> implements AuthCaptchaMvpView {

    public class OnCodeCommand extends ViewCommand<AuthCaptchaMvpView> {
        public final String cid;
        public final String code;

        OnCodeCommand(String cid, String code) {
            // AddToEndStrategy keeps every onCode command in the queue, so each one is replayed to
            // a newly attached view.
            super("onCode", AddToEndStrategy.class);
            this.cid = cid;
            this.code = code;
        }

        @Override
        public void apply(AuthCaptchaMvpView mvpView) {
            mvpView.onCode(cid, code);
        }
    }

    @Override
    public void onCode(String cid, String code) {
        OnCodeCommand command = new OnCodeCommand(cid, code);
        mViewCommands.beforeApply(command);

        // With no view attached the command stays recorded by beforeApply and afterApply is
        // skipped.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        // Each attached view gets the call directly, and the stored command is used only for
        // replay.
        for(AuthCaptchaMvpView view : mViews) {
            view.onCode(cid, code);
        }

        mViewCommands.afterApply(command);
    }

    public class OnChangeImageCommand extends ViewCommand<AuthCaptchaMvpView> {
        public final byte[] imageBytes;

        OnChangeImageCommand(byte[] imageBytes) {
            // Every image change is queued too, so a reattached view replays them in order and
            // ends on the latest image.
            super("onChangeImage", AddToEndStrategy.class);
            this.imageBytes = imageBytes;
        }

        @Override
        public void apply(AuthCaptchaMvpView mvpView) {
            mvpView.onChangeImage(imageBytes);
        }
    }

    @Override
    public void onChangeImage(byte[] imageBytes) {
        OnChangeImageCommand command = new OnChangeImageCommand(imageBytes);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(AuthCaptchaMvpView view : mViews) {
            view.onChangeImage(imageBytes);
        }

        mViewCommands.afterApply(command);
    }

    public class SetLoadingIndicatorCommand extends ViewCommand<AuthCaptchaMvpView> {
        public final boolean active;

        SetLoadingIndicatorCommand(boolean active) {
            // AddToEndSingleStrategy keeps only the latest loading command, so a reattached view
            // gets just the current state.
            super("setLoadingIndicator", AddToEndSingleStrategy.class);
            this.active = active;
        }

        @Override
        public void apply(AuthCaptchaMvpView mvpView) {
            mvpView.setLoadingIndicator(active);
        }
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        SetLoadingIndicatorCommand command = new SetLoadingIndicatorCommand(active);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(AuthCaptchaMvpView view : mViews) {
            view.setLoadingIndicator(active);
        }

        mViewCommands.afterApply(command);
    }

    public class ShowErrorCommand extends ViewCommand<AuthCaptchaMvpView> {
        public final RestException restException;

        ShowErrorCommand(RestException restException) {
            // SkipStrategy does not keep the error, so an error raised while no view is attached
            // is dropped.
            super("showError", SkipStrategy.class);
            this.restException = restException;
        }

        @Override
        public void apply(AuthCaptchaMvpView mvpView) {
            mvpView.showError(restException);
        }
    }

    @Override
    public void showError(RestException restException) {
        ShowErrorCommand command = new ShowErrorCommand(restException);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(AuthCaptchaMvpView view : mViews) {
            view.showError(restException);
        }

        mViewCommands.afterApply(command);
    }
}
