/*
 * Declares the three calls CategoriesPresenter makes on the catalog screen beyond those inherited
 * from BaseView. Each call carries the strategy that decides whether it is replayed to a view that
 * attaches later.
 */
package ru.zenrivia.store.catalog.categories;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.List;

import ru.zenrivia.base.ui.BaseView;
import ru.zenrivia.base.ui.renderer.RendererModel;

@SuppressWarnings("unused")
interface CategoriesMvpView extends BaseView {

    @StateStrategyType(AddToEndSingleStrategy.class)
    void onCategoriesChanged(List<RendererModel> models);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void onBannersChanged(List<RendererModel> models);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void leafBanners(int position);
}
