/*
 * Lets a presenter call an order-details view whether or not a screen is attached, and replays
 * those calls to screens that attach later. Each interface method wraps its arguments in a
 * ViewCommand subclass and passes it to mViewCommands.beforeApply, where the strategy named in the
 * command's constructor updates the stored queue. It then forwards the same call to every view in
 * mViews and finally calls afterApply. A view that attaches later is driven through each stored
 * command's apply method. So the strategy decides what survives: the newest command of each kind
 * for AddToEndSingle, a single delivery for OneExecution, and nothing stored for Skip.
 */
package ru.zenrivia.store.order.details;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.store.api.entities.pojo.order.OrderChatInfo;
import ru.zenrivia.store.api.entities.pojo.order.PaymentOnline;

import shop.tornado.base.api.entities.pojo.address.ShipmentAddress;
import shop.tornado.base.api.entities.pojo.car.Car;
import shop.tornado.base.api.entities.pojo.card.BankCard;
import shop.tornado.base.api.entities.pojo.order.Order;
import shop.tornado.base.api.exception.RestException;

/**
 * Implements OrderDetailsMvpView itself, so a presenter can hold this object as its view; mViews
 * and mViewCommands are inherited from MvpViewState.
 */
public class OrderDetailsMvpView$$State extends MvpViewState<OrderDetailsMvpView> implements OrderDetailsMvpView {
    @Override
    public void onOrderChanged(Order order) {
        OnOrderChangedCommand command = new OnOrderChangedCommand(order);
        // The command is queued before the attached-view check, so the latest order is still
        // replayed to a view that attaches after this call, even when no view is attached now.
        mViewCommands.beforeApply(command);

        // With no attached view the method returns before afterApply. For one-execution commands
        // this leaves them in the queue, so they run once when a view next attaches.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        // Attached views get the call directly, and the command object serves only for later
        // replay, so a view present now is not called twice.
        for (OrderDetailsMvpView view : mViews) {
            view.onOrderChanged(order);
        }

        // afterApply lets the strategy act on a delivered command: one-execution commands are
        // removed from the queue here, while add-to-end-single ones stay for reattaching views.
        mViewCommands.afterApply(command);
    }

    /**
     * Keeps the order so that apply can repeat the same interface call on a view that attaches
     * later.
     */
    public class OnOrderChangedCommand extends ViewCommand<OrderDetailsMvpView> {
        public final Order order;

        OnOrderChangedCommand(Order order) {
            // The first argument is the command's tag, here the method name; the strategy class
            // decides how this command sits among earlier queued ones.
            super("onOrderChanged", AddToEndSingleStrategy.class);
            this.order = order;
        }

        @Override
        public void apply(OrderDetailsMvpView mvpView) {
            mvpView.onOrderChanged(order);
        }
    }

    @Override
    public void onSuccessUpdateInShop() {
        OnSuccessUpdateInShopCommand command = new OnSuccessUpdateInShopCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (OrderDetailsMvpView view : mViews) {
            view.onSuccessUpdateInShop();
        }

        mViewCommands.afterApply(command);
    }

