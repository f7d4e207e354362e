/*
 * Adds the two authentication outcome callbacks to BaseView. Both share SingleStateStrategy tag
 * "1", so only the newest outcome survives for replay.
 */
package ru.zenrivia.store.auth;

import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import ru.zenrivia.base.ui.BaseView;

public interface AuthMvpView extends BaseView {

    @StateStrategyType(value = SingleStateStrategy.class, tag = "1")
    void onAuthenticationSuccess();

    @StateStrategyType(value = SingleStateStrategy.class, tag = "1")
    void onAuthenticationFail();
}
