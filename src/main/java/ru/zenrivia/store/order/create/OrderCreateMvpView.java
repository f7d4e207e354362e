/*
 * Declares the calls a presenter makes on the order-creation screen, and through each
 * StateStrategyType annotation chooses how the view state keeps that call for views that attach
 * later.
 */
package ru.zenrivia.store.order.create;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.List;

import ru.zenrivia.base.ui.BaseView;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.store.api.entities.pojo.address.DeliveryAddress;
import ru.zenrivia.store.api.entities.pojo.cart.CartPaymentMethod;
import ru.zenrivia.store.cart.renderer.DatePickerRendererView;

import shop.tornado.base.api.entities.pojo.address.ShipmentAddress;
import shop.tornado.base.api.entities.pojo.card.BankCard;
import shop.tornado.base.api.entities.pojo.promotion.Promotion;

public interface OrderCreateMvpView extends BaseView {

    /**
     * OneExecutionStateStrategy keeps the created-order result only until one view has handled it,
     * so it is not repeated after a view is recreated.
     */
    @StateStrategyType(OneExecutionStateStrategy.class)
    void onOrderCreated(String id, boolean isPayByCard, BankCard bankCard);

    /**
     * AddToEndSingleStrategy makes a newer call replace the queued one with the same name, so a
     * re-attached view gets only the latest address.
     */
    @StateStrategyType(AddToEndSingleStrategy.class)
    void onChangedShipmentAddress(ShipmentAddress address);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void onChangeListWorkDatePicker(List<DatePickerRendererView.DatePickerModel> datePickerModelList, int positionDefault);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void onChangeListDeliveryDatePicker(List<DatePickerRendererView.DatePickerModel> datePickerModelList, int positionDefault);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void onChangeListWorkTimePicker(List<RendererModel> timePickerModelList);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void onChangeListDeliveryTimePicker(List<RendererModel> timePickerModelList);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void onChangeListBankCards(List<RendererModel> bankCardModelList, int positionDefault);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void onChangeListDeliveryAddresses(List<RendererModel> modelList, int position);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void onChangedDeliveryAddress(DeliveryAddress address);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void setShipmentTab(int position);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void onPaymentMethodDisabledMessage(CartPaymentMethod cartPaymentMethod);

    /**
     * The checkbox update is delivered once and not replayed.
     */
    @StateStrategyType(OneExecutionStateStrategy.class)
    void updateAutoPayCheckBox(boolean autoPayEnable, int position);

    /**
     * SkipStrategy never queues this call, so it reaches only views attached at that moment.
     */
    @StateStrategyType(SkipStrategy.class)
    void onChangeUsedCode(Promotion usedPromotion);

    /**
     * The last loading flag is kept for replay.
     */
    @StateStrategyType(AddToEndSingleStrategy.class)
    void loadingDeletePromo(boolean loading);

    /**
     * The delete result is delivered once, even if the view attaches later.
     */
    @StateStrategyType(OneExecutionStateStrategy.class)
    void onSuccessDelete();

    /**
     * The promo dialog request is not replayed for a recreated view.
     */
    @StateStrategyType(SkipStrategy.class)
    void showPromoDialog(boolean isPromoByClick, int shipmentType);

}
