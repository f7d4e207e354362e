/*
 * Renders rows for already-added loyalty cards. The model wraps one LoyaltyCard and uses the row
 * layout resource as its view type. createViewHolder inflates that layout and gives each holder
 * the click listener passed to this renderer. bindView hands the model's card to the holder, which
 * writes the name, barcode and blocked icon.
 */
package ru.zenrivia.store.profile.loyalty.add.renderer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import butterknife.BindView;
import butterknife.ViewCollections;

import ru.zenrivia.base.ui.OnItemClickListener;
import ru.zenrivia.base.ui.renderer.RendererHolder;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererView;
import ru.zenrivia.base.utils.ViewUtils;
import ru.zenrivia.store.R;

import shop.tornado.base.api.entities.pojo.profile.LoyaltyCard;

public class AddedLoyaltyCardRendererView
        extends RendererView<AddedLoyaltyCardRendererView.AddedLoyaltyCardRendererModel, AddedLoyaltyCardRendererView.AddedLoyaltyCardRendererHolder> {

    /**
     * Shared by every holder this renderer creates; supplied once at construction.
     */
    private final OnItemClickListener<LoyaltyCard> mOnItemClickListener;

    public AddedLoyaltyCardRendererView(Context context, int type, OnItemClickListener<LoyaltyCard> onItemClickListener) {
        super(context, type);
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void bindView(AddedLoyaltyCardRendererModel model, AddedLoyaltyCardRendererHolder holder, int position) {
        holder.bindData(model.getCard());
    }

    @Override
    public AddedLoyaltyCardRendererHolder createViewHolder(ViewGroup parent) {
        return new AddedLoyaltyCardRendererHolder(inflate(parent), mOnItemClickListener);
    }

    public static class AddedLoyaltyCardRendererModel implements RendererModel {

        /**
         * The layout resource doubles as the view type, so models and renderer match on this
         * single value.
         */
        @LayoutRes
        public static final int TYPE = R.layout.added_loyalty_card_holder;

        private final LoyaltyCard mCard;

        public AddedLoyaltyCardRendererModel(LoyaltyCard loyltyCard) {
            mCard = loyltyCard;
        }

        public LoyaltyCard getCard() {
            return mCard;
        }

        @Override
        public String getId() {
            // The card's barcode is the model's identity, so two cards with the same barcode
            // report the same id.
            return mCard.getBarcode();
        }

        @Override
        @LayoutRes
        public int getType() {
            return TYPE;
        }
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its enclosing renderer.
     */
    class AddedLoyaltyCardRendererHolder extends RendererHolder<LoyaltyCard> {

        @BindView(R.id.loyalty_holder_card_label)
        TextView mCardName;
        @BindView(R.id.loyalty_holder_card_number)
        TextView mCardNumber;
        @BindView(R.id.loyalty_holder_card_block)
        ImageButton mCardBlock;

        public AddedLoyaltyCardRendererHolder(View itemView, OnItemClickListener<LoyaltyCard> onItemClickListener) {
            super(itemView, onItemClickListener);
        }


        @Override
        public void bindData(LoyaltyCard data) {
            // super.bindData runs first with the same card, before the row's own views are filled.
            super.bindData(data);

            mCardName.setText(data.getName());
            mCardNumber.setText(data.getBarcode());
            // The block icon is visible only for a blocked card and hidden otherwise, so a
            // recycled row does not keep the previous card's state.
            ViewCollections.set(mCardBlock, ViewUtils.VISIBLE, data.isBlocked());
        }
    }

}
