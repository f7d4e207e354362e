/*
 * View contract for the review screen; success uses OneExecutionStateStrategy, so it is not
 * replayed on reattach.
 */
package ru.zenrivia.store.order.review;

import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import ru.zenrivia.base.ui.BaseView;

public interface OrderReviewMvpView extends BaseView {

    @StateStrategyType(value = OneExecutionStateStrategy.class)
    void onSuccessCreateReview();

}
