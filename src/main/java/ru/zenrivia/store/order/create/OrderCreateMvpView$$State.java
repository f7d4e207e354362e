/*
 * Records each call made on the order-creation view as a command object and forwards it to every
 * attached view, so a view that attaches later, or is recreated, can be brought back to the
 * current screen state. Each interface method builds its command, passes it to
 * mViewCommands.beforeApply so the command's strategy can queue it, calls the same method on each
 * view in mViews, and then calls afterApply. The nested command classes hold the call's arguments
 * plus a tag and a strategy class. Their apply method replays the call on one view when the Moxy
 * MvpViewState base class restores a view from the shared queue.
 */
package ru.zenrivia.store.order.create;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.store.api.entities.pojo.address.DeliveryAddress;
import ru.zenrivia.store.api.entities.pojo.cart.CartPaymentMethod;
import ru.zenrivia.store.cart.renderer.DatePickerRendererView;

import shop.tornado.base.api.entities.pojo.address.ShipmentAddress;
import shop.tornado.base.api.entities.pojo.card.BankCard;
import shop.tornado.base.api.entities.pojo.promotion.Promotion;
import shop.tornado.base.api.exception.RestException;

/**
 * The class implements OrderCreateMvpView itself, so a presenter can call it exactly as it would
 * call a view. Both mViews (the attached views) and mViewCommands (the replay queue) come from
 * MvpViewState.
 */
public class OrderCreateMvpView$$State extends MvpViewState<OrderCreateMvpView> implements OrderCreateMvpView
{

