/*
 * Renders a fixed divider row in the order status list; it shows only its layout and binds no
 * data. The model has no fields, and its id is its layout id as text, so every divider model has
 * the same id and the same view type.
 */
package ru.zenrivia.store.order.details.renderer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import ru.zenrivia.base.ui.OnItemClickListener;
import ru.zenrivia.base.ui.renderer.RendererHolder;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererView;
import ru.zenrivia.store.R;

public class OrderStatusDividerRendererView extends RendererView<OrderStatusDividerRendererView.OrderStatusDividerRendererModel, OrderStatusDividerRendererView.OrderStatusDividerHolder> {

    public OrderStatusDividerRendererView(Context context, int type) {
        super(context, type);
    }

    @Override
    public void bindView(OrderStatusDividerRendererModel directionRendererModel, OrderStatusDividerHolder viewHolder, int position) {
    }

    @Override
    public OrderStatusDividerHolder createViewHolder(ViewGroup parent) {
        // The holder's constructor requires a listener, but the divider has no click action, so an
        // empty lambda is passed.
        return new OrderStatusDividerHolder(inflate(parent), (item, position) -> {});
    }

    static class OrderStatusDividerHolder extends RendererHolder {

        public OrderStatusDividerHolder(View itemView, OnItemClickListener onItemClickListener) {
            super(itemView, onItemClickListener);
        }
    }

    static public class OrderStatusDividerRendererModel implements RendererModel {

        public static final int TYPE = R.layout.order_status_divider_holder;

        @Override
        public String getId() {
            // Every instance returns the same string, so a list that holds two dividers has two
            // items with one id.
            return String.valueOf(TYPE);
        }

        @Override
        public int getType() {
            return TYPE;
        }
    }
}
