/*
 * Supplies MoreElementsPresenter with a new MoreElementsMvpView$$State whenever a view state is
 * requested, through the Moxy ViewStateProvider hook.
 */
package ru.zenrivia.store.product.more;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class MoreElementsPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new MoreElementsMvpView$$State();
    }
}
