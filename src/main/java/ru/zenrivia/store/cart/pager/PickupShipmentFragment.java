/*
 * Runs the pickup branch of the shopping-cart checkout. The user chooses a pickup point through
 * ShipmentAddressActivity, and the map then marks it. The order presenter answers with working
 * dates and time slots, which fill two snapping pickers, and every selection is sent back to the
 * presenter tagged ShippingType.PICKUP. The same page handles bank cards, promo codes, loyalty
 * write-off, autopay and the contact phone. Ordering takes two phases: makeOrder sets mCreating
 * and syncs the cart, and onCartSynchronized then creates the order only if that flag is still
 * set.
 */
package ru.zenrivia.store.cart.pager;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Shader;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;
import butterknife.ViewCollections;

import com.redmadrobot.inputmask.MaskedTextChangedListener;
import com.vipulasri.ticketview.TicketView;
import com.yandex.mapkit.MapKitFactory;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.map.CameraPosition;
import com.yandex.mapkit.map.MapObjectCollection;
import com.yandex.mapkit.mapview.MapView;
import com.yandex.runtime.image.ImageProvider;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import ru.zenrivia.base.ui.CustomRadioGroup;
import ru.zenrivia.base.ui.HorizontalItemDecorator;
import ru.zenrivia.base.ui.VerticalItemDecorator;
import ru.zenrivia.base.ui.renderer.RendererGenericRecyclerAdapter;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererRecyclerAdapter;
import ru.zenrivia.base.utils.FormatUtils;
import ru.zenrivia.base.utils.KeyboardUtils;
import ru.zenrivia.base.utils.MapUtils;
import ru.zenrivia.base.utils.PixelUtils;
import ru.zenrivia.base.utils.ViewUtils;
import ru.zenrivia.store.R;
import ru.zenrivia.store.address.shipment.ShipmentAddressActivity;
import ru.zenrivia.store.api.entities.enumeration.LoyaltyBonusType;
import ru.zenrivia.store.api.entities.pojo.cart.CartPaymentMethod;
import ru.zenrivia.store.api.entities.pojo.cart.ShoppingCart;
import ru.zenrivia.store.api.utils.PojoUtils;
import ru.zenrivia.store.cart.CartDialogUtils;
import ru.zenrivia.store.cart.CreateOrderWithAutoPayBottomDialog;
import ru.zenrivia.store.cart.ShoppingCartActivity;
import ru.zenrivia.store.cart.pager.autopay.AutoPayBottomSheetDialog;
import ru.zenrivia.store.cart.renderer.CostFieldRendererView;
import ru.zenrivia.store.cart.renderer.DatePickerRendererView;
import ru.zenrivia.store.cart.renderer.TimePickerRendererView;
import ru.zenrivia.store.main.faq.FaqActivity;
import ru.zenrivia.store.order.create.OrderCreatePresenter;
import ru.zenrivia.store.order.details.pay.PayBottomSheetDialog;
import ru.zenrivia.store.product.ProductActivity;
import ru.zenrivia.store.product.renderer.ProductRendererView;
import ru.zenrivia.store.profile.card.renderer.AddBankCardRenderView;
import ru.zenrivia.store.profile.card.renderer.BankCardPickupRendererModel;
import ru.zenrivia.store.profile.card.renderer.BankCardRendererView;
import ru.zenrivia.store.promocode.PromocodeDescriptionBottomDialog;
import ru.zenrivia.store.promocode.apply.ApplyPromoBottomDialog;
import ru.zenrivia.store.ui.PickerLayoutManager;
import ru.zenrivia.store.utils.LoyaltySystemUtils;
import ru.zenrivia.store.utils.ToastUtils;
import ru.zenrivia.store.utils.Utils;

import shop.tornado.base.api.entities.enumiration.PaymentType;
import shop.tornado.base.api.entities.enumiration.ShippingType;
import shop.tornado.base.api.entities.pojo.address.ShipmentAddress;
import shop.tornado.base.api.entities.pojo.card.BankCard;
import shop.tornado.base.api.entities.pojo.dateIntarval.DateInterval;
import shop.tornado.base.api.entities.pojo.order.TimeInterval;
import shop.tornado.base.api.entities.pojo.promotion.Promotion;
import shop.tornado.base.api.entities.pojo.total.CostField;

import timber.log.Timber;

/**
 * Cart page for pickup orders, driven by the order presenter's view callbacks; as
 * PaymentMethodHolder's listener it also receives payment-type changes through
 * onPaymentMethodChange.
 */
