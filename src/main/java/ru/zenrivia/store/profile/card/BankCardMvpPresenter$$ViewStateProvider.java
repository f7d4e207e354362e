/*
 * Supplies the presenter with a new BankCardMvpView$$State, the proxy through which its view calls
 * pass and are replayed.
 */
package ru.zenrivia.store.profile.card;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class BankCardMvpPresenter$$ViewStateProvider extends ViewStateProvider {
  public BankCardMvpPresenter$$ViewStateProvider() {
  }

  @Override
  public MvpViewState<? extends MvpView> getViewState() {
    return new BankCardMvpView$$State();
  }
}
