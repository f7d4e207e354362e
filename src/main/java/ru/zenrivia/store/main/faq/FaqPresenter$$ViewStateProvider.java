/*
 * Supplies a new FaqMvpView$$State each time it is asked, to queue and forward the presenter's
 * view calls.
 */
package ru.zenrivia.store.main.faq;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class FaqPresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new FaqMvpView$$State();
    }
}
