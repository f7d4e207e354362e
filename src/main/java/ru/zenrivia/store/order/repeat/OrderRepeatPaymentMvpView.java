package ru.zenrivia.store.order.repeat;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.List;

import ru.zenrivia.base.ui.BaseView;
import ru.zenrivia.base.ui.renderer.RendererModel;

import shop.tornado.base.api.entities.pojo.card.BankCard;
import shop.tornado.base.api.entities.pojo.order.Order;

/**
 * The OrderRepeatPaymentMvpView class
 */

public interface OrderRepeatPaymentMvpView extends BaseView {

    /**
     * AddToEndSingle methods keep only their latest call and replay it when a view reattaches,
     * e.g. after rotation; OneExecution ones (opening the pay screen, success) run once, on the
     * next attached view if none is attached now.
     */
    @StateStrategyType(AddToEndSingleStrategy.class)
    void onOrderChanged(Order order);


    /**
     * The Method called
     * when the list of bank cards is changed
     *
     * @param bankCards список банковских карт
     */
    @StateStrategyType(AddToEndSingleStrategy.class)
    void onChangeListBankCards(List<RendererModel> bankCards, int bankCardsPosition);


    /**
     * The Method called
     * when the cart state is changed
     */
    @StateStrategyType(AddToEndSingleStrategy.class)
    void onChangeAmountCart(Order order);

    /**
     * The Method called
     * when open OrderPayActivity
     */
    @StateStrategyType(OneExecutionStateStrategy.class)
    void openOrderPayActivity(String orderId, BankCard bankCard);

    /**
     * The Method called
     * when repeat payments is successful
     */
    @StateStrategyType(OneExecutionStateStrategy.class)
    void onSuccessRepeat();

}
