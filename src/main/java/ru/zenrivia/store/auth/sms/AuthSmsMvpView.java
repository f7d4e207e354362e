/*
 * Contract for the SMS login view: a countdown value that views which attach later get replayed
 * with its latest value only, and a success signal delivered just once.
 */
package ru.zenrivia.store.auth.sms;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import ru.zenrivia.base.ui.BaseView;

public interface AuthSmsMvpView extends BaseView {

    @StateStrategyType(AddToEndSingleStrategy.class)
    void onWaitTime(long sec);


    /**
     * One-time event: a view that attaches again after handling it does not receive the success a
     * second time.
     */
    @StateStrategyType(OneExecutionStateStrategy.class)
    void onAuthSuccess();
}
