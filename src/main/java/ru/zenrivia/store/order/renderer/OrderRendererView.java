/*
 * Renders orders as list rows. OrderRendererView creates holders and binds each
 * OrderRendererModel, marking a row unread when its position is in the supplied unread list.
 * OrderRendererHolder fills the row's texts from the order and colors the status from the order's
 * status color, adapting to whichever optional views the inflated layout contains. Both model
 * classes use layout resource ids as their type, so active orders get their own layout with a
 * combined shipping name and date line.
 */
package ru.zenrivia.store.order.renderer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ViewCollections;

import com.google.android.material.card.MaterialCardView;

import java.util.List;

import ru.zenrivia.base.ui.OnItemClickListener;
import ru.zenrivia.base.ui.renderer.RendererHolder;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererView;
import ru.zenrivia.base.utils.DateUtils;
import ru.zenrivia.base.utils.FormatUtils;
import ru.zenrivia.base.utils.ViewUtils;
import ru.zenrivia.store.R;
import shop.tornado.base.api.utils.CollectionsUtils;

import shop.tornado.base.api.entities.pojo.order.Order;
import shop.tornado.base.api.entities.pojo.order.OrderTime;

public class OrderRendererView extends RendererView<OrderRendererView.OrderRendererModel, OrderRendererView.OrderRendererHolder> {

    private final OnItemClickListener<Order> mOnItemClickListener;

    /**
     * Holds adapter positions, not order ids, of rows with unread messages; a new list takes
     * effect the next time each row is bound.
     */
    private List<Integer> mUnread;

    public OrderRendererView(Context context, int type, OnItemClickListener<Order> onItemClickListener) {
        super(context, type);
        mOnItemClickListener = onItemClickListener;
    }

    public void setUnread(List<Integer> unread) {
        mUnread = unread;
    }

    @Override
    public void bindView(OrderRendererModel model, OrderRendererHolder holder, int position) {
        // The unread flag is true only for a non-empty list that contains this position, so [0, 3]
        // marks rows 0 and 3; isEmpty is checked first, so contains is never reached for an empty
        // list.
        holder.bindData(model.getOrder(), !CollectionsUtils.isEmpty(mUnread) && mUnread.contains(position));
    }

    @Override
    public OrderRendererHolder createViewHolder(ViewGroup parent) {
        return new OrderRendererHolder(inflate(parent), mOnItemClickListener);
    }

    public class OrderRendererHolder extends RendererHolder<Order> {

        public static final int TOP_CORNER_RADIUS = 8;
        public static final int CORNER_RADIUS = 16;

        @Nullable
        @BindView(R.id.order_root)
        MaterialCardView mOrderRoot;

        @Nullable
        @BindView(R.id.order_status_root)
        ViewGroup mOrderStatusRoot;

        @BindView(R.id.order_id)
        TextView mOrderId;
        @BindView(R.id.order_time)
        TextView mOrderTime;
        @BindView(R.id.order_status)
        TextView mOrderStatus;
        @BindView(R.id.order_total)
        TextView mOrderTotal;
        @BindView(R.id.order_amount)
        TextView mOrderAmount;
        @BindView(R.id.order_type_day)
        TextView mOrderTypeAndDay;

        @Nullable
        @BindView(R.id.order_unread_message)
        TextView mOrderUnreadMessage;

        @Nullable
        @BindView(R.id.order_day)
        TextView mOrderDay;

        /**
         * mShape is the background of the status container and mDrawable is the small dot beside
         * the status text; each holder owns its own pair and recolors them on every bind.
         */
        private final GradientDrawable mShape = new GradientDrawable();
        private final GradientDrawable mDrawable;

        OrderRendererHolder(View itemView, OnItemClickListener<Order> onItemClickListener) {
            super(itemView, onItemClickListener);

            // Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, which
            // gives square top-left and bottom-right corners, an 8 px top-right corner and a 16 px
            // bottom-left corner.
            mShape.setCornerRadii(new float[] { 0, 0,
                    TOP_CORNER_RADIUS, TOP_CORNER_RADIUS,
                    0, 0,
                    CORNER_RADIUS, CORNER_RADIUS });

            mDrawable = new GradientDrawable();
            // The 10 by 10 px intrinsic size is needed because
            // setCompoundDrawablesWithIntrinsicBounds sizes the dot from it.
            mDrawable.setSize(10, 10);
            mDrawable.setCornerRadius(TOP_CORNER_RADIUS);
        }