public class PickupShipmentFragment extends ShipmentFragment
        implements PaymentMethodHolder.CartPaymentMethodListener {
    /**
     * Shows a single marker for the chosen pickup point and stays hidden while no address is set.
     */
    @BindView(R.id.cart_map)
    MapView mMap;
    /**
     * The plain promo ticket, visible only while no promotion is applied; changePromoVisibility
     * swaps it with mUsedTicketView.
     */
    @BindView(R.id.ticketView)
    TicketView mTicketView;
    /**
     * The applied-promo ticket; onChangeUsedCode resizes its height and scallop position to fit
     * the description text.
     */
    @BindView(R.id.ticketViewUsed)
    TicketView mUsedTicketView;
    /**
     * Besides showing the point, its visibility is the test the calendar click uses to decide
     * whether a pickup point has been chosen.
     */
    @BindView(R.id.cart_pickup_point)
    TextView mCartPickupPoint;
    @BindView(R.id.cart_pickup_point_choose)
    TextView mCartPickupPointChoose;
    @BindView(R.id.cart_empty_pickup)
    TextView mCartPickupPointEmpty;
    /**
     * Horizontal-snapping list of working days; the item where scrolling stops becomes the
     * selected date.
     */
    @BindView(R.id.cart_pickup_picker)
    RecyclerView mDatePickerRecycler;
    /**
     * Time-slot picker filled from the selected day's intervals; the first slot is auto-selected
     * whenever the list is replaced.
     */
    @BindView(R.id.cart_pickup_time_picker)
    RecyclerView mTimePickerRecycler;
    /**
     * Saved bank cards, shown or hidden by tapping mChoiceCartLabel.
     */
    @BindView(R.id.cart_pickup_bank_card)
    RecyclerView mBankCardRecycler;
    /**
     * Cost rows built by populateTotalList, including a synthetic write-off row when bonuses are
     * spent.
     */
    @BindView(R.id.shopping_cart_purchase)
    RecyclerView mShoppingCartPurchase;
    /**
     * Suggested products, whose container is shown only when the cart has products.
     */
    @BindView(R.id.shopping_cart_forgot_products)
    RecyclerView mForgotProductsRecycler;
    @BindView(R.id.cart_pickup_month_name)
    TextView mMonthName;
    @BindView(R.id.cart_pickup_make_order)
    Button mCartPickupMakeOrder;
    @BindView(R.id.cart_time_root)
    ViewGroup mTimeContainer;
    @BindView(R.id.cart_upon_receipt)
    ImageView mCartUponReceipt;
    @BindView(R.id.cart_card_upon_receipt)
    ImageView mCartCardOnline;
    @BindView(R.id.cart_pickup_progress)
    ProgressBar mProgressBar;
    @BindView(R.id.cart_google_pay)
    ImageView mCartGooglePay;
    /**
     * Holds the payment-type radio buttons managed by PaymentMethodHolder.
     */
    @BindView(R.id.cart_payment_method_group)
    CustomRadioGroup mPaymentTypeGroup;
    @BindView(R.id.cart_pickup_payment_method_root)
    ViewGroup mPaymentMethodContainer;
    @BindView(R.id.cart_pickup_choice_cart_label)
    TextView mChoiceCartLabel;
    @BindView(R.id.shopping_cart_image_bank_check)
    View mBankCheck;
    @BindView(R.id.shopping_cart_loyalty_bonus_container)
    RelativeLayout mBonusGroup;
    /**
     * Wraps both pickers and is hidden until a pickup point exists.
     */
    @BindView(R.id.cart_picker_container)
    ViewGroup mPickersContainer;
    @BindView(R.id.cart_nested)
    NestedScrollView mCartNested;
    @BindView(R.id.cart_pickup_promo_container1)
    ViewGroup mPromoContainer;
    @BindView(R.id.shopping_cart_comment)
    EditText mComment;
    @BindView(R.id.cart_promo_use_promocode)
    TextView mPromousePromocode;
    @BindView(R.id.cart_promo_use_description)
    TextView mPromoUseDescription;
    @BindView(R.id.cart_promo_label3)
    TextView mPromoLabel3;
    /**
     * Masked phone input; each text change and each Enter or Done tries to commit the number to
     * the presenter.
     */
    @BindView(R.id.shopping_cart_phone_number)
    EditText mContactPhone;
    @BindView(R.id.shopping_cart_country_code)
    TextView mCountryCode;
    @BindView(R.id.cart_promo_current)
    TextView mPromoCurrentCode;
    @BindView(R.id.cart_promo_cancel_root)
    ViewGroup mPromoCancelRoot;
    @BindView(R.id.cart_promo_cancel)
    Button mPromoCancel;
    @BindView(R.id.cart_promo_cancel_progress)
    ProgressBar mPromoCancelProgress;
    @BindView(R.id.cart_more_in_warehouse)
    TextView mCartMoreInWarehouse;
    @BindView(R.id.shopping_cart_forgot_products_container)
    RelativeLayout mForgotProductsContainer;
    @BindView(R.id.cart_pickup_bank_card_root)
    RelativeLayout mBankCardRoot;
    /**
     * Autopay row, visible only when a pickup point is set; its checkbox mirrors the presenter's
     * autopay state for PICKUP.
     */
    @BindView(R.id.shopping_cart_autopay_root)
    ViewGroup mAutoPay;
    @BindView(R.id.shopping_cart_autopay)
    CheckBox mAutoPayCheck;
    @BindView(R.id.shopping_cart_autopay_image)
    ImageView mAutoPayImage;

    /**
     * Placemark collection created once in setupViews and cleared before each new marker, so the
     * map shows at most one point.
     */
    private MapObjectCollection mMapObjects;
    /**
     * Holds the selected date position that the date rows render from, so the adapter must be
     * notified after each change.
     */
    private DatePickerRendererView mDatePickerRendererView;
    /**
     * Besides the selected slot, it carries the current-day flag that the date handlers set for
     * position 0.
     */
    private TimePickerRendererView mTimePickerRendererView;
    private BankCardRendererView mBankCardRendererView;
    private RendererGenericRecyclerAdapter<DatePickerRendererView.DatePickerModel> mDateAdapter;
    private RendererRecyclerAdapter mTimeAdapter;
    private RendererRecyclerAdapter mBankCardAdapter;
    private RendererRecyclerAdapter mShoppingCartPurchaseAdapter;
    private RendererRecyclerAdapter mForgotProductsAdapter;
    /**
     * Bottom sheet opened from the "add bank card" row of the card list.
     */
    private PayBottomSheetDialog mPayBottomSheetDialog;
    /**
     * Confirmation dialog used when autopay is enabled; it is kept updated with the selected card
     * and the autopay amount.
     */
    private CreateOrderWithAutoPayBottomDialog mOrderWithAutoPayBottomDialog;
    private PromocodeDescriptionBottomDialog mPromocodeDescriptionDlg;
    /**
     * Autopay amount sheet; populateTotalList and the loyalty callback push the current total into
     * it.
     */
    private AutoPayBottomSheetDialog mAutoPayBottomSheetDialog;
    private PaymentMethodHolder mPaymentMethodHolder;
    private LoyaltyBonusHolder mLoyaltyBonusHolder;
    /**
     * True from makeOrder until the next cart sync, error or created order; only while it is set
     * does a sync create the order.
     */
    private boolean mCreating;
    private double mAddedPrice;

    /**
     * MapKit is initialised here, before onViewCreated runs with the layout that contains the
     * MapView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MapKitFactory.initialize(requireContext());
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.shopping_cart_pickup_fragment;
    }

    /**
     * setupViews creates the dialogs and the map collection that the listeners built in
     * setupRecyclerViews later use (the bank-card click, for one, updates
     * mOrderWithAutoPayBottomDialog), so this order matters.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
        setupRecyclerViews();
    }

    /**
     * The MapView and the MapKit singleton both need the fragment's start and stop forwarded to
     * them.
     */
    @Override
    public void onStart() {
        super.onStart();
        mMap.onStart();
        MapKitFactory.getInstance().onStart();
    }

    /**
     * Leaving the page also clears the autopay checkbox for pickup; this changes only the view,
     * not the presenter's autopay total.
     */
    @Override
    public void onStop() {
        super.onStop();
        mMap.onStop();
        updateAutoPayCheckBox(false, ShippingType.PICKUP);
        MapKitFactory.getInstance().onStop();
    }

    /**
     * Dispatches the click handlers bound to the listed ids, one branch per id.
     */
    @OnClick({R.id.cart_pickup_point, R.id.cart_pickup_point_choose, R.id.cart_pickup_calendar,
            R.id.cart_pickup_make_order, R.id.cart_pickup_promo_container1, R.id.cart_promo_cancel,
            R.id.cart_promo_current})
    public void onViewClicked(final View v) {
        switch (v.getId()) {
            // The calendar needs a chosen pickup point; without one it shows an error and no
            // dialog opens.
            case R.id.cart_pickup_calendar:
                if (mCartPickupPoint.getVisibility() == View.GONE) {
                    showError(getString(R.string.cart_empty_pickup_point));
                    return;
                }
                // One Calendar serves as the dialog's start date and minimum, then is moved
                // forward for the maximum; the pick callback later reuses and overwrites it.
                final Calendar calendar = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(getContext(), (datePicker,
                                                                              year, month, day) -> {
                    // All time fields are zeroed so the DateInterval stands for the start of the
                    // chosen day before it is matched against the listed days.
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, month);
                    calendar.set(Calendar.DAY_OF_MONTH, day);
                    calendar.set(Calendar.MILLISECOND, 0);
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    DateInterval dateInterval = new DateInterval(calendar.getTime(), null);
                    DatePickerRendererView.DatePickerModel model = new DatePickerRendererView
                            .DatePickerModel(dateInterval);
                    // A day missing from the working-day list gives -1, and the pick is then
                    // silently ignored.
                    int itemPosition = mDateAdapter.getPosition(model);
                    if (itemPosition > -1) {
                        if (mDateAdapter.getItem(itemPosition)
                                instanceof DatePickerRendererView.DatePickerModel) {
                            // This mirrors the scroll-stop handler: position 0 is flagged as the
                            // current day, the row is highlighted and scrolled to, and the
                            // presenter gets the day and its time slots.
                            mTimePickerRendererView.setCurrentDay(itemPosition == 0);
                            mDatePickerRendererView.setSelectedPosition(itemPosition);
                            mDateAdapter.notifyDataSetChanged();
                            mDatePickerRecycler.smoothScrollToPosition(itemPosition);
                            DateInterval date = ((DatePickerRendererView.DatePickerModel) mDateAdapter
                                    .getItem(itemPosition)).getDateInterval();
                            // Null intervals mean no working hours that day, so the user is told,
                            // but the day is still passed on.
                            if (date.getTimeIntervals() == null) {
                                showError(getString(R.string.cart_not_work_shop));
                            }
                            getOrderCreatePresenter().createTimeWorkPickerRendererModel(date
                                    .getTimeIntervals());
                            getOrderCreatePresenter().setDate(date, ShippingType.PICKUP);
                        }
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                // The minimum is now; the maximum is set after moving the same Calendar forward by
                // OrderCreatePresenter.TWO_WEEK_DAYS days.
                dialog.getDatePicker().setMinDate(calendar.getTime().getTime());
                calendar.add(Calendar.DAY_OF_MONTH, OrderCreatePresenter.TWO_WEEK_DAYS);
                dialog.getDatePicker().setMaxDate(calendar.getTime().getTime());
                dialog.show();
                break;
            // With autopay enabled, the confirmation dialog takes over and runs its own shipment
            // check before makeOrder.
            case R.id.cart_pickup_make_order:
                if (getOrderCreatePresenter().isAutoPayEnable(ShippingType.PICKUP)) {
                    mOrderWithAutoPayBottomDialog.show();
                    return;
                }
                // Products that can't be shipped bring up a dialog that can still lead to
                // makeOrder, and the warehouse-stock warning is skipped on that path.
                if (!mShoppingCartPresenter.isProductAllowShipments()) {
                    CartDialogUtils.showAllowShipmentDialog(getActivity(), true, this::makeOrder);
                } else {
                    // When stock may fall short, the user can either jump to the product list or
                    // order anyway.
                    if (mShoppingCartPresenter.isProductMoreInWarehouse()) {
                        CartDialogUtils.showProductMayBeNotAvailable(getActivity(),
                                new CartDialogUtils.ProductNotAvailableListener() {
                                    @Override
                                    public void onShowProducts() {
                                        // The nested scroll is reset to the top before the
                                        // activity scrolls to its product section.
                                        mCartNested.scrollTo(0, 0);
                                        ((ShoppingCartActivity) getActivity())
                                                .scrollToProducts();
                                    }

                                    @Override
                                    public void onMakeOrder() {
                                        makeOrder();
                                    }
                                });
                    } else {
                        makeOrder();
                    }
                }
                break;
            // Both the point text and the "choose" label open the address chooser; its result
            // comes back in onActivityResult.
            case R.id.cart_pickup_point:
            case R.id.cart_pickup_point_choose:
                ShipmentAddressActivity.start(this, ShipmentAddressActivity.SHIPMENT_ADDRESS_REQUEST_CODE);
                break;
            // The presenter decides which promo dialog applies and calls back into
            // showPromoDialog.
            case R.id.cart_pickup_promo_container1:
                getOrderCreatePresenter().showedPromoDialog(ShippingType.PICKUP);
                break;
            case R.id.cart_promo_cancel:
                // Progress is reported through loadingDeletePromo, and success through
                // onSuccessDelete.
                getOrderCreatePresenter().deletePromo();
                break;
            case R.id.cart_promo_current:
                mPromocodeDescriptionDlg.show(getChildFragmentManager(), PromocodeDescriptionBottomDialog.class
                        .getName());
                break;
            default:
                break;
        }
    }


    /**
     * The loyalty write-off switch is refreshed from the presenter on every activity result,
     * whatever the request code.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (LoyaltySystemUtils.LOYALTY_SHOW_CART) {
            mLoyaltyBonusHolder.setWriteOff(getOrderCreatePresenter().getWriteOff(
                    ShippingType.PICKUP).compareTo(BigDecimal.ZERO) > 0);
        }
        // A cancelled chooser returns null data and is ignored; otherwise the picked address goes
        // to both the order and the cart presenters.
        if (requestCode == ShipmentAddressActivity.SHIPMENT_ADDRESS_REQUEST_CODE && data != null) {
            ShipmentAddress address = data.getParcelableExtra("SHIPMENT_ADDRESS_EXTRA");
            getOrderCreatePresenter().setShipmentAddress(address);
            mShoppingCartPresenter.setShipmentAddressId(address.getId());
        } else if (requestCode == 145) {
            getOrderCreatePresenter().obtainBankCards();
        }
    }

    /**
     * A null address brings back the "choose a point" state; a non-null one reveals the point,
     * pickers, map, time slots, cards and autopay.
     */
    @Override
    public void onChangedShipmentAddress(ShipmentAddress address) {
        ViewCollections.set(mCartPickupPointChoose, ViewUtils.VISIBLE, address == null);
        ViewCollections.set(mCartPickupPoint, ViewUtils.VISIBLE, address != null);
        ViewCollections.set(mCartPickupPointEmpty, ViewUtils.VISIBLE, address == null);
        ViewCollections.set(mPickersContainer, ViewUtils.VISIBLE, address != null);
        ViewCollections.set(mMap, ViewUtils.VISIBLE, address != null);
        ViewCollections.set(mTimeContainer, ViewUtils.VISIBLE, address != null);
        ViewCollections.set(mBankCardRoot, ViewUtils.VISIBLE, address != null);
        ViewCollections.set(mAutoPay, ViewUtils.VISIBLE, address != null);

        if (address != null) {
            // The point is shown as two lines: the name, then the street address.
            mCartPickupPoint.setText(String.format("%s\n%s",
                    address.getName(), address.getAddress()));
            // Coordinates arrive as strings; Double.parseDouble throws NumberFormatException for
            // non-numeric text and NullPointerException for null.
            Point point = new Point(Double.parseDouble(address.getLatitude()),
                    Double.parseDouble(address.getLongitude()));
            mMapObjects.clear();
            mMapObjects.addPlacemark(point, ImageProvider.fromResource(
                    requireContext(), R.drawable.marker));
            // The camera centres on the point at zoom 17, with zero azimuth and tilt.
            mMap.getMap().move(new CameraPosition(point, 17, 0, 0));
            mShoppingCartPresenter.setShipmentAddressId(address.getId());
        }
    }

    /**
     * Every cart change refreshes the suggested-products visibility, reloads pickup work time and
     * rebuilds the promo state from the cart's coupons.
     */
    @Override
    public void onChangedCart(@Nullable ShoppingCart cart) {
        super.onChangedCart(cart);
        boolean hasFrequentProducts = cart != null
                && cart.getProducts() != null
                && !cart.getProducts().isEmpty();
        ViewCollections.set(mForgotProductsContainer, ViewUtils.VISIBLE, hasFrequentProducts);
        getOrderCreatePresenter().obtainPickupWorkTime();
        if (cart == null) {
            resetPromoParams();
            return;
        }
        // Only the first coupon key is used, cast to String; its description is blanked while the
        // promotion for that code is requested.
        Map<?, ?> coupons = cart.getCoupons();
        if (coupons.isEmpty()) {
            resetPromoParams();
        } else {
            mPromoUseDescription.setText("");
            changePromoVisibility(true);
            String couponCode = (String) coupons.entrySet().iterator().next().getKey();
            getOrderCreatePresenter().getPromotionByCouponCode(couponCode);
        }
    }

    /**
     * The pickup page shows no delivery addresses, dates or time slots, so this callback and the
     * other delivery-list callbacks do nothing here.
     */
    @Override
    public void onChangeListDeliveryAddresses(List<RendererModel> pickupAddressRendererModelList,
                                              int defaultPosition) {
        // ignore
    }

    @Override
    public void onChangeListForgotBuy(final List<RendererModel> pickupAddressRendererModelList) {
        super.onChangeListForgotBuy(pickupAddressRendererModelList);
        // The diff callback lets the adapter update only the rows that changed.
        mForgotProductsAdapter.setItems(pickupAddressRendererModelList, Utils.diffCallback);
    }

    /**
     * Clears the two-phase ordering flag and unchecks the pickup autopay box once an order exists.
     */
    @Override
    public void onOrderCreated(String orderId, boolean isCardPayment, final BankCard card) {
        mCreating = false;
        updateAutoPayCheckBox(false, ShippingType.PICKUP);
    }

    @Override
    public void onChangeListDeliveryDatePicker(final List<DatePickerRendererView
            .DatePickerModel> pickupAddressRendererModelList, final int defaultPosition) {
        // ignore
    }

    @Override
    public void onChangeListDeliveryTimePicker(final List<RendererModel> timePickerModelList) {
        // ignore
    }

    /**
     * The current-day flag and selected position are set before setItems so the new rows bind with
     * them; scrolling is needed only when the default isn't the first day.
     */
    @Override
    public void onChangeListWorkDatePicker(final List<DatePickerRendererView
            .DatePickerModel> pickupAddressRendererModelList, final int defaultPosition) {
        mTimePickerRendererView.setCurrentDay(defaultPosition == 0);
        mDatePickerRendererView.setSelectedPosition(defaultPosition);
        mDateAdapter.setItems(pickupAddressRendererModelList);
        if (defaultPosition > 0) {
            mDatePickerRecycler.smoothScrollToPosition(defaultPosition);
        }
    }

    /**
     * A new slot list auto-selects its first slot and sends it to the presenter; an empty list
     * sends a null time and hides the time block.
     */
    @Override
    public void onChangeListWorkTimePicker(final List<RendererModel> pickupTimeRendererModelList) {
        mTimeAdapter.setItems(pickupTimeRendererModelList);
        if (!pickupTimeRendererModelList.isEmpty()) {
            mTimePickerRendererView.setSelectedPosition(0);
            mTimePickerRecycler.scrollToPosition(0);
            // The first item is cast to TimePickerRendererModel, so every entry in this list must
            // be that type.
            TimeInterval timeInterval = ((TimePickerRendererView.TimePickerRendererModel)
                    mTimeAdapter.getItem(0)).getIntervalTime();
            getOrderCreatePresenter().setTime(timeInterval, ShippingType.PICKUP);
        } else {
            getOrderCreatePresenter().setTime(null, ShippingType.PICKUP);
        }
        ViewCollections.set(mTimeContainer, ViewUtils.VISIBLE,
                !pickupTimeRendererModelList.isEmpty());
    }

    /**
     * A presenter-suggested card is applied only while the user hasn't picked one; for example,
     * position 2 selects the third model, whose card goes to the autopay dialog, and -1 selects
     * nothing.
     */
    @Override
    public void onChangeListBankCards(List<RendererModel> bankCardModelList, int position) {
        if (!mBankCardRendererView.isSelected()) {
            mBankCardRendererView.setSelectedPosition(position);
            if (position >= 0) {
                BankCardPickupRendererModel model = (BankCardPickupRendererModel) bankCardModelList
                        .get(position);
                BankCard card = model.getBankCard();
                mOrderWithAutoPayBottomDialog.setBankCard(card);
            }
        }
        mBankCardAdapter.setItems(bankCardModelList, Utils.diffCallback);
    }

    @Override
    public void onPaymentMethodDisabledMessage(CartPaymentMethod paymentMethod) {
        // The toast names the disabled payment method through a formatted string resource.
        ToastUtils.show(getString(R.string.cart_payment_method_disabled_message,
                paymentMethod.getName()));
    }

    /**
     * Updates from other shipping types are ignored; the checkbox and its image always show the
     * same state.
     */
    @Override
    public void updateAutoPayCheckBox(boolean checked, int shippingType) {
        if (ShippingType.PICKUP == shippingType) {
            mAutoPayCheck.setChecked(checked);
            mAutoPayImage.setSelected(checked);
        }
    }

    /**
     * Switches the promo block to its applied look and shows the promotion's short text,
     * uppercased code and description dialog.
     */
    @Override
    public void onChangeUsedCode(Promotion promotion) {
        Timber.tag("PROMO").d("onChangeUsedCode");
        mPromousePromocode.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorAccent));
        mPromoUseDescription.setTextColor(ContextCompat.getColor(requireContext(), R.color.bottom_navigation_inactive));
        mPromousePromocode.setText(R.string.cart_promo_apply);
        // HTML is reduced to plain text and line breaks are removed without spaces, so
        // "<b>-10%</b>\r\non all" becomes "-10%on all".
        String descShort = Html.fromHtml(promotion.getShortDescription()).toString()
                .replaceAll("\\r\\n|\\r|\\n", "").trim();
        mPromoUseDescription.setText(descShort);
        // The line count is known only after layout, so a one-shot layout listener resizes the
        // ticket once and then removes itself.
        mPromoUseDescription.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mPromoUseDescription.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int lineCount = mPromoUseDescription.getLineCount();
                if (lineCount > 0) {
                    // A single line gives a 140dp ticket with the scallop at 55%, two or more
                    // lines give 150dp and 60%, and zero lines leaves the ticket unchanged.
                    int lineHeight = lineCount < 2 ? 140 : 150;
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mUsedTicketView.getLayoutParams();
                    RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) mPromoContainer.getLayoutParams();
                    mUsedTicketView.setScallopPositionPercent(lineCount < 2 ? 55 : 60);
                    params.height = PixelUtils.getPixelsFromDp(requireContext(), lineHeight);
                    mUsedTicketView.setLayoutParams(params);
                }
            }
        });
        mPromoCurrentCode.setText(promotion.getCouponCode().toUpperCase());
        mPromocodeDescriptionDlg.setPromotion(promotion);
    }

    /**
     * Once the promo is deleted, the view resets and the cart is re-synced so totals drop the
     * discount.
     */
    @Override
    public void onSuccessDelete() {
        resetPromoParams();
        mShoppingCartPresenter.syncWithServer();
    }

    /**
     * isOpened true opens the apply dialog, and a successful apply shows the applied state and
     * syncs the cart; false opens the description of the current promo.
     */
    @Override
    public void showPromoDialog(boolean isOpened, int shippingType) {
        if (ShippingType.PICKUP == shippingType) {
            if (isOpened) {
                ApplyPromoBottomDialog.create((isSuccess, promotion) -> {
                    if (isSuccess) {
                        changePromoVisibility(true);
                        onChangeUsedCode(promotion);
                        mShoppingCartPresenter.syncWithServer();
                    }
                }).show((AppCompatActivity) requireActivity(), ApplyPromoBottomDialog.class.getName());
            } else {
                mPromocodeDescriptionDlg.show(getChildFragmentManager(), PromocodeDescriptionBottomDialog.class
                        .getName());
            }
        }
    }

    /**
     * The cancel button and its spinner swap places, so only one is visible at a time.
     */
    @Override
    public void loadingDeletePromo(boolean loading) {
        ViewCollections.set(mPromoCancelProgress, ViewUtils.VISIBLE, loading);
        ViewCollections.set(mPromoCancel, ViewUtils.VISIBLE, !loading);
    }

    /**
     * While loading, the spinner replaces the order button, which blocks a second tap on it.
     */
    @Override
    public void setLoadingIndicator(boolean active) {
        super.setLoadingIndicator(active);
        ViewCollections.set(mProgressBar, ViewUtils.VISIBLE, active);
        ViewCollections.set(mCartPickupMakeOrder, ViewUtils.VISIBLE, !active);
    }

    /**
     * Second phase of makeOrder: the order is created only if this sync was started by makeOrder
     * and the presenter has a pickup order. The flag is always cleared, so syncs started by promo
     * or product changes never create orders.
     */
    @Override
    public void onCartSynchronized(@Nullable ShoppingCart cart) {
        super.onCartSynchronized(cart);
        if (mCreating && getOrderCreatePresenter().hasOrder(ShippingType.PICKUP)) {
            getOrderCreatePresenter().createOrder(ShippingType.PICKUP);
        }
        mCreating = false;
    }

    /**
     * An error also ends loading and the ordering phase, so the user can tap the order button
     * again.
     */
    @Override
    public void showError(String error) {
        super.showError(error);
        setLoadingIndicator(false);
        mCreating = false;
    }

    /**
     * A null cart leaves the totals and loyalty views as they are.
     */
    @Override
    public void onChangeCartTotal(@Nullable ShoppingCart cart) {
        if (cart != null) {
            if (LoyaltySystemUtils.LOYALTY_SHOW_CART) {
                mLoyaltyBonusHolder.setOrderLoyalty(cart);
                mLoyaltyBonusHolder.setWriteOff(getOrderCreatePresenter().isWriteOff(ShippingType.PICKUP));
            }
            populateTotalList(cart);
        }
    }


    /**
     * The cart's cost fields are copied first so changing the "total" row's value doesn't alter
     * the cart's own objects.
     */
    private void populateTotalList(@NonNull ShoppingCart cart) {
        List<RendererModel> totalList = new LinkedList<>();
        List<CostField> totalInfos = new ArrayList<>();
        for (CostField total : cart.getTotalInfos()) {
            totalInfos.add(new CostField(total.getTitle(), total.getAlt(), total.getValue(),
                    total.getFaqQuestionId()));
        }
        BigDecimal writeOff = getOrderCreatePresenter().getWriteOff(ShippingType.PICKUP);
        for (CostField total : totalInfos) {
            // With write-off, a "writeoff" row goes in just before the total: total 1000 and
            // write-off 200 give a -200 row, then 800. The autopay sheet and
            // checkTotalMoreThanAutopay still see 1000.
            if (total.getAlt().equals("total")) {
                BigDecimal cartTotal = total.getValue();
                if (mAutoPayBottomSheetDialog != null) {
                    mAutoPayBottomSheetDialog.setTotal(cartTotal);
                }
                if (getOrderCreatePresenter().isWriteOff(ShippingType.PICKUP)) {
                    total.setValue(cartTotal.subtract(writeOff));
                    CostField writeOffCost = new CostField(getString(R.string.cart_bonus_pay), "writeoff",
                            writeOff.negate(), null);
                    totalList.add(new CostFieldRendererView.CostFieldRendererModel(writeOffCost));
                } else {
                    total.setValue(cartTotal);
                }
                getOrderCreatePresenter().checkTotalMoreThanAutopay(cartTotal, ShippingType.PICKUP);
            }
            totalList.add(new CostFieldRendererView.CostFieldRendererModel(total));
        }
        mShoppingCartPurchaseAdapter.setItems(totalList, Utils.diffCallback);

    }

    /**
     * The applied state shows the code, cancel controls and used ticket while hiding the plain
     * ticket and its label, and the reset state does the reverse.
     */
    private void changePromoVisibility(boolean open) {
        ViewCollections.set(mPromoCurrentCode, ViewUtils.VISIBLE, open);
        ViewCollections.set(mPromoCancel, ViewUtils.VISIBLE, open);
        ViewCollections.set(mPromoCancelRoot, ViewUtils.VISIBLE, open);
        ViewCollections.set(mUsedTicketView, ViewUtils.VISIBLE, open);
        ViewCollections.set(mPromoLabel3, ViewUtils.VISIBLE, !open);
        ViewCollections.set(mTicketView, ViewUtils.VISIBLE, !open);
    }

    /**
     * Also clears the presenter's current promotion and restores the default prompt texts and
     * black colours.
     */
    private void resetPromoParams() {
        changePromoVisibility(false);
        getOrderCreatePresenter().setCurrentPromotion(null);
        mPromousePromocode.setTextColor(ContextCompat.getColor(requireContext(), R.color.black));
        mPromoUseDescription.setTextColor(ContextCompat.getColor(requireContext(), R.color.black));
        mPromousePromocode.setText(R.string.cart_promo_use_promocode);
        mPromoUseDescription.setText(R.string.cart_promo_use_description);
    }

    /**
     * Starts in the no-point state: choose prompt and empty text shown, point text and pickers
     * hidden.
     */
    private void setupViews() {
        ViewCollections.set(mCartPickupPointChoose, ViewUtils.VISIBLE, true);
        ViewCollections.set(mCartPickupPoint, ViewUtils.VISIBLE, false);
        ViewCollections.set(mCartPickupPointEmpty, ViewUtils.VISIBLE, true);
        ViewCollections.set(mPickersContainer, ViewUtils.VISIBLE, false);

        // MapUtils.disableMap is applied and the camera starts at MapUtils.PENZA_POINT, zoom 14,
        // until a point is chosen.
        MapUtils.disableMap(mMap);
        mMap.getMap().move(new CameraPosition(MapUtils.PENZA_POINT, 14, 0, 0));
        mMapObjects = mMap.getMap().getMapObjects().addCollection();

        // The card list starts expanded, and each tap on the label flips both the label's selected
        // state and the list's visibility.
        mChoiceCartLabel.setSelected(true);

        ViewCollections.set(mBankCardRecycler, ViewUtils.VISIBLE, mChoiceCartLabel.isSelected());

        mChoiceCartLabel.setOnClickListener(view -> {
            mChoiceCartLabel.setSelected(!mChoiceCartLabel.isSelected());
            ViewCollections.set(mBankCardRecycler, ViewUtils.VISIBLE, mChoiceCartLabel.isSelected());
        });

        ViewUtils.setTileModeBackground(mBankCheck, R.drawable.ic_bank_check, Shader.TileMode.REPEAT, null);

        mPaymentMethodHolder = new PaymentMethodHolder(mPaymentMethodContainer, this, getActivity());
        // Payment methods load through the presenter, which hands them to the holder by callback.
        getOrderCreatePresenter().obtainPaymentMethods(mPaymentMethodHolder::setAvailablePaymentMethods);

        // The amount picked in the sheet is stored for pickup, and the presenter's resulting
        // autopay total is pushed into the confirmation dialog.
        mAutoPayBottomSheetDialog = AutoPayBottomSheetDialog.createDialog(getActivity(), (isCard, value) -> {
            getOrderCreatePresenter().setAutoPayTotal(value, ShippingType.PICKUP);
            mOrderWithAutoPayBottomDialog.setValuePay(getOrderCreatePresenter().getAutoPayTotal(ShippingType.PICKUP));
        }, true, null);

        // Confirming in the autopay dialog runs the same shipment check as the order button before
        // makeOrder.
        mOrderWithAutoPayBottomDialog = CreateOrderWithAutoPayBottomDialog.newInstance(getActivity(), () -> {
            if (!mShoppingCartPresenter.isProductAllowShipments()) {
                CartDialogUtils.showAllowShipmentDialog(getActivity(), true, this::makeOrder);
            } else {
                makeOrder();
            }
        });
        // A successful action in the description dialog re-syncs the cart.
        mPromocodeDescriptionDlg = PromocodeDescriptionBottomDialog.create(1,
                (isSuccess, isDelete) -> {
                    if (isSuccess) {
                        mShoppingCartPresenter.syncWithServer();
                    }
                });
        // The holder starts with write-off switched on if the presenter already holds a positive
        // write-off for pickup.
        mLoyaltyBonusHolder = new LoyaltyBonusHolder(mBonusGroup,
                (bonusType, balance, cart) -> {
                    ShoppingCart shoppingCart = (ShoppingCart) cart;
                    switch (bonusType) {
                        // Declining write-off zeroes it and recalculates totals locally without a
                        // server sync.
                        case LoyaltyBonusType.DONT_WRITEOFF:
                            mLoyaltyBonusHolder.setWriteOff(false);
                            getOrderCreatePresenter().setWriteOffBonus(BigDecimal.ZERO, ShippingType.PICKUP);
                            mShoppingCartPresenter.updateTotalWithoutSyncServer();
                            break;
                        case LoyaltyBonusType.WRITEOFF:
                            // The "total" row is looked up; the last such row wins, and 0 is used
                            // if there is none.
                            BigDecimal cartTotal = BigDecimal.ZERO;
                            for (CostField total : shoppingCart.getTotalInfos()) {
                                if (total.getAlt().equals("total")) {
                                    cartTotal = total.getValue();
                                }
                            }
                            BigDecimal priceWriteOff;
                            // At least one unit is left to pay: a balance of 1500 on a total of
                            // 1000 writes off 999 and leaves 1, while a balance of 300 writes off
                            // 300 and leaves 700.
                            if (balance.compareTo(cartTotal) >= 0) {
                                priceWriteOff = BigDecimal.ONE;
                                getOrderCreatePresenter().setWriteOffBonus(cartTotal
                                        .subtract(BigDecimal.ONE), ShippingType.PICKUP);
                            } else {
                                priceWriteOff = cartTotal.subtract(balance);
                                getOrderCreatePresenter().setWriteOffBonus(balance, ShippingType.PICKUP);
                            }
                            if (mAutoPayBottomSheetDialog != null) {
                                mAutoPayBottomSheetDialog.setTotal(priceWriteOff);
                            }
                            mLoyaltyBonusHolder.setWriteOff(true);
                            mShoppingCartPresenter.updateTotalWithoutSyncServer();
                            break;
                    }
                    // In both cases the autopay total is recalculated and passed to the
                    // confirmation dialog.
                    getOrderCreatePresenter().updateAutoPayTotal(ShippingType.PICKUP);
                    mOrderWithAutoPayBottomDialog.setValuePay(getOrderCreatePresenter().getAutoPayTotal(ShippingType.PICKUP));
                }, getOrderCreatePresenter().getWriteOff(ShippingType.PICKUP)
                .compareTo(BigDecimal.ZERO) > 0, ShippingType.PICKUP);

        setupPhoneView();
        // The page starts with upon-receipt payment, which sets up the bonus block through
        // onPaymentMethodChange.
        onPaymentMethodChange(PaymentType.UPON_RECEIPT, null);
    }

    private void setupPhoneView() {
        // Enter is handled only on key down, so one press commits the phone once, and the event is
        // consumed.
        mContactPhone.setOnKeyListener((view, keyCode, keyEvent) -> {
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                        onPhoneEntered();
                        return true;
                    default:
                        break;
                }
            }
            return false;
        });
        // Only digits fill the mask's bracketed slots; the hint turns each 0 of the placeholder
        // into an underscore, for example "(___) ___-__-__".
        MaskedTextChangedListener listener = new MaskedTextChangedListener("([000]) [000]-[00]-[00]", mContactPhone);
        mContactPhone.addTextChangedListener(listener);
        mContactPhone.setHint(listener.placeholder().replace("0", "_"));
    }

    /**
     * The keyboard's Done action commits the phone the same way Enter does.
     */
    @OnEditorAction(R.id.shopping_cart_phone_number)
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            onPhoneEntered();
            return true;
        }
        return false;
    }

    @OnTextChanged(R.id.shopping_cart_phone_number)
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The country code is gray only while the field is empty.
        mCountryCode.setTextColor(ContextCompat.getColor(requireContext(),
                s.length() == 0 ? R.color.color_gray_Text : R.color.black));
        // Every keystroke also tries a commit, so the number reaches the presenter as soon as it
        // is long enough, without Done.
        onPhoneEntered();
    }

    /**
     * The number is formatted with the country code and committed only when it reaches 11
     * characters; shorter input is ignored. On commit the texts turn gray, focus is cleared and
     * the keyboard hidden.
     */
    public void onPhoneEntered() {
        String phone = mContactPhone.getText().toString().trim();
        phone = FormatUtils.formatPhoneWithCodeContry(phone);
        if (phone.length() >= 11) {
            mCountryCode.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_gray_Text));
            mContactPhone.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_gray_Text));
            mContactPhone.clearFocus();
            KeyboardUtils.hideKeyboard(requireContext());
            getOrderCreatePresenter().setContactNumber(phone);
        }
    }

    private void setupRecyclerViews() {
        mDateAdapter = new RendererGenericRecyclerAdapter<>();
        // Tapping a day re-renders the date list through the view state with a copy of the items
        // and the tapped position, rebuilds its time slots and stores the date.
        mDatePickerRendererView = new DatePickerRendererView(requireContext(),
                R.layout.date_picker_view_holder,
                (model, position) -> {
                    getOrderCreatePresenter().getViewState()
                            .onChangeListWorkDatePicker(new ArrayList<>(mDateAdapter.getItems()),
                                    position);
                    getOrderCreatePresenter()
                            .createTimeWorkPickerRendererModel(model.getTimeIntervals());
                    mDateAdapter.notifyDataSetChanged();
                    getOrderCreatePresenter().setDate(model, ShippingType.PICKUP);
                });
        mDateAdapter.registerRenderer(mDatePickerRendererView);
        PickerLayoutManager pickerLayoutManager = new PickerLayoutManager(getContext(),
                1, false);
        mDatePickerRecycler.setLayoutManager(pickerLayoutManager);

        // Picker scrolling snaps, and the day where it stops becomes selected just as if it had
        // been tapped.
        pickerLayoutManager.setOnScrollStopListener(position -> {
            mTimePickerRendererView.setCurrentDay(position == 0);
            mDatePickerRendererView.setSelectedPosition(position);
            mDateAdapter.notifyDataSetChanged();
            // The scroll-stop index can fall past the last date, so it is bounds-checked before use.
            if (position < mDateAdapter.getItemCount()) {
                DateInterval date = ((DatePickerRendererView.DatePickerModel) mDateAdapter
                        .getItem(position)).getDateInterval();
                getOrderCreatePresenter().setDate(date, ShippingType.PICKUP);
                getOrderCreatePresenter().createTimeWorkPickerRendererModel(date.getTimeIntervals());
            }
        });

        // Change animations are turned off so redrawing the selection after notifyDataSetChanged
        // doesn't crossfade the rows.
        mDatePickerRecycler.setAdapter(mDateAdapter);
        ((SimpleItemAnimator) mDatePickerRecycler.getItemAnimator())
                .setSupportsChangeAnimations(false);

        mTimeAdapter = new RendererRecyclerAdapter();
        // Tapping a slot selects it, stores it for pickup and centres it in the picker.
        mTimePickerRendererView = new TimePickerRendererView(getContext(),
                R.layout.time_picker_view_holder,
                (model, position) -> {
                    mTimePickerRendererView.setSelectedPosition(position);
                    mTimeAdapter.notifyDataSetChanged();
                    getOrderCreatePresenter().setTime(model, ShippingType.PICKUP);
                    mTimePickerRecycler.smoothScrollToPosition(position);
                });
        mTimeAdapter.registerRenderer(mTimePickerRendererView);
        PickerLayoutManager timePickerLayoutManager = new PickerLayoutManager(getContext(),
                1, false);
        mTimePickerRecycler.setLayoutManager(timePickerLayoutManager);
        // Like the date picker, a scroll stop selects the slot, and an index past the end is
        // ignored.
        timePickerLayoutManager.setOnScrollStopListener(position -> {
            mTimePickerRendererView.setSelectedPosition(position);
            mTimeAdapter.notifyDataSetChanged();
            if (position < mTimeAdapter.getItemCount()) {
                TimeInterval timeInterval = ((TimePickerRendererView.TimePickerRendererModel)
                        mTimeAdapter.getItem(position)).getIntervalTime();
                getOrderCreatePresenter().setTime(timeInterval, ShippingType.PICKUP);
            }
        });

        mTimePickerRecycler.setAdapter(mTimeAdapter);
        ((SimpleItemAnimator) mTimePickerRecycler.getItemAnimator())
                .setSupportsChangeAnimations(false);

        mPayBottomSheetDialog = PayBottomSheetDialog.create(false, true);

        mBankCardRecycler.addItemDecoration(new VerticalItemDecorator(14,
                getContext()));
        mBankCardAdapter = new RendererRecyclerAdapter();
        // Picking a card updates the highlight, the presenter's card and the autopay dialog
        // together, while the second listener does nothing.
        mBankCardRendererView = new BankCardRendererView(getContext(),
                R.layout.bank_card_pickup_view_holder,
                (v, model, position) -> {
                    mBankCardRendererView.setSelectedPosition(position);
                    mBankCardAdapter.notifyDataSetChanged();
                    getOrderCreatePresenter().setBankCard(model);
                    mOrderWithAutoPayBottomDialog.setBankCard(model);
                }, (model, position) -> {
        });
        mBankCardAdapter.registerRenderer(mBankCardRendererView);
        // The extra "add card" row type opens the pay sheet instead of selecting a card.
        mBankCardAdapter.registerRenderer(new AddBankCardRenderView(getContext(),
                R.layout.add_bank_card_vertical_view_holder,
                (model, position) -> mPayBottomSheetDialog.show(getFragmentManager(), "PayBottomSheetDialog")));
        mBankCardRecycler.setAdapter(mBankCardAdapter);
        ((SimpleItemAnimator) mBankCardRecycler.getItemAnimator())
                .setSupportsChangeAnimations(false);

        mShoppingCartPurchaseAdapter = new RendererRecyclerAdapter();
        // A cost row opens its FAQ entry only when the row has a question id.
        mShoppingCartPurchaseAdapter.registerRenderer(new CostFieldRendererView(requireContext(),
                R.layout.cost_field_view_holder,
                (model, position) -> {
                    Integer faqQuestionId = model.getCostField().getFaqQuestionId();
                    if (faqQuestionId != null) {
                        FaqActivity.start(requireContext(), faqQuestionId.toString());
                    }
                }));
        mShoppingCartPurchase.setAdapter(mShoppingCartPurchaseAdapter);

        mForgotProductsAdapter = new RendererRecyclerAdapter();
        // Product rows share one click handler keyed by the tapped view's id.
        mForgotProductsAdapter.registerRenderer(new ProductRendererView(getContext(),
                R.layout.product_vertical_holder,
                (v, productRendererModel, position) -> {
                    switch (v.getId()) {
                        case R.id.product_holder_root:
                            ProductActivity.start(getContext(), productRendererModel);
                            break;
                        case R.id.product_like:
                            // A favourite is added only when none is recorded yet, and removing
                            // one also clears the id locally.
                            if (((CompoundButton) v).isChecked()) {
                                if (productRendererModel.getFavoriteId() == null) {
                                    mFavoritesPresenter.addFavorite(productRendererModel);
                                }
                            } else {
                                mFavoritesPresenter.removeFavorite(productRendererModel);
                                productRendererModel.setFavoriteId(null);
                            }
                            break;
                        // Tapping the cart, amount, plus or kit controls all add one unit.
                        case R.id.product_cart:
                        case R.id.product_amount_root:
                        case R.id.product_amount_plus:
                        case R.id.product_kit_type:
                        case R.id.product_kit_type_value:
                            mShoppingCartPresenter.incrementProduct(productRendererModel);
                            break;
                        case R.id.product_amount_minus:
                            mShoppingCartPresenter.decrementProduct(productRendererModel);
                            break;
                        default:
                            break;
                    }
                }
        ));
        mForgotProductsRecycler.addItemDecoration(new HorizontalItemDecorator(getContext()));
        mForgotProductsRecycler.setAdapter(mForgotProductsAdapter);
        ((SimpleItemAnimator) mForgotProductsRecycler.getItemAnimator())
                .setSupportsChangeAnimations(false);

    }

    /**
     * Does nothing without a pickup order. Otherwise it saves a non-empty comment, marks the order
     * as being created and syncs the cart, and onCartSynchronized finishes the order.
     */
    private void makeOrder() {
        if (getOrderCreatePresenter().hasOrder(ShippingType.PICKUP)) {
            if (PojoUtils.isNotNull(mComment.getText().toString())) {
                getOrderCreatePresenter().setComment(ShippingType.PICKUP,
                        mComment.getText().toString());
            }
            mCreating = true;
            setLoadingIndicator(true);
            // The last shipping type is recorded as pickup before the sync.
            mShoppingCartPresenter.setLastShippingType(ShippingType.PICKUP, false);
            mShoppingCartPresenter.syncWithServer();
        }
    }

    /**
     * The bonus block follows the loyalty flag, and payment types 1 and 3 reset the autopay amount
     * to zero.
     */
    @Override
    public void onPaymentMethodChange(int paymentType,
                                      CartPaymentMethod cartPaymentMethod) {
        ViewCollections.set(mBonusGroup, ViewUtils.VISIBLE,
                LoyaltySystemUtils.LOYALTY_SHOW_CART);
        if (paymentType == 1 || paymentType == 3) {
            getOrderCreatePresenter().setAutoPayTotal(BigDecimal.ZERO, ShippingType.PICKUP);
        }
    }

    /**
     * A tap on the row turns autopay off by zeroing its amount when it is on; when it is off, the
     * tap opens the amount sheet.
     */
    @OnClick(R.id.shopping_cart_autopay_root)
    public void onAutoPayRootClick(View v) {
        if (getOrderCreatePresenter().isAutoPayEnable(ShippingType.PICKUP)) {
            getOrderCreatePresenter().setAutoPayTotal(BigDecimal.ZERO, ShippingType.PICKUP);
        } else {
            mAutoPayBottomSheetDialog.show(getChildFragmentManager(), "");
        }
    }

    @OnClick(R.id.shopping_cart_autopay)
    public void onClick(View view) {
        // Checking the box while autopay is off opens the sheet and unchecks the box until an
        // amount is chosen; unchecking while on zeroes the amount.
        if (!getOrderCreatePresenter().isAutoPayEnable(ShippingType.PICKUP) && mAutoPayCheck.isChecked()) {
            mAutoPayBottomSheetDialog.show(getChildFragmentManager(), "");
            mAutoPayCheck.setChecked(false);
        } else {
            if (getOrderCreatePresenter().isAutoPayEnable(ShippingType.PICKUP) && !mAutoPayCheck.isChecked()) {
                getOrderCreatePresenter().setAutoPayTotal(BigDecimal.ZERO, ShippingType.PICKUP);
            }
        }
    }

    /**
     * The new balance reaches the bonus holder only when the cart shows loyalty.
     */
    @Override
    public void onChangeLoyaltyBalance(BigDecimal balance) {
        super.onChangeLoyaltyBalance(balance);
        if (LoyaltySystemUtils.LOYALTY_SHOW_CART) {
            mLoyaltyBonusHolder.setBalance(balance);
        }
    }
}
