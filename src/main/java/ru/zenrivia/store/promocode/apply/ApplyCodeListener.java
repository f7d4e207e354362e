/*
 * Callback telling the caller a promo dialog closed, and with which promotion.
 */
package ru.zenrivia.store.promocode.apply;

import shop.tornado.base.api.entities.pojo.promotion.Promotion;

public interface ApplyCodeListener {

    void onDismiss(boolean success, Promotion promotion);
}
