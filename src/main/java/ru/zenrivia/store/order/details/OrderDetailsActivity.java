/*
 * Shows a single order and keeps it current. The order comes either as a parcelable Order or as
 * just an order id in the launch intent, and that choice decides how the order presenter is built.
 * The presenter pushes each loaded order into onOrderChanged, which works out status flags from
 * the status code, shipping type and payment method, then shows or hides most blocks of the
 * layout. A second presenter streams courier positions onto an embedded map, next to the delivery
 * address marker. Push messages, button clicks and results from child screens all end in presenter
 * calls that reload the order, bank cards or chat state.
 */
package ru.zenrivia.store.order.details;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;
import butterknife.ViewCollections;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.google.android.material.card.MaterialCardView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.zxing.WriterException;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.map.PlacemarkMapObject;
import com.yandex.mapkit.mapview.MapView;
import com.yandex.runtime.image.ImageProvider;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import ru.zenrivia.base.ui.TimerViewHolder;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererRecyclerAdapter;
import ru.zenrivia.base.utils.DateUtils;
import ru.zenrivia.base.utils.ViewUtils;
import ru.zenrivia.store.R;
import ru.zenrivia.store.api.entities.pojo.order.OrderChatInfo;
import ru.zenrivia.store.api.entities.pojo.order.PaymentOnline;
import ru.zenrivia.store.cart.ShoppingCartActivity;
import ru.zenrivia.store.cart.pager.autopay.AutoPayBottomSheetDialog;
import ru.zenrivia.store.cart.renderer.CostFieldRendererView;
import ru.zenrivia.store.chat.ChatActivity;
import ru.zenrivia.store.main.MainActivity;
import ru.zenrivia.store.main.faq.FaqActivity;
import ru.zenrivia.store.map.MapFacade;
import ru.zenrivia.store.navigation.BaseStoreActivity;
import ru.zenrivia.store.order.details.courier.CourierActivity;
import ru.zenrivia.store.order.details.pay.AutoPayHolder;
import ru.zenrivia.store.order.details.pay.PayBottomSheetDialog;
import ru.zenrivia.store.order.details.pay.PayHolder;
import ru.zenrivia.store.order.details.receipt.OrderCashReceiptActivity;
import ru.zenrivia.store.order.details.receipt.OrderCashReceiptListActivity;
import ru.zenrivia.store.order.details.time.OrderEditTimeActivity;
import ru.zenrivia.store.order.pay.OrderPayActivity;
import ru.zenrivia.store.order.repeat.OrderRepeatPaymentActivity;
import ru.zenrivia.store.order.review.OrderReviewActivity;
import ru.zenrivia.store.product.ProductActivity;
import ru.zenrivia.store.product.ProductsListViewHolder;
import ru.zenrivia.store.profile.ProfileActivity;
import ru.zenrivia.store.profile.car.AddCarActivity;
import ru.zenrivia.store.profile.car.renderer.AddCarRendererView;
import ru.zenrivia.store.profile.car.renderer.CarRendererView;
import ru.zenrivia.store.profile.card.BankCardActivity;
import ru.zenrivia.store.scanner.scannerCartFragment.renderer.ScanGoProductViewHolder;
import ru.zenrivia.store.utils.BarcodeUtils;
import ru.zenrivia.store.utils.DialogUtils;
import ru.zenrivia.store.utils.MetricaUtils;
import ru.zenrivia.store.utils.NetworkUtils;
import ru.zenrivia.store.utils.StoreOrderStatusUtils;
import ru.zenrivia.store.utils.ToastUtils;
import ru.zenrivia.store.utils.Utils;

import shop.tornado.base.api.entities.enumiration.PaymentType;
import shop.tornado.base.api.entities.enumiration.ShippingStatusType;
import shop.tornado.base.api.entities.enumiration.ShippingType;
import shop.tornado.base.api.entities.notification.PushModel;
import shop.tornado.base.api.entities.pojo.address.ShipmentAddress;
import shop.tornado.base.api.entities.pojo.car.Car;
import shop.tornado.base.api.entities.pojo.card.BankCard;
import shop.tornado.base.api.entities.pojo.location.CourierLocation;
import shop.tornado.base.api.entities.pojo.order.GiftCertificate;
import shop.tornado.base.api.entities.pojo.order.Order;
import shop.tornado.base.api.entities.pojo.order.OrderTime;
import shop.tornado.base.api.entities.pojo.order.PaymentInfo;
import shop.tornado.base.api.entities.pojo.order.Receipt;
import shop.tornado.base.api.entities.pojo.product.Product;
import shop.tornado.base.api.entities.pojo.total.CostField;
import shop.tornado.base.api.settings.KvConfigProvider;
import shop.tornado.base.api.utils.CollectionsUtils;
import shop.tornado.base.notifications.PushOrderModel;
import shop.tornado.base.notifications.PushOrderUtils;
import shop.tornado.base.notifications.PushUtils;

import static ru.zenrivia.base.utils.ViewUtils.VISIBLE;
import static ru.zenrivia.store.api.utils.PojoUtils.isNotNull;
import static ru.zenrivia.store.api.utils.PojoUtils.isNull;
import static ru.zenrivia.store.utils.Utils.diffCallback;

/**
 * Acts as the view for both presenters, and as the click listener for the "pay with new card"
 * bottom sheet.
 */
public class OrderDetailsActivity extends BaseStoreActivity implements OrderDetailsMvpView, PayBottomSheetDialog.PayDialogClickListener, LocationCourierMvpView {