    @Override
    public void onChangedShipmentAddress(ShipmentAddress address)
    {
        // The command is built before any view is checked because it must reach the queue even
        // when no view is attached.
        OnChangedShipmentAddressCommand onChangedShipmentAddressCommand = new OnChangedShipmentAddressCommand(address);
        // beforeApply lets AddToEndSingleStrategy drop any earlier queued command with the tag
        // onChangedShipmentAddress and append this one, so only the latest address is kept for
        // replay.
        mViewCommands.beforeApply(onChangedShipmentAddressCommand);

        // With no attached view the method returns here and skips afterApply. The queued command
        // is applied when a view attaches later.
        if (mViews == null || mViews.isEmpty())
        {
            return;
        }

        // Attached views receive the call directly; the queue only serves views that attach
        // afterwards.
        for (OrderCreateMvpView view : mViews)
        {
            view.onChangedShipmentAddress(address);
        }

        // afterApply lets the strategy adjust the queue now that the views are updated. For
        // AddToEndSingleStrategy the command stays queued.
        mViewCommands.afterApply(onChangedShipmentAddressCommand);
    }
    @Override
    public void onOrderCreated(String id, boolean isPayByCard, BankCard bankCard)
    {
        OnOrderCreatedCommand onOrderCreatedCommand = new OnOrderCreatedCommand(id, isPayByCard, bankCard);
        // OneExecutionStateStrategy queues this command in beforeApply and removes it in
        // afterApply, so the created-order result is delivered once: here to the attached views,
        // or, if none is attached, on the next attach.
        mViewCommands.beforeApply(onOrderCreatedCommand);

        // Returning early leaves the command queued, which lets the result survive a moment with
        // no view.
        if (mViews == null || mViews.isEmpty())
        {
            return;
        }

        for (OrderCreateMvpView view : mViews)
        {
            view.onOrderCreated(id, isPayByCard, bankCard);
        }

        // Removing the command here stops a view that attaches later from handling the same
        // created order a second time.
        mViewCommands.afterApply(onOrderCreatedCommand);
    }
    @Override
    public void onChangeListWorkDatePicker(List<DatePickerRendererView.DatePickerModel> datePickerModelList, int positionDefault)
    {
        // The list and its default position travel in one command, so a replay restores the list
        // together with its selected item.
        OnChangeListWorkDatePickerCommand onChangeListWorkDatePickerCommand = new OnChangeListWorkDatePickerCommand(datePickerModelList, positionDefault);
        mViewCommands.beforeApply(onChangeListWorkDatePickerCommand);

        if (mViews == null || mViews.isEmpty())
        {
            return;
        }

        for (OrderCreateMvpView view : mViews)
        {
            view.onChangeListWorkDatePicker(datePickerModelList, positionDefault);
        }

        mViewCommands.afterApply(onChangeListWorkDatePickerCommand);
    }
    @Override
    public void onChangeListDeliveryDatePicker(List<DatePickerRendererView.DatePickerModel> datePickerModelList, int positionDefault)
    {
        OnChangeListDeliveryDatePickerCommand onChangeListDeliveryDatePickerCommand = new OnChangeListDeliveryDatePickerCommand(datePickerModelList, positionDefault);
        // This command uses a different tag from the work-date command, so replacing one date list
        // in the queue leaves the other untouched.
        mViewCommands.beforeApply(onChangeListDeliveryDatePickerCommand);

        if (mViews == null || mViews.isEmpty())
        {
            return;
        }

        for (OrderCreateMvpView view : mViews)
        {
            view.onChangeListDeliveryDatePicker(datePickerModelList, positionDefault);
        }

        mViewCommands.afterApply(onChangeListDeliveryDatePickerCommand);
    }
    @Override
    public void onChangeListWorkTimePicker(List<RendererModel> timePickerModelList)
    {
        // Only the latest work time list is kept for replay; an older queued list is replaced.
        OnChangeListWorkTimePickerCommand onChangeListWorkTimePickerCommand = new OnChangeListWorkTimePickerCommand(timePickerModelList);
        mViewCommands.beforeApply(onChangeListWorkTimePickerCommand);

        if (mViews == null || mViews.isEmpty())
        {
            return;
        }

        for (OrderCreateMvpView view : mViews)
        {
            view.onChangeListWorkTimePicker(timePickerModelList);
        }

        mViewCommands.afterApply(onChangeListWorkTimePickerCommand);
    }
    @Override
    public void onChangeListDeliveryTimePicker(List<RendererModel> timePickerModelList)
    {
        // The delivery time list is kept apart from the work time list by its own tag.
        OnChangeListDeliveryTimePickerCommand onChangeListDeliveryTimePickerCommand = new OnChangeListDeliveryTimePickerCommand(timePickerModelList);
        mViewCommands.beforeApply(onChangeListDeliveryTimePickerCommand);

        if (mViews == null || mViews.isEmpty())
        {
            return;
        }

        for (OrderCreateMvpView view : mViews)
        {
            view.onChangeListDeliveryTimePicker(timePickerModelList);
        }

        mViewCommands.afterApply(onChangeListDeliveryTimePickerCommand);
    }
    @Override
    public void onChangeListBankCards(List<RendererModel> bankCardModelList, int positionDefault)
    {
        // A replay passes the same positionDefault again, so a recreated view reselects the same
        // card.
        OnChangeListBankCardsCommand onChangeListBankCardsCommand = new OnChangeListBankCardsCommand(bankCardModelList, positionDefault);
        mViewCommands.beforeApply(onChangeListBankCardsCommand);

        if (mViews == null || mViews.isEmpty())
        {
            return;
        }

        for (OrderCreateMvpView view : mViews)
        {
            view.onChangeListBankCards(bankCardModelList, positionDefault);
        }

        mViewCommands.afterApply(onChangeListBankCardsCommand);
    }
    @Override
    public void onChangeListDeliveryAddresses(List<RendererModel> modelList, int position)
    {
        // The latest address list and its selected position replace any earlier queued pair.
        OnChangeListDeliveryAddressesCommand onChangeListDeliveryAddressesCommand = new OnChangeListDeliveryAddressesCommand(modelList, position);
        mViewCommands.beforeApply(onChangeListDeliveryAddressesCommand);

        if (mViews == null || mViews.isEmpty())
        {
            return;
        }

        for (OrderCreateMvpView view : mViews)
        {
            view.onChangeListDeliveryAddresses(modelList, position);
        }

        mViewCommands.afterApply(onChangeListDeliveryAddressesCommand);
    }
    @Override
    public void onChangedDeliveryAddress(DeliveryAddress address)
    {
        // The delivery address is queued under its own tag, independent of the shipment address in
        // onChangedShipmentAddress.
        OnChangedDeliveryAddressCommand onChangedDeliveryAddressCommand = new OnChangedDeliveryAddressCommand(address);
        mViewCommands.beforeApply(onChangedDeliveryAddressCommand);

        if (mViews == null || mViews.isEmpty())
        {
            return;
        }

        for (OrderCreateMvpView view : mViews)
        {
            view.onChangedDeliveryAddress(address);
        }

        mViewCommands.afterApply(onChangedDeliveryAddressCommand);
    }
    @Override
    public void setShipmentTab(int position)
    {
        // Because this is queued, a recreated view opens on the last tab set rather than its
        // default tab.
        SetShipmentTabCommand setShipmentTabCommand = new SetShipmentTabCommand(position);
        mViewCommands.beforeApply(setShipmentTabCommand);

        if (mViews == null || mViews.isEmpty())
        {
            return;
        }

        for (OrderCreateMvpView view : mViews)
        {
            view.setShipmentTab(position);
        }

        mViewCommands.afterApply(setShipmentTabCommand);
    }
    @Override
    public void onPaymentMethodDisabledMessage(CartPaymentMethod cartPaymentMethod)
    {
        // This uses AddToEndSingleStrategy, so the latest disabled-method message stays queued and
        // is shown again whenever a view re-attaches.
        OnPaymentMethodDisabledMessageCommand onPaymentMethodDisabledMessageCommand = new OnPaymentMethodDisabledMessageCommand(cartPaymentMethod);
        mViewCommands.beforeApply(onPaymentMethodDisabledMessageCommand);

        if (mViews == null || mViews.isEmpty())
        {
            return;
        }

        for (OrderCreateMvpView view : mViews)
        {
            view.onPaymentMethodDisabledMessage(cartPaymentMethod);
        }

        mViewCommands.afterApply(onPaymentMethodDisabledMessageCommand);
    }
    @Override
    public void updateAutoPayCheckBox(boolean autoPayEnable, int position)
    {
        // OneExecutionStateStrategy applies this checkbox update once; after afterApply it is gone
        // from the queue.
        UpdateAutoPayCheckBoxCommand updateAutoPayCheckBoxCommand = new UpdateAutoPayCheckBoxCommand(autoPayEnable, position);
        mViewCommands.beforeApply(updateAutoPayCheckBoxCommand);

        if (mViews == null || mViews.isEmpty())
        {
            return;
        }

        for (OrderCreateMvpView view : mViews)
        {
            view.updateAutoPayCheckBox(autoPayEnable, position);
        }

        mViewCommands.afterApply(updateAutoPayCheckBoxCommand);
    }
    @Override
    public void onChangeUsedCode(Promotion usedPromotion)
    {
        // SkipStrategy never queues this command. If no view is attached at this moment, the
        // used-code change is lost and is not replayed.
        OnChangeUsedCodeCommand onChangeUsedCodeCommand = new OnChangeUsedCodeCommand(usedPromotion);
        mViewCommands.beforeApply(onChangeUsedCodeCommand);

        if (mViews == null || mViews.isEmpty())
        {
            return;
        }

        for (OrderCreateMvpView view : mViews)
        {
            view.onChangeUsedCode(usedPromotion);
        }

        mViewCommands.afterApply(onChangeUsedCodeCommand);
    }
    @Override
    public void onSuccessDelete()
    {
        // The command takes no arguments and runs once under OneExecutionStateStrategy, like
        // onOrderCreated.
        OnSuccessDeleteCommand onSuccessDeleteCommand = new OnSuccessDeleteCommand();
        mViewCommands.beforeApply(onSuccessDeleteCommand);

        if (mViews == null || mViews.isEmpty())
        {
            return;
        }

        for (OrderCreateMvpView view : mViews)
        {
            view.onSuccessDelete();
        }

        mViewCommands.afterApply(onSuccessDeleteCommand);
    }
    @Override
    public void showPromoDialog(boolean isPromoByClick, int shipmentType)
    {
        // The promo dialog request is skipped by the queue, so a recreated view does not pop the
        // dialog up again.
        ShowPromoDialogCommand showPromoDialogCommand = new ShowPromoDialogCommand(isPromoByClick, shipmentType);
        mViewCommands.beforeApply(showPromoDialogCommand);

        if (mViews == null || mViews.isEmpty())
        {
            return;
        }

        for (OrderCreateMvpView view : mViews)
        {
            view.showPromoDialog(isPromoByClick, shipmentType);
        }

        mViewCommands.afterApply(showPromoDialogCommand);
    }
    @Override
    public void loadingDeletePromo(boolean loading)
    {
        // The last loading flag replaces any earlier one, so a re-attached view shows the current
        // delete-promo progress: true, then false, leaves false queued.
        LoadingDeletePromoCommand loadingDeletePromoCommand = new LoadingDeletePromoCommand(loading);
        mViewCommands.beforeApply(loadingDeletePromoCommand);

        if (mViews == null || mViews.isEmpty())
        {
            return;
        }

        for (OrderCreateMvpView view : mViews)
        {
            view.loadingDeletePromo(loading);
        }

        mViewCommands.afterApply(loadingDeletePromoCommand);
    }
    @Override
    public void setLoadingIndicator(boolean loading)
    {
        // Only the most recent indicator state is kept. For example, calls with true then false
        // leave just the false command in the queue.
        SetLoadingIndicatorCommand setLoadingIndicatorCommand = new SetLoadingIndicatorCommand(loading);
        mViewCommands.beforeApply(setLoadingIndicatorCommand);

        if (mViews == null || mViews.isEmpty())
        {
            return;
        }

        for (OrderCreateMvpView view : mViews)
        {
            view.setLoadingIndicator(loading);
        }

        mViewCommands.afterApply(setLoadingIndicatorCommand);
    }
    @Override
    public void showError(RestException e)
    {
        // SkipStrategy keeps errors out of the queue, so an error is shown only to views attached
        // when it happens.
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(e);
        mViewCommands.beforeApply(showErrorCommand);

        if (mViews == null || mViews.isEmpty())
        {
            return;
        }

        for (OrderCreateMvpView view : mViews)
        {
            view.showError(e);
        }

        mViewCommands.afterApply(showErrorCommand);
    }


