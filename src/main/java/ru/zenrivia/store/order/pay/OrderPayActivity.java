/*
 * Shows the outcome of paying an order and, in scan-and-go mode, a follow-up step where the user
 * scans a store QR code. The static start methods pack the order id, card, payment type and mode
 * flags into the intent, and initData reads them back. The presenter drives the screen through the
 * OrderPayMvpView callbacks, which swap icons, texts and the visibility of bound view groups. The
 * scanner runs as a back-stacked fragment that reports a found store to onStoreFind. closeActivity
 * ends the flow and returns mResult, opening order details unless the screen was launched from an
 * order.
 */
package ru.zenrivia.store.order.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;
import butterknife.ViewCollections;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;

import java.util.List;

import ru.zenrivia.base.utils.ToastUtils;
import ru.zenrivia.base.utils.ViewUtils;
import ru.zenrivia.store.R;
import ru.zenrivia.store.main.MainActivity;
import ru.zenrivia.store.navigation.BaseStoreActivity;
import ru.zenrivia.store.order.details.OrderDetailsActivity;
import ru.zenrivia.store.scanner.qrStore.ScannerQrStoreFragment;

import shop.tornado.base.api.entities.enumiration.PaymentType;
import shop.tornado.base.api.entities.pojo.address.ShipmentAddress;
import shop.tornado.base.api.entities.pojo.card.BankCard;
import shop.tornado.base.api.entities.pojo.order.Order;
import shop.tornado.base.api.entities.pojo.order.OrderStatus;
import shop.tornado.base.api.settings.KvConfigProvider;

public class OrderPayActivity extends BaseStoreActivity implements OrderPayMvpView, ScannerQrStoreFragment.StoreFindListener {
    /**
     * Used by every start variant that launches for a result. The (orderId, fromOrder) variant
     * uses plain startActivity, so its caller receives no result.
     */
    public static final int PAY_REQUEST_CODE = 390;
    private static final String EXTRA_ORDER_ID = "EXTRA_ORDER_ID";
    private static final String EXTRA_CARD_ID = "EXTRA_CARD_ID";
    private static final String EXTRA_ORDER_FROM = "EXTRA_ORDER_FROM";
    private static final String EXTRA_PAYMENT_TYPE = "EXTRA_PAYMENT_TYPE";
    private static final String EXTRA_SCAN_GO = "EXTRA_SCAN_GO";
    private static final String EXTRA_SCAN_GO_STORE = "EXTRA_SCAN_GO_STORE";

    @InjectPresenter
    OrderPayPresenter mPresenter;

    @BindView(R.id.order_pay_status_icon)
    ImageView mOrderPayStatusIcon;

    @BindView(R.id.order_pay_progress)
    ProgressBar mOrderPayProgress;

    @BindView(R.id.order_pay_profile_info)
    TextView mOrderPayProfileInfo;

    @BindView(R.id.order_pay_status_text)
    TextView mOrderPayStatusText;

    @BindView(R.id.order_pay_scan)
    Button mScanQr;

    @BindView(R.id.order_pay_go)
    Button mGoOrder;

    @BindView(R.id.order_pay_go_to_main)
    Button mGoToMain;

    /**
     * Some views sit in more than one list: profile info is in both mGoOrderViews and mPayViews.
     * Toggling one list therefore also changes members of another.
     */
    @BindViews({R.id.order_pay_profile_info, R.id.order_pay_go})
    List<View> mGoOrderViews;

    @BindViews({R.id.order_pay_scango_status, R.id.order_pay_scango_qr_container, R.id.order_pay_scango_description, R.id.order_pay_scango_description1})
    List<View> mScanGoViews;

    @BindViews({R.id.order_pay_status_icon, R.id.order_pay_profile_info, R.id.order_pay_status_text})
    List<View> mPayViews;

    /**
     * Holds -1 when the launching variant passed no payment type (see initData).
     */
    private int mPaymentType;

