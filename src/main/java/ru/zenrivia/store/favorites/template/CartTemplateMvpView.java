/*
 * Declares the calls the presenter makes on the cart template screen: showing the product rows
 * with their template, and reporting that a delete or add-to-cart finished. setLoadingIndicator
 * and showError are inherited.
 */
package ru.zenrivia.store.favorites.template;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.List;

import ru.zenrivia.base.ui.BaseView;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.store.api.entities.pojo.favorites.CartTemplate;

/**
 * By default, the latest call of each method here is kept and replayed to a view that attaches
 * later.
 */
@StateStrategyType(AddToEndSingleStrategy.class)
public interface CartTemplateMvpView extends BaseView {

    void onChangeListProduct(List<RendererModel> productModels,
                             CartTemplate cartTemplate);

    void onDeleteCartTemplate();

    void onAddedCartTemplateToCart();
}