    /**
     * The tag passed to super is what AddToEndSingleStrategy compares when it removes an older
     * command of the same kind. It matches the method name, and every command class here follows
     * that pattern.
     */
    public class OnChangedShipmentAddressCommand extends ViewCommand<OrderCreateMvpView> {
        public final ShipmentAddress shipmentAddress;

        OnChangedShipmentAddressCommand(ShipmentAddress address)
        {
            super("onChangedShipmentAddress", AddToEndSingleStrategy.class);
            this.shipmentAddress = address;
        }

        @Override
        public void apply(OrderCreateMvpView mvpView)
        {
            // Replays the stored address on a view that is being restored.
            mvpView.onChangedShipmentAddress(shipmentAddress);
        }
    }

    /**
     * This command holds all three arguments of onOrderCreated in final fields, so the call can be
     * replayed unchanged on a view that attaches later.
     */
    public class OnOrderCreatedCommand extends ViewCommand<OrderCreateMvpView> {
        public final String orderId;
        public final boolean isCardPayment;
        public final BankCard bankCard;

        OnOrderCreatedCommand(String id, boolean isPayByCard, BankCard bankCard)
        {
            super("onOrderCreated", OneExecutionStateStrategy.class);
            this.orderId = id;
            this.isCardPayment = isPayByCard;
            this.bankCard = bankCard;
        }

