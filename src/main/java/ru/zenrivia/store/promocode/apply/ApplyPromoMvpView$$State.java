/*
 * Buffers and forwards the promo-code screen's view calls so a presenter can make them whether or
 * not a view is attached. Each interface method wraps its arguments in a command object and lets
 * the command queue in mViewCommands apply that command's strategy. It then forwards the call to
 * every attached view and reports the delivery back to the queue. Commands the queue keeps are
 * replayed through their apply methods to views that attach later, while SkipStrategy commands are
 * never kept. Presenters reach this object through getViewState().
 */
package ru.zenrivia.store.promocode.apply;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import shop.tornado.base.api.entities.pojo.promotion.Promotion;
import shop.tornado.base.api.exception.RestException;

public class ApplyPromoMvpView$$State extends MvpViewState<ApplyPromoMvpView> implements ApplyPromoMvpView {
    @Override
    public void onSuccessApply() {
        OnSuccessApplyCommand onSuccessApplyCommand = new OnSuccessApplyCommand();
        // beforeApply runs before the attachment check. Under AddToEndSingleStrategy this keeps
        // the command in the queue, replacing any earlier command of the same class, even when no
        // view is there to receive it now.
        mViewCommands.beforeApply(onSuccessApplyCommand);

        // With no view attached the call ends here and afterApply is never reached. The stored
        // command is then the only record, and it is delivered on the next attach.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ApplyPromoMvpView view : mViews) {
            view.onSuccessApply();
        }

        // afterApply lets the strategy update the queue once every attached view has received the
        // call.
        mViewCommands.afterApply(onSuccessApplyCommand);
    }

    /**
     * Replayable record of onSuccessApply; apply repeats the call on a view that attaches after
     * the original call was made.
     */
    public class OnSuccessApplyCommand extends ViewCommand<ApplyPromoMvpView> {
        OnSuccessApplyCommand() {
            super("onSuccessApply", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ApplyPromoMvpView mvpView) {
            mvpView.onSuccessApply();
        }
    }

    @Override
    public void onChangePromo(Promotion promotion) {
        OnChangePromoCommand onChangePromoCommand = new OnChangePromoCommand(promotion);
        mViewCommands.beforeApply(onChangePromoCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ApplyPromoMvpView view : mViews) {
            view.onChangePromo(promotion);
        }

        mViewCommands.afterApply(onChangePromoCommand);
    }

    public class OnChangePromoCommand extends ViewCommand<ApplyPromoMvpView> {
        /**
         * The promotion passed to onChangePromo, held so that a replayed call hands over the same
         * object.
         */
        public final Promotion promotion;

        OnChangePromoCommand(Promotion promotion) {
            super("onChangePromo", AddToEndSingleStrategy.class);
            this.promotion = promotion;
        }

        @Override
        public void apply(ApplyPromoMvpView mvpView) {
            mvpView.onChangePromo(promotion);
        }
    }

    @Override
    public void onSuccessDelete() {
        OnSuccessDeleteCommand onSuccessDeleteCommand = new OnSuccessDeleteCommand();
        mViewCommands.beforeApply(onSuccessDeleteCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ApplyPromoMvpView view : mViews) {
            view.onSuccessDelete();
        }

        mViewCommands.afterApply(onSuccessDeleteCommand);
    }

    public class OnSuccessDeleteCommand extends ViewCommand<ApplyPromoMvpView> {
        OnSuccessDeleteCommand() {
            super("onSuccessDelete", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ApplyPromoMvpView mvpView) {
            mvpView.onSuccessDelete();
        }
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        SetLoadingIndicatorCommand setLoadingIndicatorCommand = new SetLoadingIndicatorCommand(active);
        // Only the latest loading command is kept, so a view that attaches after a request
        // finished sees setLoadingIndicator(false) rather than an earlier true.
        mViewCommands.beforeApply(setLoadingIndicatorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ApplyPromoMvpView view : mViews) {
            view.setLoadingIndicator(active);
        }

        mViewCommands.afterApply(setLoadingIndicatorCommand);
    }

    public class SetLoadingIndicatorCommand extends ViewCommand<ApplyPromoMvpView> {
        public final boolean active;

        SetLoadingIndicatorCommand(boolean active) {
            super("setLoadingIndicator", AddToEndSingleStrategy.class);
            this.active = active;
        }

        @Override
        public void apply(ApplyPromoMvpView mvpView) {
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

        for (ApplyPromoMvpView view : mViews) {
            view.showError(restException);
        }

        mViewCommands.afterApply(showErrorCommand);
    }

    public class ShowErrorCommand extends ViewCommand<ApplyPromoMvpView> {
        public final RestException restException;

        ShowErrorCommand(RestException restException) {
            // SkipStrategy keeps no copy, so an error raised while no view is attached is dropped
            // and is not shown on reattach.
            super("showError", SkipStrategy.class);
            this.restException = restException;
        }

        @Override
        public void apply(ApplyPromoMvpView mvpView) {
            mvpView.showError(restException);
        }
    }
}
