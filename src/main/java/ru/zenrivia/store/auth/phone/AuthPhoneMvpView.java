package ru.zenrivia.store.auth.phone;

import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import ru.zenrivia.base.ui.BaseView;

/**
 * View contract for the phone entry screen. Both commands open the next auth step and close this
 * screen, so each is delivered once and never replayed.
 */
public interface AuthPhoneMvpView extends BaseView {

    /**
     * The code was sent by SMS; timeout is the number of seconds before it may be requested again.
     */
    @StateStrategyType(OneExecutionStateStrategy.class)
    void onSmsSent(long timeout);

    /**
     * The account has a password, so it is asked for instead of an SMS code.
     */
    @StateStrategyType(OneExecutionStateStrategy.class)
    void onEnterPassword();
}
