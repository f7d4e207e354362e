/*
 * Puts the receipt list into the activity's mRecyclerView once the base class has bound its views.
 * On unbind it clears the list before the base releases its own views. The lookup throws if the
 * layout lacks the list or it is not a RecyclerView. A second unbind throws because target is
 * already null.
 */
package ru.zenrivia.store.order.details.receipt;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import ru.zenrivia.store.R;
import ru.zenrivia.store.navigation.BaseStoreActivity_ViewBinding;

/**
 * Binds the receipt list on top of the toolbar bindings.
 */
public class OrderCashReceiptListActivity_ViewBinding extends BaseStoreActivity_ViewBinding {
    private OrderCashReceiptListActivity target;

    public OrderCashReceiptListActivity_ViewBinding(OrderCashReceiptListActivity target) {
        // The root is the window's decor view, so the content view must be set before binding.
        this(target, target.getWindow().getDecorView());
    }

    public OrderCashReceiptListActivity_ViewBinding(OrderCashReceiptListActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.receipt_list_order_recycler, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        OrderCashReceiptListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;

        super.unbind();
    }
}
