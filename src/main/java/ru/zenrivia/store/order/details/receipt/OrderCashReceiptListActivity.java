/*
 * Lists an order's cash receipts and opens the detail screen for a tapped one. start puts the
 * order id and the receipt list into the intent. The presenter turns that list into renderer
 * models, and onReceiptsChanged hands them to the recycler adapter. Each row's click handler
 * launches OrderCashReceiptActivity with this order id and the clicked receipt's id.
 */
package ru.zenrivia.store.order.details.receipt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;

import java.util.ArrayList;
import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererRecyclerAdapter;
import ru.zenrivia.store.R;
import ru.zenrivia.store.navigation.BaseStoreActivity;
import ru.zenrivia.store.order.details.renderer.OrderCashReceiptRendererView;

import shop.tornado.base.api.entities.pojo.order.Receipt;

public class OrderCashReceiptListActivity extends BaseStoreActivity implements OrderCashReceiptListMvpView {

    private static final String EXTRA_ORDER_ID = "EXTRA_ORDER_ID";
    private static final String EXTRA_RECEIPTS = "EXTRA_RECEIPTS";
    @BindView(R.id.receipt_list_order_recycler)
    RecyclerView mRecyclerView;
    private RendererRecyclerAdapter mAdapter;
    @InjectPresenter
    OrderCashReceiptListPresenter mPresenter;
    private ArrayList<Receipt> mReceipts;
    private String mOrderId;

    public static void start(Activity activity, String orderId, List<Receipt> receipts) {
        Intent intent = new Intent(activity, OrderCashReceiptListActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        // The list is sent as a Serializable ArrayList, so callers must pass an actual ArrayList.
        // Every Receipt must also be serializable for the intent to be stored.
        intent.putExtra(EXTRA_RECEIPTS, (ArrayList<Receipt>) receipts);
        activity.startActivity(intent);
    }

    /**
     * This reads the extras before the presenter is built. onCreate calls initData as well,
     * since a retained presenter does not call this factory again.
     */
    @ProvidePresenter
    OrderCashReceiptListPresenter provideOrderCashReceiptListPresenter() {
        initData();
        return new OrderCashReceiptListPresenter(mReceipts);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Also sets mOrderId for the title and for the click handler.
        initData();
        setupViews();
        setupRecycler();
    }

    @Override
    public void onReceiptsChanged(List<RendererModel> models) {
        // Replaces the adapter's items with the presenter's models. This needs setupRecycler to
        // have run, otherwise mAdapter is null.
        mAdapter.setItems(models);
    }

    private void setupRecycler() {
        mAdapter = new RendererRecyclerAdapter();
        // Each click opens the detail screen for that row's receipt id. The order id is carried
        // along so the detail title can show it.
        mAdapter.registerRenderer(new OrderCashReceiptRendererView(this, R.layout.order_receipt_cash_holder,
                (receipt, position) -> OrderCashReceiptActivity.start(OrderCashReceiptListActivity.this, mOrderId, receipt.getId())
        ));
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initData() {
        mOrderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
        // Must be the same ArrayList that start stored, because the presenter iterates it in its
        // constructor.
        mReceipts = (ArrayList<Receipt>) getIntent().getSerializableExtra(EXTRA_RECEIPTS);
    }

    private void setupViews() {
        // Formats the order id into the list title.
        setTitle(getString(R.string.order_receipt_list_title, mOrderId));
    }

    @Override
    protected int getContentView() {
        return R.layout.order_receipt_cash_list_activity;
    }
}