    /**
     * Used in setupViews as the corner radius, in pixels, for the status badge background.
     */
    public static final int CORNER_RADIUS = 16;
    private static final String EXTRA_BANK_CARD = "EXTRA_BANK_CARD";
    private static final String EXTRA_FROM_NOTIFICATION = "EXTRA_FROM_NOTIFICATION";
    private static final String EXTRA_AFTER_PAYMENT_SCAN_GO = "EXTRA_AFTER_PAYMENT_SCAN_GO";
    /**
     * Request code whose result carries a ShipmentAddress under "SHIPMENT_ADDRESS_EXTRA";
     * onActivityResult passes that address to the presenter as the new pickup point.
     */
    private static final int PICKUP_ADDRESS_REQUEST_CODE = 456;
    private static final String EXTRA_ORDER = "EXTRA_ORDER";
    private static final String EXTRA_SHOW_INFO_TRACKING = "EXTRA_SHOW_INFO_TRACKING";
    /**
     * Assigned by OrderDetailsActivity$$PresentersBinder, which gets it from
     * provideOrderDetailsPresenter. The field must stay package-visible so the binder can write
     * it.
     */
    @InjectPresenter
    OrderDetailsPresenter mOrderDetailsPresenter;
    @InjectPresenter
    LocationCourierPresenter mLocationCourierPresenter;
    @BindView(R.id.order_details_image_bank_check)
    View mBankCheck;
    @BindView(R.id.order_statuses_root)
    ViewGroup mStatusesRelative;
    @BindView(R.id.order_shipping_type)
    TextView mOrderShippingType;
    /**
     * Label and value of the shipping time. The whole pair is hidden for scan-go orders.
     */
    @BindViews({R.id.order_time_text, R.id.order_time})
    List<View> mShippmentViews;
    @BindView(R.id.order_time)
    TextView mOrderTime;
    @BindView(R.id.order_address_text)
    TextView mOrderAddressText;
    @BindView(R.id.order_address)
    TextView mOrderAddress;
    @BindView(R.id.order_payment_method)
    TextView mOrderPaymentMethod;
    /**
     * Error row together with its divider. Tapping it opens a fixed FAQ entry, and onOrderChanged
     * decides when it is shown.
     */
    @BindViews({R.id.order_error, R.id.hr_error})
    List<View> mOrderError;
    @BindView(R.id.order_attention)
    ImageView mAttention;
    @BindView(R.id.order_status)
    TextView mOrderStatus;
    @BindView(R.id.order_status_hint_container)
    ViewGroup mStatusHintContainer;
    @BindView(R.id.order_delivery_map_container)
    MaterialCardView mMapContainer;
    @BindView(R.id.order_ready_car_thanks)
    View mReadyCarThanks;
    @BindView(R.id.ready_car)
    View mReadyCar;
    @BindView(R.id.ready_shop_thanks)
    View mReadyShopThanks;
    @BindView(R.id.ready_shop_number_cashbox)
    TextView mNumberCashbox;
    @BindView(R.id.order_delivery_receive_thanks)
    Button mDeliveryThanks;
    @BindView(R.id.order_cash_receipt)
    Button mCashReceipt;
    @BindView(R.id.order_leave_feedback)
    Button mLeaveFeedback;
    @BindView(R.id.order_choice_pickup)
    ImageButton mChoicePickup;
    @BindView(R.id.order_choice_date)
    ImageButton mChoiceDate;
    @BindView(R.id.order_on_car_constraint)
    ViewGroup mConstraint;
    @BindView(R.id.order_details_refresh)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.order_details_scroll)
    ViewGroup mRootScroll;
    @BindView(R.id.order_no_connect)
    ViewGroup mNoConnect;
    @BindView(R.id.order_qr_container)
    ViewGroup mQrContainer;
    @BindView(R.id.order_qr_gift)
    ImageView mGiftQr;
    @BindView(R.id.shopping_cart_purchase)
    RecyclerView mShoppingCartPurchase;
    //  holder для таймера -------------------------------------------------------------------------
    @BindView(R.id.order_ready_on_car)
    ViewGroup mOnCarContainer;
    @BindView(R.id.order_details_buttons)
    ViewGroup mOrderButtons;
    @BindView(R.id.order_details_progress)
    ProgressBar mProgressButtons;
    @BindView(R.id.order_pay_container)
    ViewGroup mPayContainer;
    /**
     * Separate pay dialog reached from the auto-pay flow. onClickNewCard dismisses this one, not
     * mPayBottomSheetDialog, when auto-pay needs a new card.
     */
    private PayBottomSheetDialog mAddCardAutoPayDialog;

    @BindView(R.id.order_unread_message)
    TextView mUnread;
    @BindViews({R.id.order_chat_container, R.id.hr_chat})
    List<View> mOrderChat;
    @BindView(R.id.order_repeat)
    Button mOrderRepeat;
    @BindView(R.id.order_cancel)
    Button mOrderCancel;
    @BindView(R.id.order_payment)
    Button mOrderPayment;
    @BindView(R.id.order_delete_history)
    Button mDeleteHistory;
    @BindView(R.id.order_delivery_courier)
    Button mDeliveryCourier;
    /**
     * Set once the delivery address marker has been placed, so later address updates neither add a
     * second marker nor recenter the map.
     */
    private boolean mFirstZoom;
    /**
     * Created on the first courier position and only moved after that.
     */
    private PlacemarkMapObject mCourierPlacemark;
    /**
     * Null until onChangeDeliveryAddress runs; courier updates zoom to fit both points only once
     * it is set.
     */
    private Point mDeliveryPoint;
    @BindView(R.id.order_ready_in_shop_container)
    ViewGroup mReadyInShopContainer;
    @BindViews({R.id.order_auto_pay_cancel_description, R.id.order_auto_pay_cancel, R.id.order_auto_pay_current_card_label,
            R.id.order_auto_pay_current_card, R.id.hr_auto_pay, R.id.hr_auto_pay_2})
    List<View> mCancelAutoPayViews;
    @BindViews({R.id.order_auto_pay_logo, R.id.order_auto_pay})
    List<View> mEnableAutoPayViews;
    @BindView(R.id.order_auto_pay_cancel_description)
    TextView mAutoPayCancelDescription;
    @BindView(R.id.order_auto_pay_current_card)
    ViewGroup mAutoPayCard;
    @BindView(R.id.order_auto_pay_container)
    ViewGroup mAutoPayContainer;
    @BindView(R.id.order_delivery_container)
    ViewGroup mOrderDeliveryContainer;
    @BindView(R.id.order_ready_extradition)
    ViewGroup mOrderReadyExtradition;
    @BindView(R.id.order_ready_time)
    ViewGroup mOrderReadyTimeContainer;
    @BindView(R.id.order_ready_car)
    Button mOrderReadyCar;
    @BindView(R.id.order_ready_in_shop)
    Button mOrderReadyInShop;
    @BindView(R.id.order_details_info_tracking_container)
    ViewGroup mInfoTrackingContainer;
    @BindView(R.id.order_current_car)
    ViewGroup mCurrentCarContainer;
    @BindView(R.id.car_view_mark)
    TextView mCurrentCarMark;
    @BindView(R.id.car_view_reg_number)
    TextView mCurrentCarNumber;
    @BindView(R.id.car_holder_color)
    ImageView mCurrentCarColor;
    @BindView(R.id.order_user_cars)
    RecyclerView mUserCarsRecycler;

    private BankCard mBankCard;
    private RendererRecyclerAdapter mShoppingCartPurchaseAdapter;
    private PayHolder mPayHolder;
    private PayBottomSheetDialog mPayBottomSheetDialog;
    private GradientDrawable mShape;
    private ProductsListViewHolder mProductsListViewHolder;
    private ScanGoProductViewHolder mScanGoProductViewHolder;
    private StatusHolder mStatusHolder;
    private AutoPayBottomSheetDialog mAutoPayBottomSheetDialog;
    private String mOrderId;
    /**
     * Exists only while the order has status code "G"; onWaitTime ignores ticks while it is null.
     */
    private TimerViewHolder mTimerViewHolder;
    private HintHolder mHintHolder;
    private AutoPayHolder mAutoPayHolder;
    private boolean mZoom;
    private boolean mFromNotification;
    private boolean mShowInfoTracking;
    private boolean mAfterPaymentScanGo;
    /**
     * Written as a side effect of createQrCode. While true it blocks the back button and keeps the
     * error row visible.
     */
    private boolean mWaitScan;
    @BindView(R.id.order_delivery_map)
    MapView mMapView;
    private MapFacade mMapFacade;
    private RendererRecyclerAdapter mCarAdapter;
    private CarRendererView mCarRendererView;

    /**
     * The order id is stored under the literal key "EXTRA_ORDER_ID", which initData and both
     * presenter providers read back. The Order parcel may be null, and then the presenter loads
     * the order by id.
     */
    public static Intent createIntent(Context context, Order order, String orderId, BankCard bankCard, boolean showInfoTracking,
                                      boolean isFromNotification, boolean isAfterPaymentScanGo) {
        Intent intent = new Intent(context, OrderDetailsActivity.class);
        intent.putExtra(EXTRA_ORDER, order);
        intent.putExtra(EXTRA_BANK_CARD, bankCard);
        intent.putExtra("EXTRA_ORDER_ID", orderId);
        intent.putExtra(EXTRA_SHOW_INFO_TRACKING, showInfoTracking);
        intent.putExtra(EXTRA_FROM_NOTIFICATION, isFromNotification);
        intent.putExtra(EXTRA_AFTER_PAYMENT_SCAN_GO, isAfterPaymentScanGo);
        return intent;
    }

    public static void start(Context context, Order order) {
        start(context, order, false);
    }

    public static void start(Context context, Order order, boolean showInfoTracking) {
        // Takes the id from the order, so the order must not be null here; the courier presenter,
        // which reads only the id, relies on this.
        start(context, order, order.getId(), null, showInfoTracking, false);
    }

    public static void start(Context context, String orderId) {
        start(context, orderId, false);
    }

    public static void start(Context context, String orderId, boolean showInfoTracking) {
        start(context, null, orderId, null, showInfoTracking, false);
    }

    public static void start(Context context, String orderId, BankCard bankCard, boolean showInfoTracking) {
        start(context, null, orderId, bankCard, showInfoTracking, false);
    }

    public static void start(Context context, String orderId, BankCard bankCard, boolean showInfoTracking,
                             boolean isAfterPaymentScanGo) {
        start(context, null, orderId, bankCard, showInfoTracking, isAfterPaymentScanGo);
    }

    public static void start(Context context, Order order, String orderId,
                             BankCard bankCard, boolean showInfoTracking, boolean isAfterPaymentScanGo) {
        // Always passes false for the notification flag; a launch from a push is detected later
        // from the intent in setupNotification.
        Intent intent = createIntent(context, order, orderId, bankCard, showInfoTracking, false, isAfterPaymentScanGo);
        context.startActivity(intent);
    }

    /**
     * Prefers the Order parcel so the screen can render without a first fetch, and falls back to
     * the id-only constructor when no parcel was passed.
     */
    @ProvidePresenter
    OrderDetailsPresenter provideOrderDetailsPresenter() {
        Intent intent = getIntent();
        Order extra = intent.getParcelableExtra(EXTRA_ORDER);
        if (extra != null) {
            return new OrderDetailsPresenter(getRepositoriesFacade(), (Order) intent.getParcelableExtra(EXTRA_ORDER));
        }
        return new OrderDetailsPresenter(getRepositoriesFacade(), intent.getStringExtra("EXTRA_ORDER_ID"));
    }

    @ProvidePresenter
    LocationCourierPresenter provideLocationCourierPresenter() {
        Intent intent = getIntent();
        String extra = intent.getStringExtra("EXTRA_ORDER_ID");
        // Always built from the id extra, even when a full Order was passed.
        return new LocationCourierPresenter(getRepositoriesFacade(), extra);
    }

    /**
     * initData has to run first: setupViews reads mOrderId for the title and mShowInfoTracking for
     * visibility, and setupNotification then overwrites mFromNotification from the push data.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        setupViews();
        setupRecycler();
        // Subscribes to the order topic each time the screen is created; repeating the
        // subscription has no extra effect in Firebase Messaging.
        FirebaseMessaging.getInstance().subscribeToTopic("tornado.order");
        setupNotification();
        MetricaUtils.openOrder(mOrderId);
    }

    /**
     * Handles a push delivered while this screen already exists. If it is for another order, the
     * screen restarts with the push intent's extras plus the current notification flag and
     * finishes itself. For this order, a new-message push opens the chat, and anything else just
     * removes the status-change notification.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PushOrderModel pushOrderModel = PushOrderUtils.getPushOrderModel(intent);
        if (pushOrderModel == null) return;
        if (!mOrderId.equals(pushOrderModel.getOrderId())) {
            Intent orderIntent = new Intent(this, OrderDetailsActivity.class);
            orderIntent.putExtras(intent.getExtras());
            orderIntent.putExtra(EXTRA_FROM_NOTIFICATION, mFromNotification);
            startActivity(orderIntent);
            finish();
        } else {
            if (PushOrderUtils.isNewMessage(pushOrderModel)) {
                ChatActivity.start(this, getString(R.string.order_info_id, pushOrderModel.getOrderId()), Long.valueOf(mOrderId));
            } else
                PushUtils.cancelIdentifier(OrderDetailsActivity.this, "order.status_changed" + mOrderId);
        }
    }

    /**
     * Clears this order's status notification whenever the screen comes back, and asks for chat
     * info; the answer arrives in onChatInfo.
     */
    @Override
    protected void onResume() {
        super.onResume();
        PushUtils.cancelIdentifier(this, "order.status_changed" + mOrderId);
        mOrderDetailsPresenter.getChatInfo();
    }

    /**
     * While a scan-go QR is waiting to be scanned, back is ignored. After a scan-go payment, back
     * returns to the main screen with CLEAR_TOP instead of going to the previous screen. When
     * opened from a notification, the profile screen is started before the normal back handling
     * finishes this one.
     */
    @Override
    public void onBackPressed() {
        if (mWaitScan) return;
        if (mAfterPaymentScanGo) {
            MainActivity.startWithFlags(this, Intent.FLAG_ACTIVITY_CLEAR_TOP);
            finish();
            return;
        }
        if (mFromNotification) ProfileActivity.start(this);
        super.onBackPressed();
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        super.setLoadingIndicator(active);
        mRefreshLayout.setRefreshing(active);
    }

    /**
     * Removes the system notification for pushes about this order, except new chat messages, which
     * are left visible for the user.
     */
    @Override
    public void onPush(PushModel pushModel) {
        super.onPush(pushModel);
        if (pushModel instanceof PushOrderModel &&
                mOrderId.equals(((PushOrderModel) pushModel).getOrderId())
                && !"messages.new".equals(pushModel.getNotice())) {
            PushUtils.cancelIdentifier(this, pushModel.getIdentifier());
        }
    }

    /**
     * Runs on every order load or refresh, so each visibility setter below has to restore state
     * from the order alone, not from earlier calls. The order is also forwarded to the courier
     * presenter first, so tracking follows the same status.
     */
    @Override
    public void onOrderChanged(Order order) {
        mLocationCourierPresenter.setOrder(order);

        boolean statusAssembling = order.getStatus().checkType("O");
        boolean statusOnWay = order.getStatus().checkType("H");
        boolean statusWaitPayment = order.getStatus().checkType("J");
        boolean statusReadyInShop = order.getStatus().checkType("G");
        boolean statusReady = order.getStatus().checkType("C");
        boolean statusWaitAccept = order.getStatus().checkType("P");
        boolean isNotReview = order.getReviewUser() == null;
        // Checks the same code as statusReady; it only counts as "finished" together with
        // canceledOrder.
        boolean receivedOrder = order.getStatus().checkType("C");
        boolean canceledOrder = order.getStatus().checkType("I");
        boolean isFinish = receivedOrder || canceledOrder;
        // A status outside ShippingStatusType.ALL is treated as unknown; such orders, like
        // inactive ones, show a plain badge instead of the status chain.
        boolean unknownStatus = !ShippingStatusType.ALL.contains(order.getStatus().getType());
        boolean notActive = ShippingStatusType.NOT_ACTIVE.contains(order.getStatus().getType());
        boolean shopping = order.getStatus().checkType("E");
        // True when the payment method id is in PaymentType.UPON_TYPES; this changes the rule for
        // the cancel button below.
        boolean uponType = (order.getPaymentMethod() != null &&
                PaymentType.UPON_TYPES.contains(order.getPaymentMethod().getId()));

        List<RendererModel> models = new LinkedList<>();
        // Every cost field becomes one row of the totals list. The field whose alt is "total" also
        // updates the amount shown in the auto-pay dialog.
        for (CostField costField : order.getTotalInfo()) {
            if (costField.getAlt().equals("total")) {
                BigDecimal value = costField.getValue();
                if (mAutoPayBottomSheetDialog != null)
                    mAutoPayBottomSheetDialog.setTotal(value);
            }
            models.add(new CostFieldRendererView.CostFieldRendererModel(costField));
        }
        mShoppingCartPurchaseAdapter.setItems(models, diffCallback);

        // Keeps the existing timer while the status stays "G" and the holder is still attached to
        // the on-car container, so a refresh does not reset the countdown. Any other status drops
        // it.
        if (statusReadyInShop) {
            if (mTimerViewHolder == null || mTimerViewHolder.getViewGroup().getId() != mOnCarContainer.getId())
                mTimerViewHolder = new TimerViewHolder(mOnCarContainer);
        } else mTimerViewHolder = null;

        // Any failure while parsing the server's status color, for example a malformed string,
        // falls back to a gray badge instead of crashing the screen.
        try {
            mShape.setColor(Color.parseColor(order.getStatus().getColor()));
        } catch (Throwable e) {
            mShape.setColor(Color.GRAY);
        }
        mOrderStatus.setBackground(mShape);
        mOrderStatus.setText(order.getStatus().getName());

        ViewCollections.set(mLeaveFeedback, VISIBLE, statusReady && isNotReview);
        ViewCollections.set(mDeliveryThanks, VISIBLE, isNotReview);
        ViewCollections.set(mReadyCarThanks, VISIBLE, isNotReview);
        ViewCollections.set(mReadyShopThanks, VISIBLE, isNotReview);
        ViewCollections.set(mReadyCar, VISIBLE, isNotReview);
        // With an upon type, cancel is allowed unless the order is on the way, finished or in
        // shopping. Otherwise it is allowed only while assembling or waiting for payment. Example:
        // upon type with status "O" gives true through the first branch; a non-upon method with
        // status "H" gives false.
        ViewCollections.set(mOrderCancel, VISIBLE, uponType ? !statusOnWay && !isFinish && !shopping : statusAssembling || statusWaitPayment);
        ViewCollections.set(mPayContainer, VISIBLE, statusWaitPayment);
        ViewCollections.set(mCashReceipt, VISIBLE, statusReady || shopping);
        // Date and pickup change buttons, the ready-time block and the delivery block are always
        // hidden by this method.
        ViewCollections.set(mChoiceDate, VISIBLE, false);
        ViewCollections.set(mChoicePickup, VISIBLE, false);
        ViewCollections.set(mOrderReadyTimeContainer, VISIBLE, false);
        ViewCollections.set(mDeleteHistory, VISIBLE, isFinish || shopping);
        // Splits status "G" into three panels by car and readiness. Not ready and no car shows the
        // extradition prompt. Ready with a car shows the on-car panel. Ready without a car shows
        // the in-shop panel. A car that is not yet ready shows none of the three.
        ViewCollections.set(mOrderReadyExtradition, VISIBLE, statusReadyInShop && !order.isUserReady() && order.getCar() == null);
        ViewCollections.set(mOnCarContainer, VISIBLE, statusReadyInShop && order.getCar() != null && order.isUserReady());
        ViewCollections.set(mReadyInShopContainer, VISIBLE, statusReadyInShop && order.isUserReady() && order.getCar() == null);
        ViewCollections.set(mOrderDeliveryContainer, VISIBLE, false);
        if (order.getShipping() != null) {
            mOrderShippingType.setText(order.getShipping().getName());
            boolean isHome = order.getShipping().getId() == ShippingType.PICKUP;
            boolean toAddress = order.getShipping().getId() == ShippingType.DELIVERY;
            boolean scanGo = order.getShipping().getId() == ShippingType.SCAN_GO;
            ViewCollections.set(mOrderRepeat, VISIBLE, !scanGo);
            // Pickup and scan-go orders show the store address. Delivery orders show the client
            // address and place the map marker, but only when an address is present.
            if (isHome || scanGo) {
                onChangedPickupAddress(order.getShipping().getStore());
            } else if (toAddress) {
                mOrderAddressText.setText(R.string.cart_delivery_address);
                if (order.getShipping().getAddress() != null) {
                    mOrderAddress.setText(order.getShipping().getAddress().getAddress());
                    onChangeDeliveryAddress(order.getShipping().getAddress());
                }
            }
            OrderTime orderTime = order.getShipping().getTime();
            if (orderTime != null) {
                // The server date is reformatted as day and month and joined with the interval,
                // giving "<day month>, <from> - <to>".
                String formatDate = DateUtils.formatDayAndMonth(DateUtils.getDateFromServer(orderTime.getDate()).getTime());
                String time = String.format("%s, %s - %s",
                        formatDate,
                        orderTime.getInterval().getFrom(),
                        orderTime.getInterval().getTo());
                mOrderTime.setText(time);
            }
            ViewCollections.set(mShippmentViews, VISIBLE, !scanGo);
        }
        boolean payUponReceipt = false;
        if (order.getPaymentMethod() != null) {
            // Only the exact UPON_RECEIPT method turns this on, and only then can the auto-pay
            // block below appear.
            payUponReceipt = PaymentType.UPON_RECEIPT == order.getPaymentMethod().getId();
            mOrderPaymentMethod.setText(order.getPaymentMethod().getName());
            // The attention icon is always hidden here, but while payment is awaited it still gets
            // a listener that opens repeat payment.
            ViewCollections.set(mAttention, VISIBLE, false);
            if (statusWaitPayment) {
                mAttention.setOnClickListener(view -> OrderRepeatPaymentActivity.start(this, mOrderId, mBankCard));
                mOrderPaymentMethod.setOnClickListener(view -> OrderRepeatPaymentActivity.start(this, mOrderId, mBankCard));
            } else mOrderPaymentMethod.setOnClickListener(null);
        }
        if (order.getPaymentInfo() != null) {
            PaymentInfo paymentInfo = order.getPaymentInfo();
            // cancel is true when auto post-pay is off (null or 0), so the enable views show.
            // Otherwise the cancel views show with the amount. Example: autoPostPay 500 gives
            // cancel false and a description built with "500". Nothing shows unless the status is
            // "O" or "P" and payment is upon receipt.
            boolean cancel = paymentInfo.getAutoPostPay() == null || paymentInfo.getAutoPostPay() == 0;
            boolean visibleAutoPay = (statusAssembling || statusWaitAccept) && payUponReceipt;
            ViewCollections.set(mAutoPayContainer, VISIBLE, visibleAutoPay);
            ViewCollections.set(mEnableAutoPayViews, VISIBLE, cancel && visibleAutoPay);
            ViewCollections.set(mCancelAutoPayViews, VISIBLE, !cancel && visibleAutoPay);
            if (!cancel) {
                mAutoPayCancelDescription.setText(getString(R.string.auto_pay_cancel_description, String.valueOf(paymentInfo.getAutoPostPay())));
                if (paymentInfo.getSelectCard() != null)
                    mAutoPayHolder.setCurrentBankCard(paymentInfo.getSelectCard());
            }
        }
        if (order.getCar() != null)
            mOrderDetailsPresenter.setCar(order.getCar());
        // Scan-go orders use their own product holder, created lazily on the first scan-go order.
        // Products without a product entity ignore clicks. Other orders fill the regular list with
        // a copy of the products.
        if (order.getShipping() != null && order.getShipping().getId() == ShippingType.SCAN_GO) {
            if (mScanGoProductViewHolder == null) {
                mScanGoProductViewHolder = new ScanGoProductViewHolder(this, product -> {
                    if (isNull(product.getProduct())) return;
                    ProductActivity.start(OrderDetailsActivity.this, product.getProduct());
                });
            }
            mScanGoProductViewHolder.setProductsList(order.getScanGoProducts());
        } else mProductsListViewHolder.setProductsList(new ArrayList<>(order.getProducts()));
        ViewCollections.set(mDeliveryCourier, VISIBLE, false);
        // The courier map needs the on-the-way status and the remote config flag
        // "android_courier_show", which counts as true when absent.
        ViewCollections.set(mMapContainer, VISIBLE,
                statusOnWay && KvConfigProvider.getInstance().getBoolean("android_courier_show", true));
        // Both listeners are reassigned on every call, so they always capture the latest order
        // instance.
        mDeliveryCourier.setOnClickListener(v -> CourierActivity.start(this, order));
        mChoiceDate.setOnClickListener(v -> OrderEditTimeActivity.start(this, order));
        String hint = order.getStatus().getHint();
        ViewCollections.set(mStatusHintContainer, VISIBLE, isNotNull(hint));
        if (isNotNull(hint)) mHintHolder.setStatus(order.getStatus());
        mStatusHolder.setStatuses(StoreOrderStatusUtils.getListForCurrentStatus(order.getStatus(),
                order.getPaymentMethod(), order.getShipping()));
        // Status chain and single badge are mostly alternatives. The chain shows for active,
        // known, non-scan-go statuses; the badge shows for scan-go, inactive or unknown ones.
        // Example: an active scan-go order shows only the badge.
        ViewCollections.set(mStatusesRelative, VISIBLE, !notActive && !unknownStatus && (order.getShipping() == null || order.getShipping().getId() != ShippingType.SCAN_GO));
        ViewCollections.set(mOrderStatus, VISIBLE, (order.getShipping() != null && order.getShipping().getId() == ShippingType.SCAN_GO)
                || notActive || unknownStatus);
        // Has to run before the next line, because it refreshes mWaitScan, which the error row
        // visibility reads.
        createQrCode(order);
        ViewCollections.set(mOrderError, VISIBLE, statusOnWay || isFinish || statusReadyInShop || shopping || statusWaitPayment || mWaitScan);
    }

    public void createQrCode(Order order) {
        List<GiftCertificate> certificates = order.getCertificates();
        // mWaitScan is assigned from the "M" check before the other conditions are tested, so it
        // reflects the status even when no QR is built. The QR appears only for a scan-go order
        // that has at least one certificate.
        boolean createQr = (mWaitScan = order.getStatus().checkType("M")) &&
                order.getShipping() != null && order.getShipping().getId() == ShippingType.SCAN_GO &&
                !CollectionsUtils.isEmpty(certificates);
        ViewCollections.set(mQrContainer, VISIBLE, createQr);
        if (createQr) {
            try {
                // Only the first certificate is encoded. If encoding fails, the container stays
                // visible with whatever image it held before.
                Bitmap bitmap = BarcodeUtils.encodeAsBitmap(certificates.get(0).getGuidCheck());
                mGiftQr.setImageBitmap(bitmap);
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick({R.id.order_cancel, R.id.order_repeat, R.id.order_delivery_receive_thanks, R.id.order_delivery_courier,
            R.id.order_ready_car_thanks, R.id.order_ready_car, R.id.order_cash_receipt, R.id.ready_car,
            R.id.ready_shop_thanks, R.id.order_ready_in_shop, R.id.order_chat_container,
            R.id.order_delete_history, R.id.order_leave_feedback, R.id.order_payment, R.id.order_current_car,
            R.id.order_pay_confirm, R.id.order_error})
    public void onClickView(View view) {
        // Dispatches every click bound in the annotation above. The cancel and ready-car actions
        // ask for confirmation first, while order_ready_car calls the presenter directly.
        switch (view.getId()) {
            case R.id.order_cancel:
                DialogUtils.showAlertDialog(this, R.string.order_cancel_message, (dialog, which) -> mOrderDetailsPresenter.cancelOrder());
                break;
            case R.id.order_error:
                FaqActivity.start(this, "71");
                break;
            case R.id.ready_car:
                DialogUtils.showAlertDialog(this, R.string.order_on_car_alert,
                        (dialog, which) -> mOrderDetailsPresenter.updateCarInOrder());
                break;
            case R.id.receive_thanks:
            case R.id.order_delivery_receive_thanks:
            case R.id.order_leave_feedback:
            case R.id.order_ready_car_thanks:
            case R.id.ready_shop_thanks:
                OrderReviewActivity.start(this, mOrderId);
                break;
            // No receipts does nothing, one receipt opens it directly, and two or more open the
            // list screen.
            case R.id.order_cash_receipt:
                List<Receipt> receipts = mOrderDetailsPresenter.getOrderReceipts();
                if (receipts.isEmpty()) return;
                if (receipts.size() == 1) {
                    String guidReceipt = receipts.get(0).getId();
                    OrderCashReceiptActivity.start(this, mOrderId, guidReceipt);
                    return;
                }
                OrderCashReceiptListActivity.start(this, mOrderId, receipts);
                break;
            case R.id.order_repeat:
                mOrderDetailsPresenter.repeatOrder();
                break;
            case R.id.order_pay_confirm:
                mOrderDetailsPresenter.confirmPay();
                break;
            case R.id.order_delete_history:
                mOrderDetailsPresenter.deleteFromHistory();
                break;
            case R.id.order_payment:
                OrderRepeatPaymentActivity.start(this, mOrderId, mBankCard);
                break;
            case R.id.order_chat_container:
                ChatActivity.start(this, getTitle(), Long.valueOf(mOrderId));
                break;
            case R.id.order_ready_car:
                mOrderDetailsPresenter.updateCarInOrder();
                break;
            case R.id.order_ready_in_shop:
                mOrderDetailsPresenter.updateOrderIsReady();
                break;
            // Swaps the current-car card for the car picker; picking a car in setupRecycler swaps
            // them back.
            case R.id.order_current_car:
                mCurrentCarContainer.setVisibility(View.GONE);
                mConstraint.setVisibility(View.GONE);
                mUserCarsRecycler.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Shows the ready panel right away after the presenter confirms the update, without waiting
     * for the next order refresh.
     */
    @Override
    public void onSuccessUpdateInShop() {
        mReadyInShopContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccessUpdateOnCar() {
        mOnCarContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onChangedCars(List<RendererModel> data, int defaultPosition) {
        mCarAdapter.setItems(data, diffCallback);
    }

    @Override
    public void onChangedCurrentCar(Car car) {
        mCurrentCarMark.setText(car.getMarks().getName());
        mCurrentCarNumber.setText(car.getRegNumber());
        mCurrentCarColor.setColorFilter(Color.parseColor(car.getColor()));
    }

    @Override
    public void openAddCar() {
        AddCarActivity.start(this, null);
    }

    @Override
    public void showShoppingCartActivity() {
        ShoppingCartActivity.start(this);
        finish();
    }

    /**
     * Countdown ticks from the presenter are dropped while no timer holder exists, that is,
     * outside status "G".
     */
    @Override
    public void onWaitTime(long seconds) {
        if (mTimerViewHolder != null)
            mTimerViewHolder.setTime(seconds);
    }

    /**
     * Swaps the order buttons for a progress bar while a button action is in progress.
     */
    @Override
    public void setButtonProgress(boolean progress) {
        ViewCollections.set(mOrderButtons, VISIBLE, !progress);
        ViewCollections.set(mProgressButtons, VISIBLE, progress);
    }

    /**
     * The payment URL is opened only when a network connection is available; otherwise a toast
     * asks the user to check the connection.
     */
    @Override
    public void onSuccessGetUrlPaymentOnline(PaymentOnline paymentOnline) {
        if (NetworkUtils.isNetworkAvailable(this))
            Utils.openUrlForResult(this, paymentOnline.getUrl());
        else ToastUtils.show(R.string.сheck_network_connection);
    }

    @Override
    public void setPayDialogBankCards(Order order, List<RendererModel> bankCardsModels, int defaultPosition) {
        mPayHolder.setCardModels(bankCardsModels, order, defaultPosition);
    }

    /**
     * Starts payment for an upon-receipt order and marks it as a scan-go post-payment when it is
     * both waiting for payment and scan-go, then closes the pay sheet if it is open.
     */
    @Override
    public void openPayActivity(Order order, BankCard bankCard) {
        boolean statusWaitPayment = order.getStatus().checkType("J");
        boolean scanGo = order.getShipping() != null && order.getShipping().getId() == ShippingType.SCAN_GO;
        OrderPayActivity.start(this, order.getId(), bankCard, PaymentType.UPON_RECEIPT, true, statusWaitPayment && scanGo);
        if (mPayBottomSheetDialog != null && mPayBottomSheetDialog.isVisible()) mPayBottomSheetDialog.dismiss();
    }

    /**
     * Chat is always hidden for scan-go orders. Otherwise it follows availability, and the unread
     * badge appears only if the chat itself is shown.
     */
    @Override
    public void onChatInfo(Order order, OrderChatInfo orderChatInfo) {
        boolean isGoPay = order.getShipping() != null && order.getShipping().getId() == ShippingType.SCAN_GO;
        boolean hideChat = isGoPay || !orderChatInfo.isAvailableChat();
        ViewCollections.set(mOrderChat, VISIBLE, !hideChat);
        ViewCollections.set(mUnread, VISIBLE, !hideChat && orderChatInfo.isUnreadMessages());
    }

    /**
     * Cancelled or failed results are ignored. Card and payment screens reload the bank cards,
     * while review, repeat-payment and time-edit screens reload the order.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case BankCardActivity.BANK_REQUEST_CODE:
            case Utils.CHROME_TABS_REQUEST_CODE:
            case OrderPayActivity.PAY_REQUEST_CODE:
                mOrderDetailsPresenter.obtainBankCards();
                break;
            case OrderReviewActivity.REVIEW_REQUEST_CODE:
                ToastUtils.show(R.string.order_thanks_review);
                mOrderDetailsPresenter.obtainOrder();
                // falls through
            case OrderRepeatPaymentActivity.REPEAT_REQUEST_CODE:
            case OrderEditTimeActivity.EDIT_TIME_REQUEST_CODE:
                mOrderDetailsPresenter.obtainOrder();
                break;
            case PICKUP_ADDRESS_REQUEST_CODE:
                // A pickup result without data is skipped instead of sending a null address.
                if (data != null) {
                    ShipmentAddress address = data.getParcelableExtra("SHIPMENT_ADDRESS_EXTRA");
                    mOrderDetailsPresenter.updatePickupOrder(address);
                }
                break;
            case AddCarActivity.REQUEST_CODE:
                mOrderDetailsPresenter.updateCarInOrderAfterAdd();
                break;
            default:
                break;
        }
    }

    @Override
    public void onChangedPickupAddress(ShipmentAddress address) {
        if (address != null) {
            mOrderAddress.setText(String.format("%s, %s", address.getName(), address.getAddress()));
        }
    }

    /**
     * The map facade follows the activity's start and stop so the map view runs only while the
     * screen is visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mMapFacade.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mMapFacade.onStop();
    }

    /**
     * If auto-pay needs a card, the card screen opens and the auto-pay card dialog closes.
     * Otherwise an online payment URL is requested, which comes back in
     * onSuccessGetUrlPaymentOnline, and the regular pay dialog closes.
     */
    @Override
    public void onClickNewCard(boolean saveNewCard, boolean needAutoPay) {
        if (needAutoPay) {
            BankCardActivity.start(this);
            mAddCardAutoPayDialog.dismiss();
            return;
        }
        mOrderDetailsPresenter.getUrlPaymentOnline(saveNewCard);
        mPayBottomSheetDialog.dismiss();
    }

    @OnClick({R.id.order_auto_pay, R.id.order_auto_pay_cancel})
    public void onClickAutoPay(View view) {
        switch (view.getId()) {
            case R.id.order_auto_pay:
                mAutoPayBottomSheetDialog.show(this, "");
                break;
            case R.id.order_auto_pay_cancel:
                // Cancelling auto-pay sends no card and a zero amount through the same presenter
                // call used to enable it.
                mOrderDetailsPresenter.updateAutoPay(null, BigDecimal.ZERO);
                break;
            default:
                break;
        }
    }

    /**
     * The first position creates the courier marker and later ones move it. The view zooms to fit
     * courier and destination only once the delivery point is known.
     */
    @Override
    public void updateCourierPosition(CourierLocation courierLocation) {
        Point point = new Point(courierLocation.getLat(), courierLocation.getLon());
        if (mCourierPlacemark == null)
            mCourierPlacemark = mMapFacade.addPlacemark(point, ImageProvider.fromResource(this, R.drawable.delivery_man), null);
        else
            mCourierPlacemark.setGeometry(point);
        if (mDeliveryPoint != null)
            zoomToBounds(point, mDeliveryPoint);
    }

    @Override
    public void zoomToBounds(Point courier, Point delivery) {
        // The zoom is posted to the map view's queue instead of running inline, so it runs after
        // the current UI work.
        mMapView.post(() -> mMapFacade.zoomToLevel(courier, delivery));
    }

    /**
     * Only the first call has any effect; it parses the client coordinates, places the destination
     * marker and centers the map on it at zoom 13.
     */
    @Override
    public void onChangeDeliveryAddress(ShipmentAddress address) {
        if (!mFirstZoom) {
            Point point = new Point(
                    Double.parseDouble(address.getClientLatitude()),
                    Double.parseDouble(address.getClientLongitude()));

            mMapFacade.addPlacemark(point, ImageProvider.fromResource(this, R.drawable.delivery_address), null);
            mDeliveryPoint = point;
            mMapView.post(() -> mMapFacade.moveToPoint(point, 13f, false));
            mFirstZoom = true;
        }
    }

    /**
     * Builds the holders and dialogs that onOrderChanged and the click handlers use later, so it
     * has to run before the first order arrives.
     */
    private void setupViews() {
        setTitle(getString(R.string.order_info_id, mOrderId));
        // Only product clicks do anything on this screen; the cart-editing callbacks are
        // intentionally empty.
        mProductsListViewHolder = new ProductsListViewHolder(this, new ProductsListViewHolder.ProductsListListener() {

            @Override
            public void onProductClicked(Product product) {
                ProductActivity.start(OrderDetailsActivity.this, product);
            }

            @Override
            public void incrementProduct(Product product) {

            }

            @Override
            public void decrementProduct(Product product) {

            }

            @Override
            public void removeProduct(Product product) {

            }

            @Override
            public void clearCart() {

            }

            @Override
            public void favoriteProduct(Product product, boolean isFavorite) {

            }

            @Override
            public void expandedList(boolean expanded, boolean isPagerProducts) {

            }
        }, R.layout.product_order_holder);
        mProductsListViewHolder.setProductsExpanded(false);
        mShape = new GradientDrawable();
        // The eight values are x and y radius pairs for the top-left, top-right, bottom-right and
        // bottom-left corners, so only the bottom-left corner is rounded.
        mShape.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, CORNER_RADIUS, CORNER_RADIUS});
        mRefreshLayout.setOnRefreshListener(() -> mOrderDetailsPresenter.obtainOrder());
        ViewCollections.set(mInfoTrackingContainer, VISIBLE, mShowInfoTracking);
        ViewUtils.setTileModeBackground(mBankCheck, R.drawable.ic_bank_check, Shader.TileMode.REPEAT, null);
        mStatusHolder = new StatusHolder(mStatusesRelative);
        mPayBottomSheetDialog = PayBottomSheetDialog.create(true, false);
        // Tapping a card in the pay block opens the regular pay dialog.
        mPayHolder = new PayHolder(mPayContainer, this,
                (bankCard, position) -> mPayBottomSheetDialog.show(getSupportFragmentManager(), "PayBottomSheetDialog"));
        mHintHolder = new HintHolder(mStatusHintContainer);
        // Picking a card and amount in the auto-pay sheet saves it through the presenter, and its
        // add-card action opens mAddCardAutoPayDialog. That field is assigned a few lines later
        // but read only when the action fires.
        mAutoPayBottomSheetDialog =
                AutoPayBottomSheetDialog.createDialog((bankCard, change) -> mOrderDetailsPresenter.updateAutoPay(bankCard, change),
                        false, mOrderId, (bankCard, position) -> mAddCardAutoPayDialog.show(getSupportFragmentManager(), "PayBottomSheetDialog"));
        mAutoPayHolder = new AutoPayHolder(mAutoPayCard);
        mAddCardAutoPayDialog = PayBottomSheetDialog.create(true);
        // Map gestures are off, so the map only shows the route and the page scroll is not
        // captured by it.
        mMapView.getMap().setScrollGesturesEnabled(false);
        mMapView.getMap().setTiltGesturesEnabled(false);
        mMapView.getMap().setZoomGesturesEnabled(false);
        mMapFacade = new MapFacade(this, mMapView, null);
        mMapFacade.setTransitionToUserPoint(false);
        mMapFacade.setNestedScrollingEnabled(true);
        // Chat stays hidden until onChatInfo reports that it is available.
        ViewCollections.set(mOrderChat, VISIBLE, false);
    }

    private void setupRecycler() {
        mCarAdapter = new RendererRecyclerAdapter();
        // Choosing a car restores the current-car card, hides the picker and sends the choice to
        // the presenter. The second callback is a no-op.
        mCarRendererView = new CarRendererView(this, R.layout.car_order_view_holder,
                (view, model, categoryPosition) -> {
                    mCurrentCarContainer.setVisibility(View.VISIBLE);
                    mConstraint.setVisibility(View.VISIBLE);
                    mUserCarsRecycler.setVisibility(View.GONE);
                    mOrderDetailsPresenter.updateCar(model);
                }, (item, position) -> {
        });
        mCarAdapter.registerRenderer(mCarRendererView);
        mCarAdapter.registerRenderer(new AddCarRendererView(this, R.layout.add_car_horizontal_view_holder,
                (model, categoryPosition) -> AddCarActivity.start(this, null)));
        mUserCarsRecycler.setAdapter(mCarAdapter);
        // Nested scrolling is turned off so the horizontal car list does not take part in the
        // page's vertical scroll.
        ViewCompat.setNestedScrollingEnabled(mUserCarsRecycler, false);
        mShoppingCartPurchaseAdapter = new RendererRecyclerAdapter();
        // A cost row that has a FAQ question id opens that FAQ entry; rows without one ignore
        // taps.
        mShoppingCartPurchaseAdapter.registerRenderer(new CostFieldRendererView(this,
                R.layout.cost_field_view_holder, (model, categoryPosition) -> {
            Integer faqQuestionId = model.getCostField().getFaqQuestionId();
            if (faqQuestionId != null)
                FaqActivity.start(OrderDetailsActivity.this, faqQuestionId.toString());
        }));
        mShoppingCartPurchase.setAdapter(mShoppingCartPurchaseAdapter);
    }

    /**
     * Copies launch extras into fields; missing flags default to false, and a missing card leaves
     * mBankCard null.
     */
    private void initData() {
        mBankCard = getIntent().getParcelableExtra(EXTRA_BANK_CARD);
        mOrderId = getIntent().getStringExtra("EXTRA_ORDER_ID");
        mShowInfoTracking = getIntent().getBooleanExtra(EXTRA_SHOW_INFO_TRACKING, false);
        mFromNotification = getIntent().getBooleanExtra(EXTRA_FROM_NOTIFICATION, false);
        mAfterPaymentScanGo = getIntent().getBooleanExtra(EXTRA_AFTER_PAYMENT_SCAN_GO, false);
    }

    @Override
    protected int getContentView() {
        return R.layout.order_details_activity;
    }

    private void setupNotification() {
        PushOrderModel pushOrderModel = PushOrderUtils.getPushOrderModel(getIntent());
        // Replaces the flag read in initData: the screen counts as opened from a notification
        // whenever the intent carries order push data, and a new-message push goes straight to the
        // chat.
        mFromNotification = pushOrderModel != null;
        if (mFromNotification && PushOrderUtils.isNewMessage(pushOrderModel)) {
            ChatActivity.start(this, getTitle(), Long.valueOf(mOrderId));
        }
    }

    /**
     * Shows either the no-connection placeholder or the content, never both.
     */
    @Override
    public void onNetworkStatusChanged(boolean isConnected) {
        super.onNetworkStatusChanged(isConnected);
        ViewCollections.set(mNoConnect, VISIBLE, !isConnected);
        ViewCollections.set(mRootScroll, VISIBLE, isConnected);
    }
}
