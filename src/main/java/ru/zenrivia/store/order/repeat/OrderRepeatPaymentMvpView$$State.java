/*
 * Stands between the presenter and the activity for every view call: each call becomes a command
 * object that is recorded by its strategy and then applied to each attached view. Recorded
 * commands are replayed to views that attach later, for example after a configuration change, so
 * the screen gets its card list and totals back without a new request. Each method follows the
 * same order: create the command, call beforeApply, stop if no view is attached, call every view,
 * then call afterApply. The strategy chosen in each command's constructor decides what is kept.
 */
package ru.zenrivia.store.order.repeat;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;

import shop.tornado.base.api.entities.pojo.card.BankCard;
import shop.tornado.base.api.entities.pojo.order.Order;
import shop.tornado.base.api.exception.RestException;

/**
 * Every method of the view interface, including the loading and error calls it inherits, goes
 * through this class, so presenters never call the activity directly.
 */
public class OrderRepeatPaymentMvpView$$State extends MvpViewState<ru.zenrivia.store.order.repeat.OrderRepeatPaymentMvpView> implements ru.zenrivia.store.order.repeat.OrderRepeatPaymentMvpView {

    @Override
    public void onOrderChanged(Order order) {
        ru.zenrivia.store.order.repeat.OrderRepeatPaymentMvpView$$State.OnOrderChangedCommand onOrderChangedCommand
                = new ru.zenrivia.store.order.repeat.OrderRepeatPaymentMvpView$$State.OnOrderChangedCommand(order);
        // beforeApply runs before the attached-view check, so the command is recorded even when no
        // view is present.
        mViewCommands.beforeApply(onOrderChangedCommand);

        // With no view attached, the method returns before afterApply. A one-time command
        // therefore stays queued and is delivered when a view next attaches.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ru.zenrivia.store.order.repeat.OrderRepeatPaymentMvpView view : mViews) {
            view.onOrderChanged(order);
        }

