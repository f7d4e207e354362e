/*
 * Gives the presenter a new CategoryMvpView$$State on each request, so all its view calls pass
 * through that command queue.
 */
package ru.zenrivia.store.category;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class CategoryPresenter$$ViewStateProvider extends ViewStateProvider
{
    @Override
    public MvpViewState<? extends MvpView> getViewState()
    {
        return new ru.zenrivia.store.category.CategoryMvpView$$State();
    }
}
