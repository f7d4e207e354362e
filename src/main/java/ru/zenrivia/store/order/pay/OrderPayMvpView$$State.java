/*
 * Keeps the payment screen's view calls as replayable commands and sends each call on to every
 * attached OrderPayMvpView. Every interface method wraps its arguments in a matching ViewCommand
 * and hands it to mViewCommands.beforeApply, so the command's strategy updates the stored queue.
 * Then, if any views are attached, it calls the same method on each of them and finally calls
 * afterApply. Each command's apply calls the view method again with the captured arguments, which
 * is how a view that attaches later is brought up to date. Commands are tagged with their method
 * name; all use AddToEndSingleStrategy except ShowErrorCommand, which uses SkipStrategy.
 */
package ru.zenrivia.store.order.pay;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import shop.tornado.base.api.entities.pojo.order.Order;
import shop.tornado.base.api.exception.RestException;

public class OrderPayMvpView$$State extends MvpViewState<ru.zenrivia.store.order.pay.OrderPayMvpView> implements ru.zenrivia.store.order.pay.OrderPayMvpView {

    @Override
    public void onSuccessPayment() {
        OrderPayMvpView$$State.OnSuccessPaymentCommand onSuccessPaymentCommand = new OrderPayMvpView$$State.OnSuccessPaymentCommand();
        // The command is registered before the check for views, so it is stored even while no view
        // is attached and can be replayed when one attaches.
        this.mViewCommands.beforeApply(onSuccessPaymentCommand);

        // With no attached view the call ends here and afterApply is skipped; the queued command
        // reaches the view later instead.
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }

        // Every attached view receives the call in list order, and mViews can hold more than one
        // view at a time.
        for (ru.zenrivia.store.order.pay.OrderPayMvpView view : this.mViews) {
            view.onSuccessPayment();
        }

