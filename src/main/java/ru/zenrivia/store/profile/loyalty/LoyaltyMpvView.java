/*
 * Contract the loyalty screen implements for its summary and history list, on top of BaseView.
 */
package ru.zenrivia.store.profile.loyalty;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.List;

import ru.zenrivia.base.ui.BaseView;
import ru.zenrivia.base.ui.renderer.RendererModel;

import shop.tornado.base.api.entities.pojo.profile.Loyalty;

public interface LoyaltyMpvView extends BaseView {

    /**
     * Both methods keep only their latest call for replay to a view that attaches later.
     */
    @StateStrategyType(value = AddToEndSingleStrategy.class)
    void onLoadLoyalty(Loyalty loyalty);

    @StateStrategyType(value = AddToEndSingleStrategy.class)
    void onChangeListHistory(List<RendererModel> models);

}
