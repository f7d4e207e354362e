/*
 * Buffers the rating dialog's view calls for RatingDialogPresenter and forwards them. Each method
 * builds a command, lets mViewCommands apply its strategy, forwards the call to all attached views
 * and then signals delivery. The store-redirect and loading commands are kept for replay on a
 * later attach. Errors use SkipStrategy and reach only the views attached at that moment.
 */
package ru.zenrivia.store.rating;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import shop.tornado.base.api.exception.RestException;

public class RatingDialogMvpView$$State extends MvpViewState<RatingDialogMvpView> implements RatingDialogMvpView {
    @Override
    public void openGooglePlay() {
        OpenGooglePlayCommand openGooglePlayCommand = new OpenGooglePlayCommand();
        // The command is kept under AddToEndSingleStrategy. If the presenter's delayed call lands
        // while the dialog is detached, the redirect still runs when a view attaches, and a new
        // view attaching later receives it again.
        mViewCommands.beforeApply(openGooglePlayCommand);

        // Returning here skips afterApply and leaves the stored command to be delivered by the
        // next attach.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (RatingDialogMvpView view : mViews) {
            view.openGooglePlay();
        }

        mViewCommands.afterApply(openGooglePlayCommand);
    }

    public class OpenGooglePlayCommand extends ViewCommand<RatingDialogMvpView> {
        OpenGooglePlayCommand() {
            super("openGooglePlay", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(RatingDialogMvpView mvpView) {
            mvpView.openGooglePlay();
        }
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        SetLoadingIndicatorCommand setLoadingIndicatorCommand = new SetLoadingIndicatorCommand(active);
        mViewCommands.beforeApply(setLoadingIndicatorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (RatingDialogMvpView view : mViews) {
            view.setLoadingIndicator(active);
        }

        mViewCommands.afterApply(setLoadingIndicatorCommand);
    }

    public class SetLoadingIndicatorCommand extends ViewCommand<RatingDialogMvpView> {
        public final boolean active;

        SetLoadingIndicatorCommand(boolean active) {
            // Only the latest loading state stays queued; earlier ones of this kind are removed.
            super("setLoadingIndicator", AddToEndSingleStrategy.class);
            this.active = active;
        }

        @Override
        public void apply(RatingDialogMvpView mvpView) {
            mvpView.setLoadingIndicator(active);
        }
    }

    @Override
    public void showError(RestException restException) {
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(restException);
        mViewCommands.beforeApply(showErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (RatingDialogMvpView view : mViews) {
            view.showError(restException);
        }

        mViewCommands.afterApply(showErrorCommand);
    }

    public class ShowErrorCommand extends ViewCommand<RatingDialogMvpView> {
        public final RestException restException;

        ShowErrorCommand(RestException restException) {
            // Nothing is stored for errors, so an error raised with no dialog attached is lost.
            super("showError", SkipStrategy.class);
            this.restException = restException;
        }

        @Override
        public void apply(RatingDialogMvpView mvpView) {
            mvpView.showError(restException);
        }
    }
}
