/*
 * Declares the category screen's view calls that the presenter drives through its view state:
 * subcategory list, parent category, product list, pagination progress and end of list. Each is
 * marked AddToEndSingleStrategy, so only the latest call of each kind is replayed to a reattached
 * view.
 */
package ru.zenrivia.store.category;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.List;

import ru.zenrivia.base.ui.BaseView;
import ru.zenrivia.base.ui.renderer.RendererModel;

import shop.tornado.base.api.entities.pojo.category.Category;

@SuppressWarnings({"unused", "RedundantSuppression"})
interface CategoryMvpView extends BaseView {

    @StateStrategyType(AddToEndSingleStrategy.class)
    void onChangeListCategories(List<RendererModel> results);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void onParentCategoryChanged(Category category);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void onProductsChanged(List<RendererModel> products);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void isLoadPagination(boolean isLoad);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void isLastPage();

}
