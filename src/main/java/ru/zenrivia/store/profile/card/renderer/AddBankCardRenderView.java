/*
 * Provides the list row that stands for adding a bank card. The renderer only inflates that row's
 * layout and hands the click listener to each holder, and it binds nothing per item. Three model
 * classes choose among three layouts through getType. The holder and the empty bindView are
 * shared, so only the inflated layout differs between them.
 */
package ru.zenrivia.store.profile.card.renderer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import ru.zenrivia.base.ui.OnItemClickListener;
import ru.zenrivia.base.ui.renderer.RendererHolder;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererView;
import ru.zenrivia.store.R;

import shop.tornado.base.api.entities.pojo.card.BankCard;

public class AddBankCardRenderView extends RendererView<AddBankCardRenderView.AddBankCardRendererModel, AddBankCardRenderView.AddBankCardViewHolder> {

    private final OnItemClickListener<BankCard> mOnItemClickListener;

    public AddBankCardRenderView(Context context, int viewType, OnItemClickListener<BankCard> onItemClickListener) {
        super(context, viewType);
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * The models hold no fields, so there is nothing to copy into the holder.
     */
    @Override
    public void bindView(AddBankCardRendererModel item, AddBankCardViewHolder viewHolder, int position) {

    }

    @Override
    public AddBankCardViewHolder createViewHolder(ViewGroup parent) {
        return new AddBankCardViewHolder(inflate(parent), mOnItemClickListener);
    }

    public static class AddBankCardRendererModel implements RendererModel {

        /**
         * The layout id serves as the view type that getType reports.
         */
        public static final int TYPE = R.layout.profile_add_bank_card_view_holder;

        @Override
        public String getId() {
            // Every instance reports the same id, so the id cannot tell two add-card rows apart.
            return "";
        }

        @Override
        public int getType() {
            return TYPE;
        }
    }

    public static class PayAnotherCardHolder extends AddBankCardRendererModel {

        /**
         * This static TYPE only hides the parent's field, so getType must also be overridden here,
         * or the parent layout would still be used.
         */
        public static final int TYPE = R.layout.pay_another_holder;

        @Override
        public int getType() {
            return TYPE;
        }
    }

    public static class AddBankCardVerticalRendererModel extends AddBankCardRendererModel {

        public static final int TYPE = R.layout.add_bank_card_vertical_view_holder;

        @Override
        public int getType() {
            return TYPE;
        }
    }

    public static class AddBankCardViewHolder extends RendererHolder<BankCard> {

        AddBankCardViewHolder(View itemView, OnItemClickListener<BankCard> onItemClickListener) {
            super(itemView, onItemClickListener);
        }

        @Override
        public void bindData(BankCard data) {
            super.bindData(data);
        }
    }
}
