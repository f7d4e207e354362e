/*
 * Renders saved bank cards as list rows. One renderer keeps the adapter positions of the card
 * being deleted and of the selected card, and bindView turns them into two flags for
 * BankCardViewHolder.bindData. The model subclasses differ only in the layout id returned by
 * getType, which also serves as the row's view type. The holder therefore compares getItemViewType
 * with layout ids to decide on the delete button and the pickup colours. Taps on the row or its
 * delete button go to the views listener, and long presses go to a separate long-click listener.
 */
package ru.zenrivia.store.profile.card.renderer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ViewCollections;

import com.google.android.material.card.MaterialCardView;
import com.squareup.picasso.Picasso;

import ru.zenrivia.base.ui.OnItemLongClickListener;
import ru.zenrivia.base.ui.OnViewsClickListener;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererView;
import ru.zenrivia.base.ui.renderer.RendererViewsHolder;
import ru.zenrivia.base.utils.DateUtils;
import ru.zenrivia.base.utils.FormatUtils;
import ru.zenrivia.base.utils.ViewUtils;
import ru.zenrivia.store.R;

import shop.tornado.base.api.entities.pojo.card.BankCard;

public class BankCardRendererView extends RendererView<BankCardRendererView.BankCardRendererModel, BankCardRendererView.BankCardViewHolder> {

    /**
     * Adapter position of the card whose deletion is running, or -1 for none; bindView compares it
     * with each row's position, so a new value only shows on rows bound after it is set.
     */
    private int mDeletePosition = -1;
    /**
     * Position of the chosen card, or -1 for none, read the same way as mDeletePosition.
     */
    private int mSelectedPosition = -1;
    private final OnViewsClickListener<BankCard> mOnViewsClickListener;
    private final OnItemLongClickListener<BankCard> mOnItemLongClickListener;

    public BankCardRendererView(Context context, int viewType, OnViewsClickListener<BankCard> onViewsClickListener, OnItemLongClickListener<BankCard> onItemLongClickListener) {
        super(context, viewType);
        mOnViewsClickListener = onViewsClickListener;
        mOnItemLongClickListener = onItemLongClickListener;
    }

    @Override
    public void bindView(BankCardRendererModel item, BankCardViewHolder viewHolder, int position) {
        viewHolder.bindData(item.getBankCard(), mDeletePosition == position,  mSelectedPosition == position);
    }

    public void setDeletePosition(int deletePosition) {
        mDeletePosition = deletePosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        mSelectedPosition = selectedPosition;
    }

    /**
     * True when any row is selected, whatever its position.
     */
    public boolean isSelected() {
        return mSelectedPosition != -1;
    }

    public boolean isSelected(int position) {
        return mSelectedPosition == position;
    }

    @Override
    public BankCardViewHolder createViewHolder(ViewGroup parent) {
        return new BankCardViewHolder(inflate(parent), mOnViewsClickListener, mOnItemLongClickListener);
    }

    /**
     * Wraps one BankCard. Subclasses choose the layout through getType, while the id comes from
     * the card.
     */
    public static abstract class BankCardRendererModel implements RendererModel {


        private final BankCard mBankCard;

        public BankCardRendererModel(BankCard bankCard) {
            mBankCard = bankCard;
        }

        public BankCard getBankCard() {
            return mBankCard;
        }

        @Override
        public String getId() {
            return mBankCard.getId();
        }

        /**
         * Two models are equal only if they are of the same subclass and wrap cards with equal
         * ids, so a horizontal model and a pickup model of one card are not equal.
         */
        @Override
        public boolean equals(@Nullable Object obj) {
            if (this == obj)
                return true;
            if (obj == null || getClass() != obj.getClass())
                return false;

            return ((BankCardRendererModel)obj).getBankCard().getId()
                    .equals(mBankCard.getId());
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + ((mBankCard == null) ? 0 : mBankCard.hashCode());
            return result;
        }
    }

    public static class BankCardViewHolder extends RendererViewsHolder<BankCard> {

        @BindView(R.id.bank_card_number) TextView mNumberCard;
        @BindView(R.id.bank_card_logo) ImageView mTypeCard;
        @BindView(R.id.bank_card_text) TextView mTypeCardText;
        @BindView(R.id.bank_card_delete) ImageButton mDelete;
        @BindView(R.id.bank_card_current_label) TextView mCurrentCard;
        @BindView(R.id.bank_card_horizontal_root) MaterialCardView mBankCardRoot;
        @BindView(R.id.bank_card_horizontal_child) ViewGroup mBankCardChild;
        @BindView(R.id.bank_card_delete_progress) ProgressBar mDeleteProgressBar;
        @BindView(R.id.bank_card_root) ViewGroup mRoot;
        @BindView(R.id.bank_card_name) TextView mBankCardName;
        @BindView(R.id.bank_card_thru) TextView mBankCardThru;
        @Nullable @BindView(R.id.bank_card_checked) ImageView mChecked;

