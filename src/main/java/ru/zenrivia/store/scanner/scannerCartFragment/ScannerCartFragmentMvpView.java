/*
 * Declares the calls a cart view accepts: product list with weight, product count, bank card list
 * with selected position, cart and totals, loading flags, order creation and payment success.
 */
package ru.zenrivia.store.scanner.scannerCartFragment;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.List;

import ru.zenrivia.base.ui.BaseView;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.store.api.entities.pojo.scango.ScanGoCart;
import ru.zenrivia.store.api.entities.pojo.scango.ScanGoCartTotal;

import shop.tornado.base.api.entities.pojo.card.BankCard;
import shop.tornado.base.api.entities.pojo.product.Product;

/**
 * Makes AddToEndSingleStrategy the default for every method, so each queued call replaces the
 * previous call of the same method.
 */
@StateStrategyType(value = AddToEndSingleStrategy.class)
public interface ScannerCartFragmentMvpView extends BaseView {

    /**
     * The list and weightProducts arrive in one call, so both update together.
     */
    void onChangeProduct(List<Product> productList, double weightProducts);

    void onSuccessPay();

    void onOrderCreated(String orderId, BankCard bankCard);

    void setLoadingOrder(boolean loading);

    void onChangeListBankCards(List<RendererModel> bankCardList, int position);

    void setProductsCount(int count);

    void onChangeCartTotal(ScanGoCartTotal scanGoCartTotal);

    void onChangeCart(ScanGoCart scanGoCart);

    void onTotalLoading(boolean isLoading);
}
