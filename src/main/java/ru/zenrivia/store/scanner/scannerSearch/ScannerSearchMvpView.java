/*
 * Declares the calls the scanner search presenter makes on its screen, each with a Moxy state
 * strategy. Search outcomes run once, while the sound and cart-count settings keep only their
 * latest value, which is replayed when a view reattaches.
 */
package ru.zenrivia.store.scanner.scannerSearch;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.List;

import ru.zenrivia.base.ui.BaseView;

import shop.tornado.base.api.entities.pojo.product.Product;

public interface ScannerSearchMvpView extends BaseView {

    @StateStrategyType(OneExecutionStateStrategy.class)
    void onProductSearched(Product product);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void onProductsSearched(List<Product> products);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void onProductNotFound();

    @StateStrategyType(AddToEndSingleStrategy.class)
    void setScannerSoundToggle(boolean soundOn);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void setProductsCount(int productsCount);
}
