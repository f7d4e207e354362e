/*
 * View contract for the add-card screen; beyond BaseView it adds one call that delivers the card
 * list together with the bonus balance.
 */
package ru.zenrivia.store.profile.loyalty.add;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.math.BigDecimal;
import java.util.List;

import ru.zenrivia.base.ui.BaseView;
import ru.zenrivia.base.ui.renderer.RendererModel;

public interface AddLoyaltyCardMvpView extends BaseView {

    /**
     * Only the latest list and balance are kept for replay to a reattached view.
     */
    @StateStrategyType(AddToEndSingleStrategy.class)
    void onChangeLoyaltyCards(List<RendererModel> list, BigDecimal balance);
}