        @Override
        public void apply(OrderCreateMvpView mvpView)
        {
            mvpView.onOrderCreated(orderId, isCardPayment, bankCard);
        }
    }

    /**
     * The dates list is stored by reference, so the list seen on replay is whatever that list
     * holds at replay time.
     */
    public class OnChangeListWorkDatePickerCommand extends ViewCommand<OrderCreateMvpView> {
        public final List<DatePickerRendererView.DatePickerModel> dates;
        public final int positionDefault;

        OnChangeListWorkDatePickerCommand(List<DatePickerRendererView.DatePickerModel> datePickerModelList, int positionDefault)
        {
            super("onChangeListWorkDatePicker", AddToEndSingleStrategy.class);
            this.dates = datePickerModelList;
            this.positionDefault = positionDefault;
        }

        @Override
        public void apply(OrderCreateMvpView mvpView)
        {
            mvpView.onChangeListWorkDatePicker(dates, positionDefault);
        }
    }

    /**
     * This command holds the same pair of fields as the work-date command but has its own tag, so
     * the two are queued independently.
     */
    public class OnChangeListDeliveryDatePickerCommand extends ViewCommand<OrderCreateMvpView> {
        public final List<DatePickerRendererView.DatePickerModel> dates;
        public final int positionDefault;

        OnChangeListDeliveryDatePickerCommand(List<DatePickerRendererView.DatePickerModel> datePickerModelList, int positionDefault)
        {
            super("onChangeListDeliveryDatePicker", AddToEndSingleStrategy.class);
            this.dates = datePickerModelList;
            this.positionDefault = positionDefault;
        }

