/*
 * Gives the presenter a new ApplyPromoMvpView$$State, which buffers its view calls and forwards
 * them.
 */
package ru.zenrivia.store.promocode.apply;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class ApplyPromoPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new ApplyPromoMvpView$$State();
    }
}
