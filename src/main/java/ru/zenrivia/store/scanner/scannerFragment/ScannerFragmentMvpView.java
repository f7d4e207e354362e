/*
 * Declares the scanner screen's display calls: product shown, not found or hidden, sound toggle
 * state and product count.
 */
package ru.zenrivia.store.scanner.scannerFragment;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import ru.zenrivia.base.ui.BaseView;

import shop.tornado.base.api.entities.pojo.scango.ScanGoProduct;

/**
 * Gives every method here the single-latest replay behaviour unless a method names its own
 * strategy.
 */
@StateStrategyType(AddToEndSingleStrategy.class)
public interface ScannerFragmentMvpView extends BaseView {
    void onProductChanged(ScanGoProduct product);

    void onProductNotFound();

    void hideProduct();

    void setScannerSoundToggle(boolean soundOn);

    void setProductsCount(int productCount);
}
