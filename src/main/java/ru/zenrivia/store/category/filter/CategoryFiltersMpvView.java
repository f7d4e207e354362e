/*
 * Declares the calls CategoryFilterPresenter makes on its view; each annotation tells
 * CategoryFiltersMpvView$$State how to keep the call for views that attach later.
 */
package ru.zenrivia.store.category.filter;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.List;

import ru.zenrivia.base.ui.BaseView;
import ru.zenrivia.base.ui.renderer.RendererModel;

import shop.tornado.base.api.entities.pojo.category.Category;
import shop.tornado.base.api.entities.pojo.product.ProductFiltersMap;

public interface CategoryFiltersMpvView extends BaseView {
    @StateStrategyType(AddToEndSingleStrategy.class)
    void onParentCategoryChanged(Category parentCategory);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void onChangeListFilters(List<RendererModel> list);

    /**
     * One-shot: the selections are delivered once and are not replayed to a recreated view.
     */
    @StateStrategyType(OneExecutionStateStrategy.class)
    void applyFilters(ProductFiltersMap checkedFilters, String price);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void onChangeFiltersVariant(List<List<RendererModel>> moduleList, List<String> filterNames,
                                List<String> filterIds);
}
