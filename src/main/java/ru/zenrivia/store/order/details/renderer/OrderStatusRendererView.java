/*
 * Renders one order status as a card row that shows the status name, with a card color that
 * depends on whether the status is current. The model wraps an OrderStatus and uses its type
 * string as the item id and the layout id as the view type. bindView passes the status to the
 * holder, which sets the text and color. Clicks go to an empty listener, so tapping a status does
 * nothing.
 */
package ru.zenrivia.store.order.details.renderer;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.google.android.material.card.MaterialCardView;

import ru.zenrivia.base.ui.OnItemClickListener;
import ru.zenrivia.base.ui.renderer.RendererHolder;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererView;
import ru.zenrivia.store.R;

import shop.tornado.base.api.entities.pojo.order.OrderStatus;

public class OrderStatusRendererView extends RendererView<OrderStatusRendererView.OrderStatusRendererModel,
        OrderStatusRendererView.OrderStatusHolder> {

    public OrderStatusRendererView(Context context, int type) {
        super(context, type);
    }

    @Override
    public void bindView(OrderStatusRendererModel orderStatusRendererModel, OrderStatusHolder orderStatusHolder, int i) {
        orderStatusHolder.bindData(orderStatusRendererModel.getOrderStatus());
    }

    @Override
    public OrderStatusHolder createViewHolder(ViewGroup parent) {
        // Status rows have no click action, so the listener does nothing.
        return new OrderStatusHolder(inflate(parent), (status, position) -> {});
    }

    public static class OrderStatusRendererModel implements RendererModel {
        public static final int TYPE = R.layout.order_status_holder;

        private final OrderStatus mOrderStatus;

        public OrderStatusRendererModel(OrderStatus orderStatus) {
            this.mOrderStatus = orderStatus;
        }

        public OrderStatus getOrderStatus() {
            return mOrderStatus;
        }

        @Override
        public String getId() {
            // The item id is the status type string, so two statuses with the same type share one
            // id.
            return mOrderStatus.getType();
        }

        @Override
        public int getType() {
            return TYPE;
        }
    }

    static class OrderStatusHolder extends RendererHolder<OrderStatus> {

        @BindView(R.id.order_status_name)
        TextView mOrderStatusName;

        @BindView(R.id.order_status_container)
        MaterialCardView mOrderStatusContainer;

        public OrderStatusHolder(View itemView, OnItemClickListener<OrderStatus> onItemClickListener) {
            super(itemView, onItemClickListener);
        }

        @Override
        public void bindData(OrderStatus data) {
            super.bindData(data);
            mOrderStatusName.setText(data.getName());
            // Only the current status gets its own color; every other status uses the gray color
            // resource.
            if (data.isCurrent()) {
                try {
                    // The color string comes from the status data. parseColor throws for null or
                    // for a string it can't read, such as "#12" with the wrong length. The catch
                    // then falls back to plain gray, so the row is still drawn.
                    mOrderStatusContainer.setCardBackgroundColor(Color.parseColor(data.getColor()));
                } catch (Throwable throwable) {
                    mOrderStatusContainer.setCardBackgroundColor(Color.GRAY);
                }
            } else {
                mOrderStatusContainer.setCardBackgroundColor(ContextCompat.getColor(mOrderStatusContainer.getContext(), R.color.color_gray_Text));
            }
        }
    }
}
