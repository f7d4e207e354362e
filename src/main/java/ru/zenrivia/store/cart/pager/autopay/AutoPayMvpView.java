/*
 * Adds one thing the auto-pay screen must show beyond the base view: the card list for an order,
 * together with the card that appeared since the previous list, or null.
 */
package ru.zenrivia.store.cart.pager.autopay;

import java.util.List;

import ru.zenrivia.base.ui.BaseView;
import ru.zenrivia.base.ui.renderer.RendererModel;

import shop.tornado.base.api.entities.pojo.card.BankCard;
import shop.tornado.base.api.entities.pojo.order.Order;

public interface AutoPayMvpView extends BaseView {

  void onChangeBankCardModels(List<RendererModel> rendererModels, Order order, BankCard addedBankCard);

}
