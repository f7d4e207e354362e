/*
 * Declares what SearchPresenter can tell the search screen; every method uses
 * AddToEndSingleStrategy, so the view state keeps only the latest call of each kind and replays it
 * when a view attaches.
 */
package ru.zenrivia.store.search;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.List;

import ru.zenrivia.base.ui.BaseView;
import ru.zenrivia.base.ui.renderer.RendererModel;

public interface SearchMvpView extends BaseView {
    @StateStrategyType(AddToEndSingleStrategy.class)
    void onChangeListSearch(List<RendererModel> models);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void onChangeListProduct(List<RendererModel> models);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void onSuccessQuerySave(String query);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void onChangeListCategories(List<RendererModel> models);
}