    public class OnSuccessUpdateInShopCommand extends ViewCommand<OrderDetailsMvpView> {
        OnSuccessUpdateInShopCommand() {
            // Uses the tag "ready" instead of the method name, matching the interface annotation;
            // OnSuccessUpdateOnCarCommand carries the same tag.
            super("ready", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(OrderDetailsMvpView mvpView) {
            mvpView.onSuccessUpdateInShop();
        }
    }

    @Override
    public void onSuccessUpdateOnCar() {
        OnSuccessUpdateOnCarCommand command = new OnSuccessUpdateOnCarCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (OrderDetailsMvpView view : mViews) {
            view.onSuccessUpdateOnCar();
        }

        mViewCommands.afterApply(command);
    }

    public class OnSuccessUpdateOnCarCommand extends ViewCommand<OrderDetailsMvpView> {
        OnSuccessUpdateOnCarCommand() {
            // Same "ready" tag as OnSuccessUpdateInShopCommand, taken from the interface
            // annotation on onSuccessUpdateOnCar.
            super("ready", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(OrderDetailsMvpView mvpView) {
            mvpView.onSuccessUpdateOnCar();
        }
    }

    @Override
    public void onChangedPickupAddress(ShipmentAddress address) {
        OnChangedPickupAddressCommand command = new OnChangedPickupAddressCommand(address);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (OrderDetailsMvpView view : mViews) {
            view.onChangedPickupAddress(address);
        }

        mViewCommands.afterApply(command);
    }

    public class OnChangedPickupAddressCommand extends ViewCommand<OrderDetailsMvpView> {
        public final ShipmentAddress address;

        OnChangedPickupAddressCommand(ShipmentAddress address) {
            super("onChangedPickupAddress", AddToEndSingleStrategy.class);
            this.address = address;
        }

        @Override
        public void apply(OrderDetailsMvpView mvpView) {
            mvpView.onChangedPickupAddress(address);
        }
    }

    @Override
    public void onChangedCars(List<RendererModel> carModels, int notSelectedIndex) {
        // notSelectedIndex is stored as the command's defaultPosition, and the list and index are
        // queued together, so a later call replaces both at once.
        OnChangedCarsCommand command = new OnChangedCarsCommand(carModels, notSelectedIndex);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (OrderDetailsMvpView view : mViews) {
            view.onChangedCars(carModels, notSelectedIndex);
        }

        mViewCommands.afterApply(command);
    }

    public class OnChangedCarsCommand extends ViewCommand<OrderDetailsMvpView> {
        /**
         * The caller's list reference is stored without a copy, so changes the caller makes to
         * that list afterwards show up when the command is replayed.
         */
        public final List<RendererModel> data;
        public final int defaultPosition;

        OnChangedCarsCommand(List<RendererModel> data, int defaultPosition) {
            super("onChangedCars", AddToEndSingleStrategy.class);
            this.data = data;
            this.defaultPosition = defaultPosition;
        }

        @Override
        public void apply(OrderDetailsMvpView mvpView) {
            mvpView.onChangedCars(data, defaultPosition);
        }
    }

    @Override
    public void onChangedCurrentCar(Car car) {
        OnChangedCurrentCarCommand command = new OnChangedCurrentCarCommand(car);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (OrderDetailsMvpView view : mViews) {
            view.onChangedCurrentCar(car);
        }

        mViewCommands.afterApply(command);
    }

    public class OnChangedCurrentCarCommand extends ViewCommand<OrderDetailsMvpView> {
        public final Car car;

        OnChangedCurrentCarCommand(Car car) {
            super("onChangedCurrentCar", AddToEndSingleStrategy.class);
            this.car = car;
        }

        @Override
        public void apply(OrderDetailsMvpView mvpView) {
            mvpView.onChangedCurrentCar(car);
        }
    }

    @Override
    public void openAddCar() {
        // One-execution: if no view is attached, the add-car screen opens once on the next attach
        // and is then dropped, so it does not reopen on every reattach.
        OpenAddCarCommand command = new OpenAddCarCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (OrderDetailsMvpView view : mViews) {
            view.openAddCar();
        }

        mViewCommands.afterApply(command);
    }

    public class OpenAddCarCommand extends ViewCommand<OrderDetailsMvpView> {
        OpenAddCarCommand() {
            super("openAddCar", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(OrderDetailsMvpView mvpView) {
            mvpView.openAddCar();
        }
    }

    @Override
    public void showShoppingCartActivity() {
        // Like openAddCar, a request made while detached waits in the queue and is delivered
        // exactly once.
        ShowShoppingCartActivityCommand command = new ShowShoppingCartActivityCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (OrderDetailsMvpView view : mViews) {
            view.showShoppingCartActivity();
        }

        mViewCommands.afterApply(command);
    }

    public class ShowShoppingCartActivityCommand extends ViewCommand<OrderDetailsMvpView> {
        ShowShoppingCartActivityCommand() {
            super("showShoppingCartActivity", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(OrderDetailsMvpView mvpView) {
            mvpView.showShoppingCartActivity();
        }
    }

    @Override
    public void onWaitTime(long waitTime) {
        // Only the newest wait time stays queued, so a reattached view sees the last value rather
        // than every update.
        OnWaitTimeCommand command = new OnWaitTimeCommand(waitTime);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (OrderDetailsMvpView view : mViews) {
            view.onWaitTime(waitTime);
        }

        mViewCommands.afterApply(command);
    }

    public class OnWaitTimeCommand extends ViewCommand<OrderDetailsMvpView> {
        public final long seconds;

        OnWaitTimeCommand(long seconds) {
            super("onWaitTime", AddToEndSingleStrategy.class);
            this.seconds = seconds;
        }

        @Override
        public void apply(OrderDetailsMvpView mvpView) {
            mvpView.onWaitTime(seconds);
        }
    }

    @Override
    public void setButtonProgress(boolean progress) {
        // Because only the newest command stays queued, a reattached view gets the final progress
        // state rather than each toggle; for example, true then false replays as false alone.
        SetButtonProgressCommand command = new SetButtonProgressCommand(progress);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (OrderDetailsMvpView view : mViews) {
            view.setButtonProgress(progress);
        }

        mViewCommands.afterApply(command);
    }

    public class SetButtonProgressCommand extends ViewCommand<OrderDetailsMvpView> {
        /**
         * b holds the progress flag passed to setButtonProgress.
         */
        public final boolean b;

        SetButtonProgressCommand(boolean b) {
            super("setButtonProgress", AddToEndSingleStrategy.class);
            this.b = b;
        }

        @Override
        public void apply(OrderDetailsMvpView mvpView) {
            mvpView.setButtonProgress(b);
        }
    }

    @Override
    public void finish() {
        // A finish issued while no view is attached stays queued until one attaches, is delivered
        // once, and is then discarded.
        FinishCommand command = new FinishCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (OrderDetailsMvpView view : mViews) {
            view.finish();
        }

        mViewCommands.afterApply(command);
    }

    public class FinishCommand extends ViewCommand<OrderDetailsMvpView> {
        FinishCommand() {
            super("finish", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(OrderDetailsMvpView mvpView) {
            mvpView.finish();
        }
    }

    @Override
    public void onSuccessGetUrlPaymentOnline(PaymentOnline paymentOnline) {
        // When no view is attached, the payment result stays queued until the next attach and is
        // removed after that one delivery.
        OnSuccessGetUrlPaymentOnlineCommand command = new OnSuccessGetUrlPaymentOnlineCommand(paymentOnline);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (OrderDetailsMvpView view : mViews) {
            view.onSuccessGetUrlPaymentOnline(paymentOnline);
        }

        mViewCommands.afterApply(command);
    }

    public class OnSuccessGetUrlPaymentOnlineCommand extends ViewCommand<OrderDetailsMvpView> {
        public final PaymentOnline paymentOnline;

        OnSuccessGetUrlPaymentOnlineCommand(PaymentOnline paymentOnline) {
            // One-execution, so the payment page is not opened again on reattach.
            super("onSuccessGetUrlPaymentOnline", OneExecutionStateStrategy.class);
            this.paymentOnline = paymentOnline;
        }

        @Override
        public void apply(OrderDetailsMvpView mvpView) {
            mvpView.onSuccessGetUrlPaymentOnline(paymentOnline);
        }
    }

    @Override
    public void setPayDialogBankCards(Order order, List<RendererModel> bankCardsModels, int defPos) {
        // The order, the card models and the default position travel in one command, so a
        // reattached view rebuilds the pay dialog from the latest set of all three.
        SetPayDialogBankCardsCommand command = new SetPayDialogBankCardsCommand(order, bankCardsModels, defPos);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (OrderDetailsMvpView view : mViews) {
            view.setPayDialogBankCards(order, bankCardsModels, defPos);
        }

        mViewCommands.afterApply(command);
    }

    public class SetPayDialogBankCardsCommand extends ViewCommand<OrderDetailsMvpView> {
        public final Order order;
        public final List<RendererModel> bankCardsModels;
        public final int defaultPosition;

        SetPayDialogBankCardsCommand(Order order, List<RendererModel> bankCardsModels, int defaultPosition) {
            super("setPayDialogBankCards", AddToEndSingleStrategy.class);
            this.order = order;
            this.bankCardsModels = bankCardsModels;
            this.defaultPosition = defaultPosition;
        }

        @Override
        public void apply(OrderDetailsMvpView mvpView) {
            mvpView.setPayDialogBankCards(order, bankCardsModels, defaultPosition);
        }
    }

    @Override
    public void openPayActivity(Order order, BankCard bankCard) {
        // If this is called while detached, the pay screen opens once on the next attach, carrying
        // the order and card captured here.
        OpenPayActivityCommand command = new OpenPayActivityCommand(order, bankCard);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (OrderDetailsMvpView view : mViews) {
            view.openPayActivity(order, bankCard);
        }

        mViewCommands.afterApply(command);
    }

    public class OpenPayActivityCommand extends ViewCommand<OrderDetailsMvpView> {
        public final Order order;
        public final BankCard bankCard;

        OpenPayActivityCommand(Order order, BankCard bankCard) {
            // One-execution: removed from state after its first delivery to attached views, so
            // the pay screen is not opened again on reattach.
            super("openPayActivity", OneExecutionStateStrategy.class);
            this.order = order;
            this.bankCard = bankCard;
        }

        @Override
        public void apply(OrderDetailsMvpView mvpView) {
            mvpView.openPayActivity(order, bankCard);
        }
    }

    @Override
    public void onChatInfo(Order order, OrderChatInfo orderChatInfo) {
        // Order and chat info are replayed together, so a reattached view never receives one
        // without the matching other.
        OnChatInfoCommand command = new OnChatInfoCommand(order, orderChatInfo);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (OrderDetailsMvpView view : mViews) {
            view.onChatInfo(order, orderChatInfo);
        }

        mViewCommands.afterApply(command);
    }

    public class OnChatInfoCommand extends ViewCommand<OrderDetailsMvpView> {
        public final Order order;
        public final OrderChatInfo orderChatInfo;

        OnChatInfoCommand(Order order, OrderChatInfo orderChatInfo) {
            super("onChatInfo", AddToEndSingleStrategy.class);
            this.order = order;
            this.orderChatInfo = orderChatInfo;
        }

        @Override
        public void apply(OrderDetailsMvpView mvpView) {
            mvpView.onChatInfo(order, orderChatInfo);
        }
    }

    @Override
    public void setLoadingIndicator(boolean loading) {
        // Only the last loading flag stays queued, so a view that attaches mid-load still shows
        // the indicator until a later false call replaces it.
        SetLoadingIndicatorCommand command = new SetLoadingIndicatorCommand(loading);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (OrderDetailsMvpView view : mViews) {
            view.setLoadingIndicator(loading);
        }

        mViewCommands.afterApply(command);
    }

    public class SetLoadingIndicatorCommand extends ViewCommand<OrderDetailsMvpView> {
        public final boolean loading;

        SetLoadingIndicatorCommand(boolean loading) {
            super("setLoadingIndicator", AddToEndSingleStrategy.class);
            this.loading = loading;
        }

        @Override
        public void apply(OrderDetailsMvpView mvpView) {
            mvpView.setLoadingIndicator(loading);
        }
    }

    @Override
    public void showError(RestException exception) {
        // With SkipStrategy the error is not kept in the queue, so it reaches only the views
        // attached right now and is lost if none are.
        ShowErrorCommand command = new ShowErrorCommand(exception);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (OrderDetailsMvpView view : mViews) {
            view.showError(exception);
        }

        mViewCommands.afterApply(command);
    }

    public class ShowErrorCommand extends ViewCommand<OrderDetailsMvpView> {
        public final RestException restException;

        ShowErrorCommand(RestException restException) {
            // SkipStrategy here means this command's apply is not used for replay to views that
            // attach later.
            super("showError", SkipStrategy.class);
            this.restException = restException;
        }

        @Override
        public void apply(OrderDetailsMvpView mvpView) {
            mvpView.showError(restException);
        }
    }
}
