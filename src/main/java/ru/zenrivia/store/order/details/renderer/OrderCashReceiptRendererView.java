/*
 * Shows a cash receipt as a list row with a title and a timestamp, for the renderer-based recycler
 * adapter. The model wraps a Receipt. It reports its layout id as the view type and the receipt's
 * id as the item id. createViewHolder inflates the row and gives the holder the click listener
 * passed to the constructor. bindView hands the model's receipt to the holder's bindData.
 */
package ru.zenrivia.store.order.details.renderer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import ru.zenrivia.base.ui.OnItemClickListener;
import ru.zenrivia.base.ui.renderer.RendererHolder;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererView;
import ru.zenrivia.store.R;

import shop.tornado.base.api.entities.pojo.order.Receipt;

public class OrderCashReceiptRendererView extends RendererView<OrderCashReceiptRendererView.OrderCashReceiptRendererModel,
        OrderCashReceiptRendererView.OrderCashReceiptRendererHolder> {

    /**
     * Every holder this renderer creates gets this listener, and this is the only way a holder
     * gets its click handler.
     */
    private final OnItemClickListener<Receipt> mOnItemClickListener;

    public OrderCashReceiptRendererView(Context context, int type, OnItemClickListener<Receipt> onReceiptDetailsClickListener) {
        super(context, type);
        mOnItemClickListener = onReceiptDetailsClickListener;
    }

    @Override
    public void bindView(OrderCashReceiptRendererModel orderReceiptRendererModel, OrderCashReceiptRendererHolder orderCashReceiptRendererHolder, int i) {
        orderCashReceiptRendererHolder.bindData(orderReceiptRendererModel.getReceipt());
    }

    @Override
    public OrderCashReceiptRendererHolder createViewHolder(ViewGroup parent) {
        return new OrderCashReceiptRendererHolder(inflate(parent), mOnItemClickListener);
    }

    public static class OrderCashReceiptRendererModel implements RendererModel {
        /**
         * The layout resource id doubles as the view type, which is how the adapter matches models
         * with this renderer.
         */
        public static final int TYPE = R.layout.order_receipt_cash_holder;

        private final Receipt mReceipt;

        public OrderCashReceiptRendererModel(Receipt receipt) {
            this.mReceipt = receipt;
        }

        public Receipt getReceipt() {
            return mReceipt;
        }

        @Override
        public String getId() {
            // The item id comes directly from the wrapped receipt.
            return mReceipt.getId();
        }

        @Override
        public int getType() {
            return TYPE;
        }
    }

    /**
     * This is a non-static inner class, so each holder keeps a reference to the renderer view that
     * created it.
     */
    public class OrderCashReceiptRendererHolder extends RendererHolder<Receipt> {
        public static final int CORNER_RADIUS = 16;

        @BindView(R.id.check_root)
        RelativeLayout mCheckRoot;

        @BindView(R.id.check_name)
        TextView mCheckName;

        @BindView(R.id.check_date)
        TextView mCheckDate;

        OrderCashReceiptRendererHolder(final View itemView, final OnItemClickListener<Receipt> onItemClickListener) {
            super(itemView, onItemClickListener);
        }

        @Override
        public void bindData(final Receipt receipt) {
            super.bindData(receipt);
            // A type of exactly 1 shows the sales title; any other value, including unknown ones,
            // falls back to the refund title.
            mCheckName.setText(receipt.getType() == 1 ? getContext().getString(R.string.receipt_sales) : getContext().getString(R.string.receipt_refund));
            // The timestamp is shown exactly as the receipt holds it, with no formatting here.
            mCheckDate.setText(receipt.getTimestamp());
        }
    }
}