        // afterApply lets the strategy adjust the queue once the live views have received the
        // call, and it runs only if at least one view was attached.
        this.mViewCommands.afterApply(onSuccessPaymentCommand);
    }

    @Override
    public void onFailPayment() {
        OrderPayMvpView$$State.OnFailPaymentCommand onFailPaymentCommand = new OrderPayMvpView$$State.OnFailPaymentCommand();
        this.mViewCommands.beforeApply(onFailPaymentCommand);

        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }

        for (ru.zenrivia.store.order.pay.OrderPayMvpView view : this.mViews) {
            view.onFailPayment();
        }

        this.mViewCommands.afterApply(onFailPaymentCommand);
    }

    @Override
    public void onChangeOrder(Order order) {
        // The command keeps the Order reference it was given, and a replay passes that same
        // reference back to the view.
        OrderPayMvpView$$State.OnChangeOrderCommand onChangeOrderCommand = new OrderPayMvpView$$State.OnChangeOrderCommand(order);
        this.mViewCommands.beforeApply(onChangeOrderCommand);

        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }

        for (ru.zenrivia.store.order.pay.OrderPayMvpView view : this.mViews) {
            view.onChangeOrder(order);
        }

        this.mViewCommands.afterApply(onChangeOrderCommand);
    }

    @Override
    public void onSuccessScan() {
        OrderPayMvpView$$State.OnSuccessScanCommand onSuccessScanCommand = new OrderPayMvpView$$State.OnSuccessScanCommand();
        this.mViewCommands.beforeApply(onSuccessScanCommand);

        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }

        for (ru.zenrivia.store.order.pay.OrderPayMvpView view : this.mViews) {
            view.onSuccessScan();
        }

        this.mViewCommands.afterApply(onSuccessScanCommand);
    }

    @Override
    public void onFailScan() {
        OrderPayMvpView$$State.OnFailScanCommand onFailScanCommand = new OrderPayMvpView$$State.OnFailScanCommand();
        this.mViewCommands.beforeApply(onFailScanCommand);

        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }

        for (ru.zenrivia.store.order.pay.OrderPayMvpView view : this.mViews) {
            view.onFailScan();
        }

        this.mViewCommands.afterApply(onFailScanCommand);
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        // Under AddToEndSingleStrategy only the newest loading command of this kind is kept, so
        // calling with true and then false leaves just false to replay to a view that attaches
        // later.
        OrderPayMvpView$$State.SetLoadingIndicatorCommand setLoadingIndicatorCommand = new OrderPayMvpView$$State.SetLoadingIndicatorCommand(active);
        this.mViewCommands.beforeApply(setLoadingIndicatorCommand);

        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }

        for (ru.zenrivia.store.order.pay.OrderPayMvpView view : this.mViews) {
            view.setLoadingIndicator(active);
        }

        this.mViewCommands.afterApply(setLoadingIndicatorCommand);
    }

    @Override
    public void showError(RestException restException) {
        // ShowErrorCommand uses SkipStrategy, so the error reaches only the views attached right
        // now and is not replayed to views that attach afterwards.
        OrderPayMvpView$$State.ShowErrorCommand showErrorCommand = new OrderPayMvpView$$State.ShowErrorCommand(restException);
        this.mViewCommands.beforeApply(showErrorCommand);

        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }

        for (ru.zenrivia.store.order.pay.OrderPayMvpView view : this.mViews) {
            view.showError(restException);
        }

        this.mViewCommands.afterApply(showErrorCommand);
    }

    /**
     * Takes no arguments and calls onSuccessPayment again on replay; the string passed to the
     * constructor is the tag the queue knows the command by.
     */
    public class OnSuccessPaymentCommand extends ViewCommand<ru.zenrivia.store.order.pay.OrderPayMvpView> {
        OnSuccessPaymentCommand() {
            super("onSuccessPayment", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ru.zenrivia.store.order.pay.OrderPayMvpView mvpView) {
            mvpView.onSuccessPayment();
        }
    }

    public class OnFailPaymentCommand extends ViewCommand<ru.zenrivia.store.order.pay.OrderPayMvpView> {
        OnFailPaymentCommand() {
            super("onFailPayment", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ru.zenrivia.store.order.pay.OrderPayMvpView mvpView) {
            mvpView.onFailPayment();
        }
    }

    public class OnChangeOrderCommand extends ViewCommand<ru.zenrivia.store.order.pay.OrderPayMvpView> {
        public final Order order;

        OnChangeOrderCommand(Order order) {
            super("onChangeOrder", AddToEndSingleStrategy.class);
            this.order = order;
        }

        @Override
        public void apply(ru.zenrivia.store.order.pay.OrderPayMvpView mvpView) {
            mvpView.onChangeOrder(order);
        }
    }

    /**
     * The scan outcome commands follow the payment ones: no arguments, tagged by method name, and
     * replay just calls the view method again.
     */
    public class OnSuccessScanCommand extends ViewCommand<ru.zenrivia.store.order.pay.OrderPayMvpView> {
        OnSuccessScanCommand() {
            super("onSuccessScan", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ru.zenrivia.store.order.pay.OrderPayMvpView mvpView) {
            mvpView.onSuccessScan();
        }
    }

    public class OnFailScanCommand extends ViewCommand<ru.zenrivia.store.order.pay.OrderPayMvpView> {
        OnFailScanCommand() {
            super("onFailScan", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ru.zenrivia.store.order.pay.OrderPayMvpView mvpView) {
            mvpView.onFailScan();
        }
    }

    public class SetLoadingIndicatorCommand extends ViewCommand<ru.zenrivia.store.order.pay.OrderPayMvpView> {
        /**
         * The flag is stored so a replay restores the indicator state that was requested last.
         */
        public final boolean active;

        SetLoadingIndicatorCommand(boolean active) {
            super("setLoadingIndicator", AddToEndSingleStrategy.class);
            this.active = active;
        }

        @Override
        public void apply(ru.zenrivia.store.order.pay.OrderPayMvpView mvpView) {
            mvpView.setLoadingIndicator(active);
        }
    }

    public class ShowErrorCommand extends ViewCommand<ru.zenrivia.store.order.pay.OrderPayMvpView> {
        public final RestException restException;

        ShowErrorCommand(RestException restException) {
            super("showError", SkipStrategy.class);
            this.restException = restException;
        }

        @Override
        public void apply(ru.zenrivia.store.order.pay.OrderPayMvpView mvpView) {
            mvpView.showError(restException);
        }
    }
}
