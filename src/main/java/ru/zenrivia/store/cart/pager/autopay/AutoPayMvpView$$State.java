/*
 * Stands between the auto-pay presenter and its views. Each view method builds a command and lets
 * the command queue record it according to the command's strategy. When views are attached, the
 * call is then forwarded to every one of them. Commands kept in the queue are replayed to a view
 * that attaches later, so a recreated screen gets its state back.
 */
package ru.zenrivia.store.cart.pager.autopay;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;

import shop.tornado.base.api.entities.pojo.card.BankCard;
import shop.tornado.base.api.entities.pojo.order.Order;
import shop.tornado.base.api.exception.RestException;

public class AutoPayMvpView$$State extends MvpViewState<AutoPayMvpView> implements AutoPayMvpView
{
    @Override
    public void onChangeBankCardModels(List<RendererModel> bankCardsModels, Order order, BankCard addedBankCard) {
        OnChangeBankCardModelsCommand command = new OnChangeBankCardModelsCommand(bankCardsModels, order, addedBankCard);
        mViewCommands.beforeApply(command);
        // With no view attached, the call returns right after recording and skips afterApply. A
        // stored command is applied once a view attaches.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (AutoPayMvpView view: mViews) {
            view.onChangeBankCardModels(bankCardsModels, order, addedBankCard);
        }

        // Runs after delivery so the strategy can act on a command that has already reached the
        // views.
        mViewCommands.afterApply(command);
    }

    @Override
    public void setLoadingIndicator(boolean loadingIndicator) {
        SetLoadingIndicatorCommand command = new SetLoadingIndicatorCommand(loadingIndicator);
        mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (AutoPayMvpView view: mViews) {
            view.setLoadingIndicator(loadingIndicator);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void showError(RestException restException) {
        ShowErrorCommand command = new ShowErrorCommand(restException);
        mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (AutoPayMvpView view: mViews) {
            view.showError(restException);
        }

        mViewCommands.afterApply(command);
    }

    /**
     * The add-to-end strategy keeps every card-list update and replays them in order, not only the
     * latest one.
     */
    public class OnChangeBankCardModelsCommand extends ViewCommand<AutoPayMvpView> {
        public final List<RendererModel> bankCardsModels;
        public final Order order;
        public final BankCard addedBankCard;

        OnChangeBankCardModelsCommand(List<RendererModel> bankCardsModels, Order order, BankCard addedBankCard) {
            super("onChangeBankCardModels", AddToEndStrategy.class);
            this.bankCardsModels = bankCardsModels;
            this.order = order;
            this.addedBankCard = addedBankCard;
        }

        @Override
        public void apply(AutoPayMvpView mvpView) {
            mvpView.onChangeBankCardModels(bankCardsModels, order, addedBankCard);
        }
    }

    /**
     * The add-to-end-single strategy keeps only the latest loading state and replaces any earlier
     * one, so a reattached view sees just the final true or false.
     */
    public class SetLoadingIndicatorCommand extends ViewCommand<AutoPayMvpView> {
        public final boolean loadingIndicator;

        SetLoadingIndicatorCommand(boolean loadingIndicator) {
            super("setLoadingIndicator", AddToEndSingleStrategy.class);
            this.loadingIndicator = loadingIndicator;
        }

        @Override
        public void apply(AutoPayMvpView mvpView) {
            mvpView.setLoadingIndicator(loadingIndicator);
        }
    }

    /**
     * The skip strategy keeps no copy, so an error raised while no view is attached is never
     * shown.
     */
    public class ShowErrorCommand extends ViewCommand<AutoPayMvpView> {
        public final RestException restException;

        ShowErrorCommand(RestException restException) {
            super("showError", SkipStrategy.class);
            this.restException = restException;
        }

        @Override
        public void apply(AutoPayMvpView mvpView) {
            mvpView.showError(restException);
        }
    }
}