        public void bindData(Order data, boolean showUnread) {
            super.bindData(data);

            mOrderId.setText(getContext().getString(R.string.order_info_id, data.getId()));

            // Holders are reused, so each branch sets every text it shows; the else branch clears
            // time and day so a recycled row does not keep an earlier order's values.
            if (data.getShipping() != null && data.getShipping().getTime() != null) {
                OrderTime time = data.getShipping().getTime();
                String timeFrom = time.getInterval().getFrom();
                String timeTo = time.getInterval().getTo();

                // The active-order layout puts the shipping name and the formatted date into one
                // text, joined by ": "; the other layout shows the name alone and puts the date in
                // mOrderDay when that view exists.
                if (getType() == ActiveOrderRendererModel.TYPE) {
                    mOrderTypeAndDay.setText(String.format("%s: %s",
                            data.getShipping().getName(), DateUtils.formatDayAndMonthFromStringDate(time.getDate())));
                } else {
                    mOrderTypeAndDay.setText(data.getShipping().getName());
                    if (mOrderDay != null) {
                        mOrderDay.setText(DateUtils.formatDayAndMonthFromStringDate(time.getDate()));
                        ViewCollections.set(mOrderDay, ViewUtils.VISIBLE, true);
                    }
                }

                // The interval is shown as from-to, so "10:00" and "12:00" give "10:00-12:00".
                mOrderTime.setText(String.format("%s-%s", timeFrom, timeTo));
            } else {
                mOrderTypeAndDay.setText(data.getShipping() != null ? data.getShipping().getName() : "");
                mOrderTime.setText("");
                if (mOrderDay != null) {
                    mOrderDay.setText("");
                }
            }

            // Gray stays in place when Color.parseColor throws on an unparsable string, but a null
            // color uses the color_text resource instead.
            @ColorInt
            int statusColor = Color.GRAY;
            if (data.getStatus().getColor() != null) {
                try {
                    statusColor = Color.parseColor(data.getStatus().getColor());
                } catch (Throwable ignore) {
                    // unparsable status color, keep gray
                }
            } else {
                statusColor = ContextCompat.getColor(getContext(), R.color.color_text);
            }

            mShape.setColor(statusColor);

            mOrderTotal.setText(String.format(getContext().getString(R.string.order_info_total),
                    FormatUtils.formatPrice(data.getTotal())));
            mOrderAmount.setText(getContext().getString(R.string.order_info_amount,
                    String.valueOf(data.getTotalAmount())));

            // Layouts with a status container get the rounded colored background; otherwise the
            // status text gets the colored dot and a matching text color.
            if (mOrderStatusRoot != null) {
                mOrderStatusRoot.setBackground(mShape);
            } else {
                mDrawable.setColor(statusColor);

                mOrderStatus.setCompoundDrawablesWithIntrinsicBounds(mDrawable, null, null, null);
                mOrderStatus.setTextColor(statusColor);
            }

            mOrderStatus.setText(data.getStatus().getName());

            if (mOrderRoot != null) {
                // The card stroke takes the status color only when checkType("G") is true and is
                // white otherwise; it is set on every bind because cards are reused.
                if (data.getStatus().checkType("G")) {
                    mOrderRoot.setStrokeColor(statusColor);
                } else {
                    mOrderRoot.setStrokeColor(Color.WHITE);
                }
            }

            if (mOrderUnreadMessage != null) {
                ViewCollections.set(mOrderUnreadMessage, ViewUtils.VISIBLE, showUnread);
            }
        }
    }

    static public class OrderRendererModel implements RendererModel {

        /**
         * TYPE and getType both return the layout id, so each model kind maps to its own row
         * layout.
         */
        static final public int TYPE = R.layout.order_view_holder;

        private final Order mOrder;

        public OrderRendererModel(Order order) {
            mOrder = order;
        }

        public Order getOrder() {
            return mOrder;
        }

        @Override
        public String getId() {
            return mOrder.getId();
        }

        @Override
        public int getType() {
            return R.layout.order_view_holder;
        }
    }

    static public class ActiveOrderRendererModel extends OrderRendererModel {

        static final public int TYPE = R.layout.active_order_view_holder;

        public ActiveOrderRendererModel(Order order) {
            super(order);
        }

        @Override
        public int getType() {
            return R.layout.active_order_view_holder;
        }
    }

}
