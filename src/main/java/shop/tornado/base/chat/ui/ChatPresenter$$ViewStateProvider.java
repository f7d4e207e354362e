/*
 * Returns a new ChatMvpView$$State object each time Moxy asks this provider for a view state, so
 * every request gets its own instance.
 */
package shop.tornado.base.chat.ui;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

// Generated code from Moxy. Do not modify!
public class ChatPresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new ChatMvpView$$State();
    }
}
