/*
 * View contract for the delivery address screen: it adds a list update that carries the rendered
 * addresses and the position of the default one.
 */
package ru.zenrivia.store.profile.delivery;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.List;

import ru.zenrivia.base.ui.BaseView;
import ru.zenrivia.base.ui.renderer.RendererModel;

public interface ProfileDeliveryAddressMvpView extends BaseView {
    /**
     * defaultPosition indexes into models and is -1 when no listed address is the default.
     */
    @StateStrategyType(AddToEndSingleStrategy.class)
    void onChangeListDeliveryAddresses(List<RendererModel> models, int defaultPosition);
}
