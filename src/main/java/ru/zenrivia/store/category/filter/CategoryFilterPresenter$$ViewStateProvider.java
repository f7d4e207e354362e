/*
 * Supplies CategoryFilterPresenter's view state; each call returns a new
 * CategoryFiltersMpvView$$State, which queues and forwards view commands.
 */
package ru.zenrivia.store.category.filter;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class CategoryFilterPresenter$$ViewStateProvider extends ViewStateProvider {
  @Override
  public MvpViewState<? extends MvpView> getViewState() {
    return new CategoryFiltersMpvView$$State();
  }
}
