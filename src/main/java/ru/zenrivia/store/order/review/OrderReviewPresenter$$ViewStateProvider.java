/*
 * Returns a new OrderReviewMvpView$$State, the view-state object that OrderReviewPresenter's
 * getViewState calls go through.
 */
package ru.zenrivia.store.order.review;

import com.arellomobile.mvp.ViewStateProvider;

public class OrderReviewPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public com.arellomobile.mvp.viewstate.MvpViewState<? extends com.arellomobile.mvp.MvpView> getViewState() {
        return new ru.zenrivia.store.order.review.OrderReviewMvpView$$State();
    }
}