    private BankCard mBankCard;
    private String mOrderId;
    private boolean mFromOrder;
    /**
     * Set by setLoadingIndicator. While true, back navigation is ignored outside scan-and-go mode.
     */
    private boolean mActiveRequest;
    private boolean mScanGo;
    private String mScanGoStore;
    /**
     * Returned by closeActivity. It stays 0, which is RESULT_CANCELED, until onSuccessPayment or
     * onFailPayment assigns it; a close triggered by onChangeOrder alone therefore reports
     * cancelled.
     */
    private int mResult;

    @ProvidePresenter
    OrderPayPresenter providePresenter() {
        initData();
        return new OrderPayPresenter(getRepositoriesFacade(), mOrderId, mBankCard);
    }

    @Override
    protected int getContentView() {
        return R.layout.order_pay_activity;
    }

    @Override
    protected Integer getMenuId() {
        return null;
    }

    public static void start(Activity activity, String orderId,
                             BankCard bankCard) {
        // Passes fromOrder false and no payment type, so mPaymentType reads back as -1.
        start(activity, orderId, bankCard, false);
    }

    public static void start(Activity activity, String orderId,
                             BankCard bankCard, int paymentType, boolean fromOrder) {
        Intent intent = new Intent(activity, OrderPayActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        intent.putExtra(EXTRA_CARD_ID, bankCard);
        intent.putExtra(EXTRA_PAYMENT_TYPE, paymentType);
        intent.putExtra(EXTRA_ORDER_FROM, fromOrder);
        activity.startActivityForResult(intent, PAY_REQUEST_CODE);
    }

    public static void start(Activity activity, String orderId,
                             BankCard bankCard, int paymentType ,boolean fromOrder, boolean isScanGo) {
        Intent intent = new Intent(activity, OrderPayActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        intent.putExtra(EXTRA_CARD_ID, bankCard);
        intent.putExtra(EXTRA_PAYMENT_TYPE, paymentType);
        intent.putExtra(EXTRA_ORDER_FROM, fromOrder);
        intent.putExtra(EXTRA_SCAN_GO, isScanGo);
        activity.startActivityForResult(intent, PAY_REQUEST_CODE);
    }

    public static void start(Activity activity, String orderId,
                             BankCard bankCard, boolean fromOrder) {
        Intent intent = new Intent(activity, OrderPayActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        intent.putExtra(EXTRA_CARD_ID, bankCard);
        intent.putExtra(EXTRA_ORDER_FROM, fromOrder);
        activity.startActivityForResult(intent, PAY_REQUEST_CODE);
    }

    /**
     * Carries no card, and the caller gets no result because this variant does not launch for one.
     */
    public static void start(Activity activity, String orderId, boolean fromOrder) {
        Intent intent = new Intent(activity, OrderPayActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        intent.putExtra(EXTRA_ORDER_FROM, fromOrder);
        activity.startActivity(intent);
    }

    /**
     * Leaves fromOrder unset (false), so closeActivity opens order details when the flow ends.
     */
    public static void startScanGo(Activity activity, String orderId,
                             BankCard bankCard, boolean scanGo) {
        Intent intent = new Intent(activity, OrderPayActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        intent.putExtra(EXTRA_CARD_ID, bankCard);
        intent.putExtra(EXTRA_SCAN_GO, scanGo);
        activity.startActivityForResult(intent, PAY_REQUEST_CODE);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run before setupViews, which reads mScanGo to hide the toolbar's back
        // icon.
        initData();
        setupViews();

    }

    @Override
    public void setLoadingIndicator(boolean active) {
        super.setLoadingIndicator(active);
        // Remembered so that onBackPressed can refuse to leave while a request is running.
        mActiveRequest = active;
        ViewCollections.set(mOrderPayProgress, ViewUtils.VISIBLE, active);
    }

    @Override
    public void showError(String errorMessage) {
        // The message text is not shown. The call goes through the presenter's view state, which
        // forwards it to onFailPayment.
        mPresenter.getViewState().onFailPayment();
    }

    @Override
    public void onSuccessPayment() {
        // Set before branching, so closeActivity returns RESULT_OK whichever branch runs.
        mResult = RESULT_OK;
        // payment type 22 goes straight to the order details
        if (mPaymentType == PaymentType.UPON_RECEIPT) {
            closeActivity(true);
        } else if (mScanGo) {
            // In scan-and-go mode the success screen is skipped, and the order is requested from
            // the presenter instead.
            mPresenter.obtainOrder();
        } else {
            ViewCollections.set(mGoOrderViews, ViewUtils.VISIBLE, true);
            mOrderPayStatusIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.vector_order_pay_success));
            mOrderPayStatusText.setText(R.string.order_pay_success);
            mOrderPayProfileInfo.setText(R.string.order_pay_status_in_profile);
        }
    }

    @Override
    public void onFailPayment() {
        mResult = RESULT_CANCELED;
        ViewCollections.set(mGoOrderViews, ViewUtils.VISIBLE, true);
        mOrderPayStatusIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.vector_order_pay_fail));
        mOrderPayStatusText.setText(R.string.order_pay_fail);
        mOrderPayProfileInfo.setText(R.string.order_pay_profile_info);
    }

    @Override
    public void onChangeOrder(Order order) {
        // Only the status types "C", "J" and "M" change the screen; any other status leaves it as
        // it is.
        OrderStatus status = order.getStatus();
        if (status.checkType("C")) {
            ViewCollections.set(mPayViews, ViewUtils.VISIBLE, false);
            ViewCollections.set(mOrderPayProfileInfo, ViewUtils.VISIBLE, false);
            // The config flag defaults to false. When it is set, the QR scanning step is skipped
            // and the go-to-order state is shown directly.
            if (KvConfigProvider.getInstance().getBoolean("android_disable_scan_show_qr", false)) {
                showGoToOrder();
            } else {
                ViewCollections.set(mScanGoViews, ViewUtils.VISIBLE, true);
                ViewCollections.set(mScanQr, ViewUtils.VISIBLE, true);
            }
        } else if (status.checkType("J")) {
            ViewCollections.set(mScanGoViews, ViewUtils.VISIBLE, false);
            ViewCollections.set(mPayViews, ViewUtils.VISIBLE, true);
            mOrderPayStatusText.setText(R.string.order_pay_fail);
            ViewCollections.set(mGoOrder, ViewUtils.VISIBLE, true);
        } else if (status.checkType("M")) {
            // Closes without the tracking info and returns the current mResult.
            closeActivity(false);
        }
    }

    @Override
    public void onSuccessScan() {
        showGoToOrder();
    }

    private void showGoToOrder() {
        // Replaces the scan-and-go views with the success icon and text. It hides the go-to-main
        // button and leaves only the go-to-order button visible.
        ViewCollections.set(mScanGoViews, ViewUtils.VISIBLE, false);
        mOrderPayStatusIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.vector_scan_go_success_scan));
        mOrderPayStatusText.setText(R.string.order_pay_scan_go_success_description);
        ViewCollections.set(mGoToMain, ViewUtils.VISIBLE, false);
        ViewCollections.set(mGoOrder, ViewUtils.VISIBLE, true);
        ViewCollections.set(mOrderPayStatusIcon, ViewUtils.VISIBLE, true);
        ViewCollections.set(mOrderPayStatusText, ViewUtils.VISIBLE, true);
    }

    @Override
    public void onFailScan() {
        // Restores the scan button and scan-and-go views that onClickScanQr hid, so the user can
        // try scanning again.
        ViewCollections.set(mScanQr, ViewUtils.VISIBLE, true);
        ViewCollections.set(mScanGoViews, ViewUtils.VISIBLE, true);
        ToastUtils.show(R.string.order_pay_scan_uncorreсt_code);
    }

    @OnClick(R.id.order_pay_go)
    public void onClickToOrder() {
        closeActivity(true);
    }

    private void closeActivity(boolean showInfoTracking) {
        // When launched from an order screen, the activity just finishes back to it. Otherwise the
        // order details screen is opened first, passing the scan-and-go flag along.
        if (!mFromOrder) {
            OrderDetailsActivity.start(this, mOrderId, mBankCard, showInfoTracking, mScanGo);
        }
        setResult(mResult);
        finish();
    }

    @Override
    public void onBackPressed() {
        // In scan-and-go mode back never closes the activity. It only pops an open scanner
        // fragment and restores the scan views, and does nothing when the back stack is empty.
        int backCount = getSupportFragmentManager().getBackStackEntryCount();
        if (mScanGo) {
            if (backCount > 0) {
                closeScanFragment();
                ViewCollections.set(mScanQr, ViewUtils.VISIBLE, true);
                ViewCollections.set(mScanGoViews, ViewUtils.VISIBLE, true);
            }
        } else if (!mActiveRequest) {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.order_pay_scan)
    public void onClickScanQr() {
        // Hides the scan controls while the scanner fragment covers the screen. Back or
        // onStoreFind pops it, and onBackPressed restores these controls.
        ViewCollections.set(mScanQr, ViewUtils.VISIBLE, false);
        ViewCollections.set(mScanGoViews, ViewUtils.VISIBLE, false);
        ScannerQrStoreFragment fragment = new ScannerQrStoreFragment();
        Bundle bundle = new Bundle();
        // The PAY_CONFIRM argument is read by the scanner fragment.
        bundle.putBoolean("PAY_CONFIRM", true);
        fragment.setArguments(bundle);
        // Adding to the back stack is what lets onBackPressed and closeScanFragment remove the
        // scanner again.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.scanner_qr_fragment, fragment)
                .addToBackStack(null)
                .commit();
    }

    @OnClick(R.id.order_pay_go_to_main)
    public void onClickGoToMain() {
        // FLAG_ACTIVITY_CLEAR_TOP drops the activities above an existing main screen, and this
        // screen finishes too.
        MainActivity.startWithFlags(this, Intent.FLAG_ACTIVITY_CLEAR_TOP);
        finish();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        // Hooks every attached scanner fragment to this activity, including fragments re-attached
        // after recreation, so that found stores reach onStoreFind.
        if (fragment instanceof ScannerQrStoreFragment) {
            ScannerQrStoreFragment f = (ScannerQrStoreFragment) fragment;
            f.setStoreFindListener(this);
        }
    }

    @Override
    public void onStoreFind(ShipmentAddress address) {
        // The scanner is popped before the store check starts, so its result is shown on the pay
        // screen.
        closeScanFragment();
        mPresenter.checkStore(address);
    }

    private void initData() {
        // Missing extras yield null for the id, card and store, false for the flags and -1 for the
        // payment type.
        mOrderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
        mBankCard = getIntent().getParcelableExtra(EXTRA_CARD_ID);
        mFromOrder = getIntent().getBooleanExtra(EXTRA_ORDER_FROM, false);
        mPaymentType = getIntent().getIntExtra(EXTRA_PAYMENT_TYPE, -1);
        mScanGo = getIntent().getBooleanExtra(EXTRA_SCAN_GO, false);
        mScanGoStore = getIntent().getStringExtra(EXTRA_SCAN_GO_STORE);
    }

    private void setupViews() {
        ViewCollections.set(mGoOrderViews, ViewUtils.VISIBLE, false);
        mOrderPayStatusIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.vector_order_pay_process));
        mOrderPayStatusText.setText(R.string.order_pay_process);
        if (mScanGo) {
            getNavigationToolbar().setNavigationIcon(null);
        }
    }

    public void closeScanFragment() {
        // Guards the pop so that calling this with no scanner open does nothing.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        }
    }
}
