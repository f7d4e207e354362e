/*
 * Card model drawn with the horizontal layout, the one view type for which BankCardViewHolder
 * shows the delete button; only getType differs from the base model.
 */
package ru.zenrivia.store.profile.card.renderer;

import ru.zenrivia.store.R;

import shop.tornado.base.api.entities.pojo.card.BankCard;

public class BankCardHorizontalRendererModel extends BankCardRendererView.BankCardRendererModel {
    public static final int TYPE = R.layout.bank_card_horizontal_view_holder;

    public BankCardHorizontalRendererModel(BankCard bankCard) {
        super(bankCard);
    }

    @Override
    public int getType() {
        return TYPE;
    }

}
