/*
 * Supplies Moxy with a fresh OrderEditTimeMvpView$$State whenever the presenter needs a view
 * state.
 */
package ru.zenrivia.store.order.details.time;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class OrderEditTimePresenter$$ViewStateProvider extends ViewStateProvider
{
    @Override
    public MvpViewState<? extends MvpView> getViewState()
    {
        return new OrderEditTimeMvpView$$State();
    }
}