        @Override
        public void apply(OrderCreateMvpView mvpView)
        {
            mvpView.onChangeListDeliveryDatePicker(dates, positionDefault);
        }
    }

    /**
     * This command holds the work time list under the tag onChangeListWorkTimePicker.
     */
    public class OnChangeListWorkTimePickerCommand extends ViewCommand<OrderCreateMvpView> {
        public final List<RendererModel> models;

        OnChangeListWorkTimePickerCommand(List<RendererModel> timePickerModelList)
        {
            super("onChangeListWorkTimePicker", AddToEndSingleStrategy.class);
            this.models = timePickerModelList;
        }

        @Override
        public void apply(OrderCreateMvpView mvpView)
        {
            mvpView.onChangeListWorkTimePicker(models);
        }
    }

    public class OnChangeListDeliveryTimePickerCommand extends ViewCommand<OrderCreateMvpView> {
        public final List<RendererModel> models;

        OnChangeListDeliveryTimePickerCommand(List<RendererModel> timePickerModelList)
        {
            super("onChangeListDeliveryTimePicker", AddToEndSingleStrategy.class);
            this.models = timePickerModelList;
        }

        @Override
        public void apply(OrderCreateMvpView mvpView)
        {
            mvpView.onChangeListDeliveryTimePicker(models);
        }
    }

    /**
     * Field names differ from the parameters (defaultPosition for positionDefault), but apply
     * passes them back in the same order.
     */
    public class OnChangeListBankCardsCommand extends ViewCommand<OrderCreateMvpView> {
        public final List<RendererModel> models;
        public final int defaultPosition;

        OnChangeListBankCardsCommand(List<RendererModel> bankCardModelList, int positionDefault)
        {
            super("onChangeListBankCards", AddToEndSingleStrategy.class);
            this.models = bankCardModelList;
            this.defaultPosition = positionDefault;
        }

        @Override
        public void apply(OrderCreateMvpView mvpView)
        {
            mvpView.onChangeListBankCards(models, defaultPosition);
        }
    }

    /**
     * The position argument is stored as defaultPosition and passed back unchanged on replay.
     */
    public class OnChangeListDeliveryAddressesCommand extends ViewCommand<OrderCreateMvpView> {
        public final List<RendererModel> models;
        public final int defaultPosition;

        OnChangeListDeliveryAddressesCommand(List<RendererModel> modelList, int position)
        {
            super("onChangeListDeliveryAddresses", AddToEndSingleStrategy.class);
            this.models = modelList;
            this.defaultPosition = position;
        }

        @Override
        public void apply(OrderCreateMvpView mvpView)
        {
            mvpView.onChangeListDeliveryAddresses(models, defaultPosition);
        }
    }

    public class OnChangedDeliveryAddressCommand extends ViewCommand<OrderCreateMvpView> {
        public final DeliveryAddress deliveryAddress;

        OnChangedDeliveryAddressCommand(DeliveryAddress address)
        {
            super("onChangedDeliveryAddress", AddToEndSingleStrategy.class);
            this.deliveryAddress = address;
        }

        @Override
        public void apply(OrderCreateMvpView mvpView)
        {
            mvpView.onChangedDeliveryAddress(deliveryAddress);
        }
    }

    /**
     * This command holds only the tab index.
     */
    public class SetShipmentTabCommand extends ViewCommand<OrderCreateMvpView> {
        public final int position;

        SetShipmentTabCommand(int position)
        {
            super("setShipmentTab", AddToEndSingleStrategy.class);
            this.position = position;
        }

        @Override
        public void apply(OrderCreateMvpView mvpView)
        {
            mvpView.setShipmentTab(position);
        }
    }

    /**
     * The stored payment method is the one passed to onPaymentMethodDisabledMessage, replayed as
     * is.
     */
    public class OnPaymentMethodDisabledMessageCommand extends ViewCommand<OrderCreateMvpView> {
        public final CartPaymentMethod paymentMethod;

