/*
 * Renders loyalty points history entries as list rows. createViewHolder inflates a row and hands
 * it the renderer's click listener. bindView passes the entry held by the row's model to the
 * holder, which picks the icon, label, color and points text from the entry's type. The model
 * supplies an id taken from the entry and uses the row layout id as its view type.
 */
package ru.zenrivia.store.profile.loyalty.renderer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import ru.zenrivia.base.ui.OnItemClickListener;
import ru.zenrivia.base.ui.renderer.RendererHolder;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererView;
import ru.zenrivia.base.utils.FormatUtils;
import ru.zenrivia.store.R;
import ru.zenrivia.store.api.entities.pojo.profile.LoyaltyHistory;

public class LoyaltyRendererView extends RendererView<LoyaltyRendererView.LoyaltyRendererModel, LoyaltyRendererView.LoyaltyHolder> {

    /**
     * A single listener is shared by every holder this renderer creates.
     */
    private final OnItemClickListener<LoyaltyHistory> mOnItemClickListener;

    public LoyaltyRendererView(Context context,
                               int dataType,
                               OnItemClickListener<LoyaltyHistory> onItemClickListener) {
        super(context, dataType);
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void bindView(LoyaltyRendererModel model, LoyaltyHolder holder, int position) {
        holder.bindData(model.getLoyaltyHistory());
    }

    @Override
    public LoyaltyHolder createViewHolder(ViewGroup parent) {
        return new LoyaltyHolder(inflate(parent), mOnItemClickListener);
    }

    public class LoyaltyHolder extends RendererHolder<LoyaltyHistory> {
        @BindView(R.id.loyalty_item_image)
        ImageView mLoyaltyItemImage;

        @BindView(R.id.loyalty_add_text)
        TextView mLoyaltyAddText;

        @BindView(R.id.loyalty_add_order_number)
        TextView mLoyaltyAddOrderNumber;

        @BindView(R.id.loyalty_date)
        TextView mLoyaltyDate;

        @BindView(R.id.loyalty_points)
        TextView mLoyaltyPoints;

        public LoyaltyHolder(View itemView, OnItemClickListener<LoyaltyHistory> onItemClickListener) {
            super(itemView, onItemClickListener);
        }

        @Override
        public void bindData(LoyaltyHistory data) {
            super.bindData(data);

            // All four are resource ids, chosen together by the branch below.
            int icon, loyaltyText, colorText, typeText;

            // Type 4 gets the accrual look with an order number line. Every other type, including
            // unknown ones, is drawn as a write-off.
            if (data.getType() == 4) {
                icon = R.drawable.vector_loyalty_add;
                loyaltyText = R.string.loyalty_point_order;
                colorText = R.color.color_base_Color;
                typeText = R.string.loyalty_point_add;

                mLoyaltyAddOrderNumber.setText(getContext().getString(R.string.loyalty_order_number, data.getOrderNumber()));
                mLoyaltyAddOrderNumber.setVisibility(View.VISIBLE);
            } else {
                // Hidden explicitly because a recycled holder may still show the number from an
                // earlier type 4 entry.
                mLoyaltyAddOrderNumber.setVisibility(View.GONE);
                icon = R.drawable.vector_loyalty_writeoff;
                loyaltyText = R.string.loyalty_point_writeoff_text;
                colorText = R.color.color_badge;
                typeText = R.string.loyalty_point_writeoff;
            }

            mLoyaltyAddText.setText(loyaltyText);
            mLoyaltyDate.setText(data.getDate());
            // The point count is first combined with the matching word form from the
            // points_declension array. The result is then placed into the accrual or write-off
            // template chosen above.
            mLoyaltyPoints.setText(
                    getContext().getString(
                            typeText,
                            FormatUtils.declension(
                                    data.getCountPoints(),
                                    getContext().getResources().getStringArray(R.array.points_declension)
                            )
                    )
            );

            // The color is set on every bind, so a recycled row never keeps the previous entry's
            // color.
            mLoyaltyPoints.setTextColor(ContextCompat.getColor(getContext(), colorText));
            mLoyaltyItemImage.setImageResource(icon);
        }
    }

    public static class LoyaltyRendererModel implements RendererModel {
        public final static int TYPE = R.layout.loyalty_item_holder;
        private final LoyaltyHistory mLoyaltyHistory;

        public LoyaltyRendererModel(LoyaltyHistory loyaltyHistory) {
            mLoyaltyHistory = loyaltyHistory;
        }

        public LoyaltyHistory getLoyaltyHistory() {
            return mLoyaltyHistory;
        }

        @Override
        public String getId() {
            // The id comes from the history entry, so two models for the same entry share an id.
            return mLoyaltyHistory.getId();
        }

        @Override
        public int getType() {
            return TYPE;
        }
    }
}
