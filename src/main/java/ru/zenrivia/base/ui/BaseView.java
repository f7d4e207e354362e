package ru.zenrivia.base.ui;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import shop.tornado.base.api.BaseRestExceptionView;

/**
 * Base MVP view of the screens: errors from BaseRestExceptionView plus the loading indicator.
 */
public interface BaseView extends BaseRestExceptionView {

    /**
     * Only the latest value is kept in the view state, so a reattached view shows the current
     * loading state.
     */
    @StateStrategyType(AddToEndSingleStrategy.class)
    void setLoadingIndicator(boolean active);
}
