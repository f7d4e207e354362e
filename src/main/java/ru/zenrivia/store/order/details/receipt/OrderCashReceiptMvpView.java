/*
 * Defines the receipt detail view: the loaded receipt is delivered once, and loading and error
 * handling come from the base view.
 */
package ru.zenrivia.store.order.details.receipt;

import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import ru.zenrivia.base.ui.BaseView;
import ru.zenrivia.store.api.entities.pojo.order.OrderReceipt;

public interface OrderCashReceiptMvpView extends BaseView {

    @StateStrategyType(OneExecutionStateStrategy.class)
    void onSuccessCashReceipt(OrderReceipt orderReceipt);
}
