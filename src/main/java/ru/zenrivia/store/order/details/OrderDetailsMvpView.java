/*
 * Declares the calls an order-details presenter makes on its screen, and uses StateStrategyType to
 * set how each call is kept for replay to a view that attaches later. Unannotated methods take the
 * interface-wide AddToEndSingleStrategy. Calls that open screens, finish, or deliver the
 * payment-online result use OneExecution, so each fires once.
 */
package ru.zenrivia.store.order.details;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.List;

import ru.zenrivia.base.ui.BaseView;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.store.api.entities.pojo.order.OrderChatInfo;
import ru.zenrivia.store.api.entities.pojo.order.PaymentOnline;

import shop.tornado.base.api.entities.pojo.address.ShipmentAddress;
import shop.tornado.base.api.entities.pojo.car.Car;
import shop.tornado.base.api.entities.pojo.card.BankCard;
import shop.tornado.base.api.entities.pojo.order.Order;

/**
 * View interface associated with Fragment or Activity (UI) for loading some data model.
 */
@StateStrategyType(AddToEndSingleStrategy.class)
public interface OrderDetailsMvpView extends BaseView {
    /**
     * Has no annotation, so it inherits AddToEndSingleStrategy from the interface, as do the other
     * unannotated methods here.
     */
    void onOrderChanged(Order order);

    /**
     * Tagged "ready" rather than by the method name; onSuccessUpdateOnCar carries the same tag and
     * strategy.
     */
    @StateStrategyType(tag = "ready", value = AddToEndSingleStrategy.class)
    void onSuccessUpdateInShop();

    @StateStrategyType(tag = "ready", value = AddToEndSingleStrategy.class)
    void onSuccessUpdateOnCar();

    void onChangedPickupAddress(ShipmentAddress address);

    void onChangedCars(List<RendererModel> carModels, int notSelectedIndex);

    void onChangedCurrentCar(Car car);

    /**
     * One-execution: a call made while no view is attached is delivered once on attach and then
     * dropped.
     */
    @StateStrategyType(OneExecutionStateStrategy.class)
    void openAddCar();

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showShoppingCartActivity();

    void onWaitTime(long waitTime);

    void setButtonProgress(boolean progress);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void finish();

    @StateStrategyType(OneExecutionStateStrategy.class)
    void onSuccessGetUrlPaymentOnline(PaymentOnline paymentOnline);

    /**
     * Repeats the strategy the interface already sets, so removing this annotation would not
     * change how the call is kept.
     */
    @StateStrategyType(AddToEndSingleStrategy.class)
    void setPayDialogBankCards(Order order, List<RendererModel> bankCardsModels, int defPos);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void openPayActivity(Order order, BankCard bankCard);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void onChatInfo(Order order, OrderChatInfo orderChatInfo);
}
