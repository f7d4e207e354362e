/*
 * Declares the payment screen's callbacks for payment and scan outcomes and for order updates; the
 * type-level annotation sets AddToEndSingleStrategy with tag "status" as the default strategy.
 */
package ru.zenrivia.store.order.pay;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import ru.zenrivia.base.ui.BaseView;

import shop.tornado.base.api.entities.pojo.order.Order;

@StateStrategyType(value = AddToEndSingleStrategy.class, tag = "status")
public interface OrderPayMvpView extends BaseView {

    void onSuccessPayment();

    void onFailPayment();

    void onChangeOrder(Order order);

    void onSuccessScan();

    void onFailScan();

}
