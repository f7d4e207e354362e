/*
 * Shows one cash receipt for an order as HTML in a WebView. start packs the order id and receipt
 * id into the intent. The presenter factory reads the receipt id from that intent and builds a
 * presenter that fetches the receipt. The presenter then drives this view through
 * setLoadingIndicator, onSuccessCashReceipt and showError, which switch between the progress bar,
 * the web view and a no-info label.
 */
package ru.zenrivia.store.order.details.receipt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ViewCollections;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;

import ru.zenrivia.base.utils.ViewUtils;
import ru.zenrivia.store.R;
import ru.zenrivia.store.api.entities.pojo.order.OrderReceipt;
import ru.zenrivia.store.navigation.BaseStoreActivity;

import shop.tornado.base.api.exception.RestException;

public class OrderCashReceiptActivity extends BaseStoreActivity implements OrderCashReceiptMvpView {
    /**
     * This key and the next are shared by start and initData, so renaming one side alone would
     * lose the value.
     */
    private static final String EXTRA_ORDER_ID = "EXTRA_ORDER_ID";
    private static final String EXTRA_RECEIPT_ID = "EXTRA_RECEIPT_ID";
    @BindView(R.id.receipt_web_view)
    WebView mReceiptWebView;
    @BindView(R.id.receipt_progress)
    ProgressBar mReceiptProgress;
    @BindView(R.id.order_receipt_no_info)
    TextView mNoInfo;
    @InjectPresenter
    OrderCashReceiptPresenter mPresenter;
    private String mReceiptId;
    private String mOrderId;

    /**
     * Reads the intent first, because the presenter needs mReceiptId when it is constructed, and
     * the factory does not rely on onCreate having run initData already.
     */
    @ProvidePresenter
    OrderCashReceiptPresenter provideOrderCashReceiptPresenter() {
        initData();
        return new OrderCashReceiptPresenter(getRepositoriesFacade(), mReceiptId);
    }

    public static void start(Activity activity, String orderId, String receiptId) {
        Intent intent = new Intent(activity, OrderCashReceiptActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        intent.putExtra(EXTRA_RECEIPT_ID, receiptId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts in the loading layout, with the progress bar shown and the web view hidden, until
        // the presenter's load finishes.
        setLoadingIndicator(true);
        initData();
        // The order id fills the title's format argument, so it must be read before this line.
        setTitle(getString(R.string.order_receipt_title, mOrderId));
        setupViews();
    }

    private void initData() {
        mOrderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
        mReceiptId = getIntent().getStringExtra(EXTRA_RECEIPT_ID);
    }

    private void setupViews() {
        // Enables JavaScript so that any scripts inside the receipt HTML can run when it is
        // loaded.
        mReceiptWebView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public void onSuccessCashReceipt(OrderReceipt orderReceipt) {
        // The fixed base URL is used to resolve relative links inside the receipt HTML. The empty
        // history URL is passed as the last argument.
        mReceiptWebView.loadDataWithBaseURL("https://receipts.example",
                orderReceipt.getHtml(),
                "text/html; charset=utf-8",
                "UTF-8",
                "");
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        super.setLoadingIndicator(active);
        // The web view and the progress bar are toggled in opposite directions, so exactly one of
        // them is visible at a time.
        ViewCollections.set(mReceiptWebView, ViewUtils.VISIBLE, !active);
        ViewCollections.set(mReceiptProgress, ViewUtils.VISIBLE, active);
    }

    @Override
    public void showError(RestException error) {
        // On failure both content views are hidden and the no-info label is shown instead. After
        // this call only the label is visible.
        super.showError(error);
        ViewCollections.set(mReceiptWebView, ViewUtils.VISIBLE, false);
        ViewCollections.set(mReceiptProgress, ViewUtils.VISIBLE, false);
        ViewCollections.set(mNoInfo, ViewUtils.VISIBLE, true);
    }

    @Override
    protected int getContentView() {
        return R.layout.order_receipt_cash_activity;
    }

    @Override
    protected Integer getMenuId() {
        // Returns null, so this screen declares no options menu.
        return null;
    }
}
