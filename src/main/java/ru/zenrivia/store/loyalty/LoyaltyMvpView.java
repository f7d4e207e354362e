/*
 * Declares what the loyalty screen receives: a token with its balance, delivered once, and balance
 * updates, of which only the newest is replayed to a view that attaches later.
 */
package ru.zenrivia.store.loyalty;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.math.BigDecimal;

import ru.zenrivia.base.ui.BaseView;

/**
 * Loyalty Mvp View
 */

public interface LoyaltyMvpView extends BaseView {
    @StateStrategyType(OneExecutionStateStrategy.class)
    void onTokenChange(String token, BigDecimal balance);
    @StateStrategyType(AddToEndSingleStrategy.class)
    void onChangeLoyaltyBalance(BigDecimal balance);
}
