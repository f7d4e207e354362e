package ru.zenrivia.store.order;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.List;

import ru.zenrivia.base.ui.BaseView;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.store.api.entities.pojo.order.OrderUnreadMessageList;

/**
 * View contract of the order history screen. Only the latest call of each method is kept for
 * replay.
 */
public interface OrdersMvpView extends BaseView {

    /**
     * Every page loaded so far, in one list. A trailing pagination row is included while more pages
     * remain.
     */
    @StateStrategyType(AddToEndSingleStrategy.class)
    void onChangeListOrders(List<RendererModel> models);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void onChangeUnreadOrders(OrderUnreadMessageList orderUnreadMessageList);
}