        // afterApply lets the strategy remove commands once they have been shown. For one-time
        // commands this keeps them from replaying on the next attach.
        mViewCommands.afterApply(onOrderChangedCommand);
    }

    @Override
    public void onChangeListBankCards(List<RendererModel> bankCards, int bankCardsPosition) {
        ru.zenrivia.store.order.repeat.OrderRepeatPaymentMvpView$$State.OnChangeListBankCardsCommand onChangeListBankCardsCommand
                = new ru.zenrivia.store.order.repeat.OrderRepeatPaymentMvpView$$State.OnChangeListBankCardsCommand(bankCards, bankCardsPosition);
        mViewCommands.beforeApply(onChangeListBankCardsCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ru.zenrivia.store.order.repeat.OrderRepeatPaymentMvpView view : mViews) {
            // The list reference itself is handed to each view and kept in the command.
            view.onChangeListBankCards(bankCards, bankCardsPosition);
        }

        mViewCommands.afterApply(onChangeListBankCardsCommand);
    }

    @Override
    public void onChangeAmountCart(Order order) {
        ru.zenrivia.store.order.repeat.OrderRepeatPaymentMvpView$$State.OnChangeAmountCartCommand onChangeAmountCartCommand
                = new ru.zenrivia.store.order.repeat.OrderRepeatPaymentMvpView$$State.OnChangeAmountCartCommand(order);
        mViewCommands.beforeApply(onChangeAmountCartCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ru.zenrivia.store.order.repeat.OrderRepeatPaymentMvpView view : mViews) {
            view.onChangeAmountCart(order);
        }

        mViewCommands.afterApply(onChangeAmountCartCommand);
    }

    @Override
    public void openOrderPayActivity(String orderId, BankCard bankCard) {
        ru.zenrivia.store.order.repeat.OrderRepeatPaymentMvpView$$State.OpenOrderPayActivityCommand openOrderPayActivityCommand
                = new ru.zenrivia.store.order.repeat.OrderRepeatPaymentMvpView$$State.OpenOrderPayActivityCommand(orderId, bankCard);
        mViewCommands.beforeApply(openOrderPayActivityCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ru.zenrivia.store.order.repeat.OrderRepeatPaymentMvpView view : mViews) {
            // Because this command runs once, a recreated activity does not open the pay screen a
            // second time.
            view.openOrderPayActivity(orderId, bankCard);
        }

        mViewCommands.afterApply(openOrderPayActivityCommand);
    }

    @Override
    public void onSuccessRepeat() {
        ru.zenrivia.store.order.repeat.OrderRepeatPaymentMvpView$$State.OnSuccessRepeatCommand onSuccessRepeatCommand
                = new ru.zenrivia.store.order.repeat.OrderRepeatPaymentMvpView$$State.OnSuccessRepeatCommand();
        mViewCommands.beforeApply(onSuccessRepeatCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ru.zenrivia.store.order.repeat.OrderRepeatPaymentMvpView view : mViews) {
            // Runs once, so a recreated activity does not finish again on a replayed success.
            view.onSuccessRepeat();
        }

        mViewCommands.afterApply(onSuccessRepeatCommand);
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        ru.zenrivia.store.order.repeat.OrderRepeatPaymentMvpView$$State.SetLoadingIndicatorCommand setLoadingIndicatorCommand
                = new ru.zenrivia.store.order.repeat.OrderRepeatPaymentMvpView$$State.SetLoadingIndicatorCommand(active);
        mViewCommands.beforeApply(setLoadingIndicatorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ru.zenrivia.store.order.repeat.OrderRepeatPaymentMvpView view : mViews) {
            view.setLoadingIndicator(active);
        }

        mViewCommands.afterApply(setLoadingIndicatorCommand);
    }

    @Override
    public void showError(RestException error) {
        ru.zenrivia.store.order.repeat.OrderRepeatPaymentMvpView$$State.ShowErrorCommand showErrorCommand
                = new ru.zenrivia.store.order.repeat.OrderRepeatPaymentMvpView$$State.ShowErrorCommand(error);
        // With SkipStrategy the error is not recorded, so it reaches only the views attached right
        // now; if none are attached, it is dropped.
        mViewCommands.beforeApply(showErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ru.zenrivia.store.order.repeat.OrderRepeatPaymentMvpView view : mViews) {
            view.showError(error);
        }

        mViewCommands.afterApply(showErrorCommand);
    }


    /**
     * AddToEndSingleStrategy keeps only the newest command of this kind. After several order
     * changes, only the last order is replayed.
     */
    public class OnOrderChangedCommand extends ViewCommand<ru.zenrivia.store.order.repeat.OrderRepeatPaymentMvpView> {
        public final Order order;

        OnOrderChangedCommand(Order order) {
            super("onOrderChanged", AddToEndSingleStrategy.class);
            this.order = order;
        }

        @Override
        public void apply(ru.zenrivia.store.order.repeat.OrderRepeatPaymentMvpView mvpView) {
            mvpView.onOrderChanged(order);
        }
    }


    /**
     * The latest card list and its position are replayed together. On replay, the activity sees
     * the stored list again, but its one-time preselected card has already been cleared.
     */
    public class OnChangeListBankCardsCommand extends ViewCommand<ru.zenrivia.store.order.repeat.OrderRepeatPaymentMvpView> {
        public final List<RendererModel> bankCards;
        public final int bankCardsPosition;

        OnChangeListBankCardsCommand(List<RendererModel> bankCards, int bankCardsPosition) {
            super("onChangeListBankCards", AddToEndSingleStrategy.class);
            this.bankCards = bankCards;
            this.bankCardsPosition = bankCardsPosition;
        }

        @Override
        public void apply(ru.zenrivia.store.order.repeat.OrderRepeatPaymentMvpView mvpView) {
            mvpView.onChangeListBankCards(bankCards, bankCardsPosition);
        }
    }


    /**
     * Only the newest totals are kept, so a reattached view shows the latest amounts.
     */
    public class OnChangeAmountCartCommand extends ViewCommand<ru.zenrivia.store.order.repeat.OrderRepeatPaymentMvpView> {
        public final Order order;

        OnChangeAmountCartCommand(Order order) {
            super("onChangeAmountCart", AddToEndSingleStrategy.class);
            this.order = order;
        }

        @Override
        public void apply(ru.zenrivia.store.order.repeat.OrderRepeatPaymentMvpView mvpView) {
            mvpView.onChangeAmountCart(order);
        }
    }


    /**
     * OneExecutionStateStrategy keeps the command until it has been applied once and then removes
     * it.
     */
    public class OpenOrderPayActivityCommand extends ViewCommand<ru.zenrivia.store.order.repeat.OrderRepeatPaymentMvpView> {
        public final String orderId;
        public final BankCard bankCard;

        OpenOrderPayActivityCommand(String orderId, BankCard bankCard) {
            super("openOrderPayActivity", OneExecutionStateStrategy.class);
            this.orderId = orderId;
            this.bankCard = bankCard;
        }

        @Override
        public void apply(ru.zenrivia.store.order.repeat.OrderRepeatPaymentMvpView mvpView) {
            mvpView.openOrderPayActivity(orderId, bankCard);
        }
    }


    /**
     * It carries no data; its only effect is the view's onSuccessRepeat.
     */
    public class OnSuccessRepeatCommand extends ViewCommand<ru.zenrivia.store.order.repeat.OrderRepeatPaymentMvpView> {

        OnSuccessRepeatCommand() {
            super("onSuccessRepeat", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ru.zenrivia.store.order.repeat.OrderRepeatPaymentMvpView mvpView) {
            mvpView.onSuccessRepeat();
        }
    }


    /**
     * Only the last loading state is kept, so a reattached view shows the indicator as it stands
     * now rather than every past toggle.
     */
    public class SetLoadingIndicatorCommand extends ViewCommand<ru.zenrivia.store.order.repeat.OrderRepeatPaymentMvpView> {
        public final boolean active;

        SetLoadingIndicatorCommand(boolean active) {
            super("setLoadingIndicator", AddToEndSingleStrategy.class);
            this.active = active;
        }

        @Override
        public void apply(ru.zenrivia.store.order.repeat.OrderRepeatPaymentMvpView mvpView) {
            mvpView.setLoadingIndicator(active);
        }
    }


    /**
     * Holds the error only for this single delivery, since SkipStrategy never stores the command
     * for replay.
     */
    public class ShowErrorCommand extends ViewCommand<ru.zenrivia.store.order.repeat.OrderRepeatPaymentMvpView> {
        public final RestException error;

        ShowErrorCommand(RestException error) {
            super("showError", SkipStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(ru.zenrivia.store.order.repeat.OrderRepeatPaymentMvpView mvpView) {
            mvpView.showError(error);
        }
    }
}
