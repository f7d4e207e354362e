/*
 * Declares the product screen's view callbacks. Each is marked AddToEndSingleStrategy, so a view
 * that attaches later receives only the latest product and the latest review, similar and label
 * lists, each replacing the earlier call of its kind.
 */
package ru.zenrivia.store.product;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.List;

import ru.zenrivia.base.ui.BaseView;
import ru.zenrivia.base.ui.renderer.RendererModel;

import shop.tornado.base.api.entities.pojo.product.Product;

public interface ProductMvpView extends BaseView {

    @StateStrategyType(AddToEndSingleStrategy.class)
    void onProductChanged(Product product, boolean isRemote);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void onChangeListReview(List<RendererModel> rendererModels);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void onChangeListSimilar(List<RendererModel> rendererModels);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void onChangeListLabels(List<RendererModel> rendererModels);

}
