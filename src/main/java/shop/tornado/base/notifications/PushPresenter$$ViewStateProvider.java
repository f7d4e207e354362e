/*
 * Moxy view-state provider for PushPresenter; each getViewState call builds a fresh
 * PushMvpView$$State for the presenter to send commands through.
 */
package shop.tornado.base.notifications;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class PushPresenter$$ViewStateProvider extends ViewStateProvider {
    public PushPresenter$$ViewStateProvider() {
    }

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        PushMvpView$$State viewState = new PushMvpView$$State();

        return viewState;
    }
}