        BankCardViewHolder(View itemView, OnViewsClickListener<BankCard> onItemClickListener, OnItemLongClickListener<BankCard> mOnItemLongClickListener) {
            super(itemView, onItemClickListener);
            // The delete button and the whole row both go to onItemClick, which receives the
            // clicked view.
            mDelete.setOnClickListener(this::onItemClick);
            mRoot.setOnClickListener(this::onItemClick);
            mRoot.setOnLongClickListener(view -> {
                int position = getAdapterPosition();
                // getAdapterPosition gives NO_POSITION (-1) for a row no longer in the adapter, so
                // such long presses are dropped. Returning true consumes the long press, so no
                // ordinary click follows it.
                if (position > RecyclerView.NO_POSITION) {
                    mOnItemLongClickListener.onItemClick(getData(), position);
                }
                return true;
            });
        }

        public void bindData(BankCard bankCard, boolean isDelete, boolean isSelected) {
            super.bindData(bankCard);

            mBankCardChild.setBackgroundResource(isSelected ? R.drawable.background_bank_card_default : R.drawable.background_bank_card);

            String numberCard = bankCard.getNumberCard();
            // Shows only the last four characters, so a number ending in 1234 becomes "**** 1234".
            if (!numberCard.isEmpty()) {
                mNumberCard.setText(String.format(FormatUtils.LOCALE_RU, "**** %s", numberCard.substring(numberCard.length() - 4)));
            } else {
                mNumberCard.setText("");
            }

            String typeCard = bankCard.getTypeCard();
            // Capitalises the card type for the name line, so VISA becomes Visa and mastercard
            // becomes Mastercard.
            if (!typeCard.isEmpty()) {
                mBankCardName.setText(String.format("%s%s",
                        typeCard.substring(0, 1).toUpperCase(),
                        typeCard.substring(1).toLowerCase()));
            }

            // Both logo views are hidden first so a recycled holder never keeps the logo of the
            // card it showed before; the switch then shows exactly one of them.
            ViewCollections.set(mTypeCard, ViewUtils.VISIBLE, false);
            ViewCollections.set(mTypeCardText, ViewUtils.VISIBLE, false);

            // Matching ignores case: MasterCard and VISA get image logos, and any other type,
            // including an empty one, is shown as plain text.
            switch (typeCard.toLowerCase()) {
                case "mastercard" : {
                    Picasso.get().load(R.drawable.mastercard_logo).into(mTypeCard);
                    ViewCollections.set(mTypeCard, ViewUtils.VISIBLE, true);
                    break;
                }
                case "visa" : {
                    Picasso.get().load(R.drawable.visa_logo).into(mTypeCard);
                    ViewCollections.set(mTypeCard, ViewUtils.VISIBLE, true);
                    break;
                }
                default : {
                    mTypeCardText.setText(typeCard);
                    ViewCollections.set(mTypeCardText, ViewUtils.VISIBLE, true);
                }
            }
            mBankCardThru.setText(DateUtils.getDateValid(bankCard.getDateValid()));

            // While a delete is in progress the spinner takes the button's place, so the button
            // cannot be tapped again for that row.
            if (isDelete) {
                mDeleteProgressBar.setVisibility(View.VISIBLE);
                mDelete.setVisibility(View.GONE);
            } else {
                mDeleteProgressBar.setVisibility(View.GONE);
                // Only the horizontal cards of the card screen offer a delete button.
                mDelete.setVisibility(getItemViewType() == R.layout.bank_card_horizontal_view_holder ? View.VISIBLE : View.GONE);
            }

            if (mChecked != null) {
                ViewCollections.set(mChecked, ViewUtils.VISIBLE, isSelected);
            }

            // Selected cards use the accent colour with black texts, whatever the layout.
            if (isSelected) {
                mBankCardRoot.setCardBackgroundColor(mBankCardRoot.getContext().getResources().getColor(R.color.colorAccent));
                mBankCardName.setTextColor(ContextCompat.getColor(mBankCardName.getContext(), R.color.black));
                mBankCardThru.setTextColor(ContextCompat.getColor(mBankCardName.getContext(), R.color.black));
                mNumberCard.setTextColor(ContextCompat.getColor(mNumberCard.getContext(), R.color.black));
            } else {
                // Pickup cards get gray texts and a gray background here, but the assignment below
                // runs afterwards for every unselected card, so the background ends as
                // color_assets_10.
                if (getItemViewType() == R.layout.bank_card_pickup_view_holder){
                    mBankCardRoot.setCardBackgroundColor(mBankCardRoot.getContext().getResources().getColor(R.color.color_gray_Text));
                    mBankCardName.setTextColor(ContextCompat.getColor(mBankCardName.getContext(), R.color.color_gray_Text));
                    mBankCardThru.setTextColor(ContextCompat.getColor(mBankCardName.getContext(), R.color.color_gray_Text));
                    mNumberCard.setTextColor(ContextCompat.getColor(mNumberCard.getContext(), R.color.color_gray_Text));
                }
                mBankCardRoot.setCardBackgroundColor(mBankCardRoot.getContext().getResources().getColor(R.color.color_assets_10));
            }

            // The current-card label marks the selected row only.
            ViewCollections.set(mCurrentCard, ViewUtils.VISIBLE, isSelected);
        }
    }
}