        OnPaymentMethodDisabledMessageCommand(CartPaymentMethod cartPaymentMethod)
        {
            super("onPaymentMethodDisabledMessage", AddToEndSingleStrategy.class);
            this.paymentMethod = cartPaymentMethod;
        }

        @Override
        public void apply(OrderCreateMvpView mvpView)
        {
            mvpView.onPaymentMethodDisabledMessage(paymentMethod);
        }
    }

    /**
     * The position argument is stored in the field shippingType, and apply passes it back as the
     * second argument.
     */
    public class UpdateAutoPayCheckBoxCommand extends ViewCommand<OrderCreateMvpView> {
        public final boolean enable;
        public final int shippingType;

        UpdateAutoPayCheckBoxCommand(boolean autoPayEnable, int position)
        {
            super("updateAutoPayCheckBox", OneExecutionStateStrategy.class);
            this.enable = autoPayEnable;
            this.shippingType = position;
        }

        @Override
        public void apply(OrderCreateMvpView mvpView)
        {
            mvpView.updateAutoPayCheckBox(enable, shippingType);
        }
    }

    /**
     * Because this command uses SkipStrategy, it never enters the queue, so its apply method runs
     * only if the library applies it directly.
     */
    public class OnChangeUsedCodeCommand extends ViewCommand<OrderCreateMvpView> {
        public final Promotion promotion;

        OnChangeUsedCodeCommand(Promotion usedPromotion)
        {
            super("onChangeUsedCode", SkipStrategy.class);
            this.promotion = usedPromotion;
        }

        @Override
        public void apply(OrderCreateMvpView mvpView)
        {
            mvpView.onChangeUsedCode(promotion);
        }
    }

    /**
     * With no arguments there are no fields; the tag alone identifies the command.
     */
    public class OnSuccessDeleteCommand extends ViewCommand<OrderCreateMvpView> {
        OnSuccessDeleteCommand()
        {
            super("onSuccessDelete", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(OrderCreateMvpView mvpView)
        {
            mvpView.onSuccessDelete();
        }
    }

    /**
     * The field add holds isPromoByClick and shippingType holds shipmentType, in that argument
     * order.
     */
    public class ShowPromoDialogCommand extends ViewCommand<OrderCreateMvpView> {
        public final boolean add;
        public final int shippingType;

        ShowPromoDialogCommand(boolean isPromoByClick, int shipmentType)
        {
            super("showPromoDialog", SkipStrategy.class);
            this.add = isPromoByClick;
            this.shippingType = shipmentType;
        }

        @Override
        public void apply(OrderCreateMvpView mvpView)
        {
            mvpView.showPromoDialog(add, shippingType);
        }
    }

    /**
     * The field active holds the loading flag given to loadingDeletePromo.
     */
    public class LoadingDeletePromoCommand extends ViewCommand<OrderCreateMvpView> {
        public final boolean active;

        LoadingDeletePromoCommand(boolean loading)
        {
            super("loadingDeletePromo", AddToEndSingleStrategy.class);
            this.active = loading;
        }

        @Override
        public void apply(OrderCreateMvpView mvpView)
        {
            mvpView.loadingDeletePromo(active);
        }
    }

    /**
     * This command holds the flag for setLoadingIndicator and is queued with
     * AddToEndSingleStrategy.
     */
    public class SetLoadingIndicatorCommand extends ViewCommand<OrderCreateMvpView> {
        public final boolean loading;

        SetLoadingIndicatorCommand(boolean loading)
        {
            super("setLoadingIndicator", AddToEndSingleStrategy.class);
            this.loading = loading;
        }

        @Override
        public void apply(OrderCreateMvpView mvpView)
        {
            mvpView.setLoadingIndicator(loading);
        }
    }

    /**
     * The exception object is held only while the command is being applied, since SkipStrategy
     * keeps it out of the queue.
     */
    public class ShowErrorCommand extends ViewCommand<OrderCreateMvpView> {
        public final RestException restException;

        ShowErrorCommand(RestException e)
        {
            super("showError", SkipStrategy.class);
            this.restException = e;
        }

        @Override
        public void apply(OrderCreateMvpView mvpView)
        {
            mvpView.showError(restException);
        }
    }
}
