/*
 * Defines the receipt list view, which gets the full list of renderer models at once, with the
 * latest call kept for views that attach later.
 */
package ru.zenrivia.store.order.details.receipt;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.List;

import ru.zenrivia.base.ui.BaseView;
import ru.zenrivia.base.ui.renderer.RendererModel;

@StateStrategyType(AddToEndSingleStrategy.class)
public interface OrderCashReceiptListMvpView extends BaseView {

    void onReceiptsChanged(List<RendererModel> models);
}
