/*
 * Card model drawn with the pickup layout, for which BankCardViewHolder greys out an unselected
 * card's texts; only getType differs from the base model.
 */
package ru.zenrivia.store.profile.card.renderer;

import ru.zenrivia.store.R;

import shop.tornado.base.api.entities.pojo.card.BankCard;

public class BankCardPickupRendererModel extends BankCardRendererView.BankCardRendererModel {

    public static final int TYPE = R.layout.bank_card_pickup_view_holder;

    public BankCardPickupRendererModel(BankCard bankCard) {
        super(bankCard);
    }

    @Override
    public int getType() {
        return TYPE;
    }
}
