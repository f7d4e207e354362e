/*
 * Card model drawn with the profile card layout; returning that layout id from getType is all it
 * changes from the base model.
 */
package ru.zenrivia.store.profile.card.renderer;

import ru.zenrivia.store.R;

import shop.tornado.base.api.entities.pojo.card.BankCard;

public class BankCardProfileRendererModel extends BankCardRendererView.BankCardRendererModel {
    public static final int TYPE = R.layout.profile_bank_card_view_holder;

    public BankCardProfileRendererModel(BankCard bankCard) {
        super(bankCard);
    }

    @Override
    public int getType() {
        return TYPE;
    }
}
