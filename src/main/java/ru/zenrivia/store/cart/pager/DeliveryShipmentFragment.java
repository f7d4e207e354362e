/*
 * Drives the delivery branch of the shopping-cart checkout screen. The user picks a delivery
 * address (marked on a map), a date and time slot, a bank card, a contact phone, a comment, a
 * promo code, a loyalty write-off and an optional autopay amount. Each choice is passed to the
 * order-create presenter tagged with ShippingType.DELIVERY. The presenters answer through the
 * overridden view callbacks, which refill the adapters and toggle visibility. Placing an order
 * takes two steps: makeOrder raises mCreating and syncs the cart with the server, and
 * onCartSynchronized then creates the order if the flag is still set.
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

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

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
import ru.zenrivia.store.address.delivery.DeliveryActivity;
import ru.zenrivia.store.api.entities.enumeration.LoyaltyBonusType;
import ru.zenrivia.store.api.entities.pojo.address.DeliveryAddress;
import ru.zenrivia.store.api.entities.pojo.cart.CartPaymentMethod;
import ru.zenrivia.store.api.entities.pojo.cart.ShoppingCart;
import ru.zenrivia.store.api.utils.PojoUtils;
import ru.zenrivia.store.cart.CartDialogUtils;
import ru.zenrivia.store.cart.CreateOrderWithAutoPayBottomDialog;
import ru.zenrivia.store.cart.ShoppingCartActivity;
import ru.zenrivia.store.cart.pager.autopay.AutoPayBottomSheetDialog;
import ru.zenrivia.store.cart.renderer.AddDeliveryRendererView;
import ru.zenrivia.store.cart.renderer.CostFieldRendererView;
import ru.zenrivia.store.cart.renderer.DatePickerRendererView;
import ru.zenrivia.store.cart.renderer.DeliveryAddressRendererView;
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

/**
 * Acts as a view for both the shopping-cart and order-create presenters, which it reaches through
 * the base ShipmentFragment. It also listens for payment-method events raised by
 * PaymentMethodHolder. Callbacks meant for the pickup flow (work time, work dates, shipment
 * address) are left empty here.
 */
public class DeliveryShipmentFragment extends ShipmentFragment implements PaymentMethodHolder.CartPaymentMethodListener {

    @BindView(R.id.cart_nested)
    NestedScrollView mCartNested;
    @BindView(R.id.cart_pickup_choice_cart_label)
    TextView mChoiceCartLabel;
    @BindView(R.id.cart_pickup_bank_card)
    RecyclerView mBankCardRecycler;
    @BindView(R.id.cart_pickup_bank_card_root)
    RelativeLayout mBankCardRoot;
    @BindView(R.id.shopping_cart_loyalty_bonus_container)
    RelativeLayout mBonusGroup;

    @BindView(R.id.cart_delivery_addresses)
    RecyclerView mDeliveryAddressesRecycler;
    @BindView(R.id.cart_delivery_address_not_supported)
    TextView mDeliveryAddressNotSupported;
    @BindView(R.id.cart_delivery_address_text)
    TextView mAddressText;
    @BindView(R.id.shopping_cart_country_code)
    TextView mCountryCode;
    @BindView(R.id.shopping_cart_phone_number)
    EditText mContactPhone;
    @BindView(R.id.shopping_cart_image_bank_check)
    View mBankCheck;
    @BindView(R.id.shopping_cart_comment)
    EditText mComment;
    @BindView(R.id.cart_pickup_promo_container1)
    ViewGroup mPromoContainer;
    @BindView(R.id.cart_promo_current)
    TextView mPromoCurrentCode;
    @BindView(R.id.cart_promo_use_promocode)
    TextView mPromousePromocode;
    @BindView(R.id.cart_promo_use_description)
    TextView mPromoUseDescription;
    @BindView(R.id.cart_promo_cancel)
    Button mPromoCancel;
    @BindView(R.id.cart_promo_cancel_progress)
    ProgressBar mPromoCancelProgress;
    @BindView(R.id.cart_promo_cancel_root)
    ViewGroup mPromoCancelRoot;
    @BindView(R.id.cart_pickup_make_order)
    Button mCartPickupMakeOrder;
    @BindView(R.id.cart_pickup_progress)
    ProgressBar mProgressBar;
    @BindView(R.id.cart_map)
    MapView mMap;
    @BindView(R.id.shopping_cart_autopay_root)
    ViewGroup mAutoPay;
    @BindView(R.id.shopping_cart_autopay)
    CheckBox mAutoPayCheck;
    @BindView(R.id.shopping_cart_autopay_image)
    ImageView mAutoPayImage;
    @BindView(R.id.cart_payment_method_group)
    CustomRadioGroup mPaymentTypeGroup;
    @BindView(R.id.cart_pickup_payment_method_root)
    ViewGroup mPaymentMethodContainer;
    @BindView(R.id.cart_more_in_warehouse)
    TextView mCartMoreInWarehouse;
    @BindView(R.id.cart_upon_receipt)
    ImageView mCartUponReceipt;
    @BindView(R.id.cart_card_upon_receipt)
    ImageView mCartCardOnline;
    @BindView(R.id.cart_google_pay)
    ImageView mCartGooglePay;

    @BindView(R.id.cart_pickup_picker)
    RecyclerView mDatePickerRecycler;

    @BindView(R.id.cart_pickup_month_name)
    TextView mMonthName;
    @BindView(R.id.cart_pickup_time_picker)
    RecyclerView mTimePickerRecycler;
    @BindView(R.id.cart_time_root)
    ViewGroup mTimeContainer;
    @BindView(R.id.ticketViewUsed)
    TicketView mUsedTicketView;
    @BindView(R.id.cart_promo_label3)
    TextView mPromoLabel3;
    @BindView(R.id.ticketView)
    TicketView mTicketView;

    /**
     * Adapters and renderer views are created in setupRecyclerViews, after setupViews. Each
     * renderer view also stores the selected position, so the fragment sets the position and then
     * calls notifyDataSetChanged to redraw the highlight.
     */
    private RendererRecyclerAdapter mTimeAdapter;
    private RendererGenericRecyclerAdapter<DatePickerRendererView.DatePickerModel> mDateAdapter;
    private RendererRecyclerAdapter mBankCardAdapter;
    private TimePickerRendererView mTimePickerRendererView;
    private RendererRecyclerAdapter mDeliveryAddressAdapter;
    private BankCardRendererView mBankCardRendererView;
    private double mAddedPrice;

    private DatePickerRendererView mDatePickerRendererView;

    /**
     * Map collection holding the delivery-address placemark. addMarker clears it first, so at most
     * one marker from this fragment is on the map.
     */
    private MapObjectCollection mMapObjects;

    private DeliveryAddressRendererView mDeliveryAddressRendererView;

    private PaymentMethodHolder mPaymentMethodHolder;
    private AutoPayBottomSheetDialog mAutoPayBottomSheetDialog;
    private PayBottomSheetDialog mPayBottomSheetDialog;
    private CreateOrderWithAutoPayBottomDialog mOrderWithAutoPayBottomDialog;
    private PromocodeDescriptionBottomDialog mPromocodeDescriptionDlg;

    @BindView(R.id.shopping_cart_purchase)
    RecyclerView mShoppingCartPurchase;
    private RendererRecyclerAdapter mShoppingCartPurchaseAdapter;
    @BindView(R.id.shopping_cart_forgot_products_container)
    RelativeLayout mForgotProductsContainer;
    @BindView(R.id.shopping_cart_forgot_products)
    RecyclerView mForgotProductsRecycler;

    private RendererRecyclerAdapter mForgotProductsAdapter;
    private LoyaltyBonusHolder mLoyaltyBonusHolder;

    /**
     * True from makeOrder until the next cart sync, error or order-created callback. It tells
     * onCartSynchronized whether that sync was started in order to place an order.
     */
    private boolean mCreating;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MapKitFactory.initialize(requireContext());
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.shopping_cart_delivery_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
        setupRecyclerViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        mMap.onStart();
        MapKitFactory.getInstance().onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        mMap.onStop();
        MapKitFactory.getInstance().onStop();
    }

    @Override
    public void onOrderCreated(String orderId, boolean isCardPayment, BankCard bankCard) {
        mCreating = false;
        updateAutoPayCheckBox(false, ShippingType.DELIVERY);
    }

    @OnClick({R.id.cart_pickup_make_order, R.id.cart_pickup_calendar, R.id.cart_pickup_promo_container1,
            R.id.cart_promo_cancel, R.id.cart_promo_current, R.id.cart_delivery_address_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cart_delivery_address_text:
                // Tapping the address header toggles its selected state, and the address list is
                // shown only while the header is selected.
                mAddressText.setSelected(!mAddressText.isSelected());
                ViewCollections.set(mDeliveryAddressesRecycler, ViewUtils.VISIBLE, mAddressText.isSelected());
                break;
            case R.id.cart_pickup_calendar:
                // The same Calendar instance first fixes the dialog's start date and minimum date,
                // and then is moved forward for the maximum date. The listener rewrites every date
                // and time field before reading it, so that later shift has no effect on the
                // picked date.
                final Calendar calendar = Calendar.getInstance();
                DatePickerDialog.OnDateSetListener dateSetListener = (picker, year, month, dayOfMonth) -> {

                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, month);
                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    // Time fields are zeroed so the picked day becomes a midnight DateInterval. It
                    // can then be looked up against the adapter's date models by value.
                    calendar.set(Calendar.MILLISECOND, 0);
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    DateInterval dateIntarval = new DateInterval(calendar.getTime(), null);
                    DatePickerRendererView.DatePickerModel model = new DatePickerRendererView.DatePickerModel(dateIntarval);
                    int position = mDateAdapter.getPosition(model);

                    // A position of -1 means the picked day is not in the date list, and the pick
                    // is then ignored.
                    if (position > -1) {
                        if (mDateAdapter.getItem(position) instanceof DatePickerRendererView.DatePickerModel) {
                            // Index 0 is treated as the current day by the time renderer. Then the
                            // date highlight, the scroll position and the presenter's date are
                            // moved to the picked day, as a tap on the list would do.
                            mTimePickerRendererView.setCurrentDay(position == 0);
                            mDatePickerRendererView.setSelectedPosition(position);
                            mDateAdapter.notifyDataSetChanged();
                            mDatePickerRecycler.smoothScrollToPosition(position);
                            DateInterval dateInterval = ((DatePickerRendererView.DatePickerModel) mDateAdapter.getItem(position)).getDateInterval();

                            // A date without time intervals shows an error. The date is still
                            // stored and the time list is rebuilt from null, and the presenter
                            // decides what that yields.
                            if (dateInterval.getTimeIntervals() == null) {
                                showError(getString(R.string.cart_not_work_shop));
                            }

                            getOrderCreatePresenter().setDate(dateInterval, ShippingType.DELIVERY);
                            getOrderCreatePresenter().createTimeDeliveryPickerRendererModel(dateInterval.getTimeIntervals());
                        }
                    }
                };

                DatePickerDialog datePickerDialog = new DatePickerDialog(requireContext(), dateSetListener,
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

                // The dialog allows days from today up to OrderCreatePresenter.TWO_WEEK_DAYS days
                // ahead. For example, if that constant were 14, a pick on 3 March could reach 17
                // March.
                datePickerDialog.getDatePicker().setMinDate(calendar.getTime().getTime());

                calendar.add(Calendar.DAY_OF_MONTH, OrderCreatePresenter.TWO_WEEK_DAYS);

                datePickerDialog.getDatePicker().setMaxDate(calendar.getTime().getTime());

                datePickerDialog.show();

                break;
            case R.id.cart_pickup_make_order:
                // When autopay is on, the confirmation dialog with the autopay total is shown
                // instead. Its confirm callback, built in setupViews, runs the shipment check and
                // makeOrder.
                if (getOrderCreatePresenter().isAutoPayEnable(ShippingType.DELIVERY)) {
                    mOrderWithAutoPayBottomDialog.setValuePay(getOrderCreatePresenter().getAutoPayTotal(ShippingType.DELIVERY));
                    mOrderWithAutoPayBottomDialog.show();
                    return;
                }
                // If some product cannot be shipped, a dialog is shown whose confirm action calls
                // makeOrder. The warehouse check below is skipped on this path.
                if (!mShoppingCartPresenter.isProductAllowShipments()) {
                    CartDialogUtils.showAllowShipmentDialog(getActivity(), true, this::makeOrder);
                    return;
                }

                // If some products may be short in the warehouse, the user can either scroll the
                // page and the activity back to the products or go ahead with the order.
                if (mShoppingCartPresenter.isProductMoreInWarehouse()) {
                    CartDialogUtils.showProductMayBeNotAvailable(getActivity(), new CartDialogUtils.ProductNotAvailableListener() {
                        @Override
                        public void onShowProducts() {
                            mCartNested.scrollTo(0, 0);
                            ((ShoppingCartActivity) getActivity()).scrollToProducts();
                        }

                        @Override
                        public void onMakeOrder() {
                            makeOrder();
                        }
                    });
                } else {
                    makeOrder();
                }
                break;
            case R.id.cart_pickup_promo_container1:
                // Asks the presenter whether to open the apply dialog or the description dialog.
                // Its answer comes back through showPromoDialog.
                getOrderCreatePresenter().showedPromoDialog(ShippingType.DELIVERY);
                break;
            case R.id.cart_promo_cancel:
                // Only asks the presenter to remove the coupon. The spinner comes through
                // loadingDeletePromo and the cart resync through onSuccessDelete.
                getOrderCreatePresenter().deletePromo();
                break;
            case R.id.cart_promo_current:
                mPromocodeDescriptionDlg.show(getChildFragmentManager(), PromocodeDescriptionBottomDialog.class.getName());
                break;
        }
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        super.setLoadingIndicator(active);

        // The progress bar takes the place of the make-order button while loading, so the button
        // cannot be tapped twice during a request.
        ViewCollections.set(mProgressBar, ViewUtils.VISIBLE, active);
        ViewCollections.set(mCartPickupMakeOrder, ViewUtils.VISIBLE, !active);
    }

    @Override
    public void onCartSynchronized(ShoppingCart cart) {
        super.onCartSynchronized(cart);

        // Second step of placing an order. Only a sync started by makeOrder, while the presenter
        // still holds a delivery order, leads to createOrder. The flag is cleared after every
        // sync, so a later sync does not create a second order.
        if (mCreating) {
            if (getOrderCreatePresenter().hasOrder(ShippingType.DELIVERY)) {
                getOrderCreatePresenter().createOrder(ShippingType.DELIVERY);
            }
        }
        mCreating = false;
    }

    @Override
    public void onChangedShipmentAddress(ShipmentAddress shipmentAddress) {

    }

    @Override
    public void onChangedDeliveryAddress(DeliveryAddress deliveryAddress) {
        // A null address removes the marker update and hides the map, the bank-card block and the
        // autopay block. A non-null address places the marker and passes its id to the cart
        // presenter.
        if (deliveryAddress != null) {
            addMarker(deliveryAddress);
            mShoppingCartPresenter.setDeliveryAddressId(deliveryAddress.getId());
        }

        ViewCollections.set(mMap, ViewUtils.VISIBLE, deliveryAddress != null);
        ViewCollections.set(mBankCardRoot, ViewUtils.VISIBLE, deliveryAddress != null);
        ViewCollections.set(mAutoPay, ViewUtils.VISIBLE, deliveryAddress != null);
    }

    @Override
    public void onChangeListWorkTimePicker(List<RendererModel> modelList) {

    }

    @Override
    public void onChangeListDeliveryTimePicker(List<RendererModel> modelList) {
        // The first slot is selected and sent to the presenter by default. An empty list clears
        // the presenter's time, hides the time picker and shows the "address not supported" label
        // instead.
        mTimeAdapter.setItems(modelList);
        if (!modelList.isEmpty()) {
            mTimePickerRendererView.setSelectedPosition(0);
            mTimePickerRecycler.scrollToPosition(0);
            TimePickerRendererView.TimePickerRendererModel model = (TimePickerRendererView.TimePickerRendererModel) mTimeAdapter.getItem(0);
            TimeInterval timeInterval = model.getIntervalTime();
            getOrderCreatePresenter().setTime(timeInterval, ShippingType.DELIVERY);
        } else {
            getOrderCreatePresenter().setTime(null, ShippingType.DELIVERY);
        }

        ViewCollections.set(mTimeContainer, ViewUtils.VISIBLE, !modelList.isEmpty());
        ViewCollections.set(mDeliveryAddressNotSupported, ViewUtils.VISIBLE, modelList.isEmpty());
    }

    @Override
    public void onChangeListDeliveryDatePicker(List<DatePickerRendererView.DatePickerModel> modelList, int selectedPosition) {
        // The selection is set on the renderer before the items are swapped in, so the new rows
        // are drawn with the right highlight. A scroll is only needed when the selection is past
        // the first row.
        mTimePickerRendererView.setCurrentDay(selectedPosition == 0);
        mDatePickerRendererView.setSelectedPosition(selectedPosition);
        mDateAdapter.setItems(modelList);
        if (selectedPosition > 0)
            mDatePickerRecycler.smoothScrollToPosition(selectedPosition);
    }

    @Override
    public void onChangeListWorkDatePicker(List<DatePickerRendererView.DatePickerModel> modelList, int selectedPosition) {

    }

    @Override
    public void onChangeListBankCards(List<RendererModel> modelList, int selectedPosition) {
        // A selectedPosition of -1 means no card is selected. Otherwise the selected card also
        // becomes the card shown in the autopay confirmation dialog. The cast expects a
        // BankCardPickupRendererModel at that index.
        mBankCardRendererView.setSelectedPosition(selectedPosition);

        if (selectedPosition >= 0) {
            BankCard bankCard = ((BankCardPickupRendererModel) modelList.get(selectedPosition)).getBankCard();
            mOrderWithAutoPayBottomDialog.setBankCard(bankCard);
        }
        mBankCardAdapter.setItems(modelList, Utils.diffCallback);
    }

    @Override
    public void onPaymentMethodDisabledMessage(CartPaymentMethod paymentMethod) {
        ToastUtils.show(getString(R.string.cart_payment_method_disabled_message, paymentMethod.getName()));
    }

    @Override
    public void updateAutoPayCheckBox(boolean enable, int orderType) {
        if (ShippingType.DELIVERY == orderType) {
            mAutoPayCheck.setChecked(enable);
            mAutoPayImage.setSelected(enable);
        }
    }

    @Override
    public void showError(String errorMessage) {
        super.showError(errorMessage);
        setLoadingIndicator(false);
        mCreating = false;
    }

    @Override
    public void onChangedCart(ShoppingCart shoppingCart) {
        super.onChangedCart(shoppingCart);

        // The forgot-products block is shown only when the cart has at least one product. The
        // delivery work time is refreshed on every cart change, even for a null cart.
        boolean enableProducts = shoppingCart != null && shoppingCart.getProducts() != null && !shoppingCart.getProducts().isEmpty();
        ViewCollections.set(mForgotProductsContainer, ViewUtils.VISIBLE, enableProducts);

        getOrderCreatePresenter().obtainDeliveryWorkTime();


        if (shoppingCart == null) {
            resetPromoParams();
            return;
        }

        Map<String, ?> coupons = shoppingCart.getCoupons();

        // With no coupon, the promo block goes back to its "enter a code" state and the
        // presenter's current promotion is cleared.
        if (coupons.isEmpty()) {
            resetPromoParams();
            return;
        }

        // The old description is cleared and the applied-coupon views are shown before the
        // promotion for the code is requested. Only the first key of the coupon map is used.
        mPromoUseDescription.setText("");
        changePromoVisibility(true);

        String code = coupons.entrySet().iterator().next().getKey();
        getOrderCreatePresenter().getPromotionByCouponCode(code);
    }

    @Override
    public void onChangeListForgotBuy(List<RendererModel> modelList) {
        super.onChangeListForgotBuy(modelList);
        mForgotProductsAdapter.setItems(modelList, Utils.diffCallback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A return from the delivery-address screen reloads the addresses. Request code 145
        // reloads the bank cards.
        if (requestCode == DeliveryActivity.DELIVERY_ACTIVITY_REQUEST_CODE) {
            getOrderCreatePresenter().obtainDeliveryAddresses();
        } else if (requestCode == 145) {
            getOrderCreatePresenter().obtainBankCards();
        }
    }

    @Override
    public void onChangeListDeliveryAddresses(List<RendererModel> modelList, int selectedPosition) {

        // The presenter's selection is taken only while nothing is selected yet, so a user's own
        // choice survives later list refreshes. The list is swapped in after that, with a diff
        // callback.
        if (mDeliveryAddressRendererView.getSelectedPosition() == -1) {
            mDeliveryAddressRendererView.setSelectedPosition(selectedPosition);

            if (selectedPosition != -1) {
                getOrderCreatePresenter().setDeliveryAddress(
                        ((DeliveryAddressRendererView.DeliveryAddressRendererModel) modelList.get(selectedPosition)).getDeliveryAddress());
            }
        }

        mDeliveryAddressAdapter.setItems(modelList, Utils.diffCallback);
    }

    @Override
    public void onChangeCartTotal(ShoppingCart shoppingCart) {
        if (shoppingCart != null) {

            // The loyalty block is updated only when LoyaltySystemUtils.LOYALTY_SHOW_CART is on.
            if (LoyaltySystemUtils.LOYALTY_SHOW_CART) {
                mLoyaltyBonusHolder.setOrderLoyalty(shoppingCart);
                mLoyaltyBonusHolder.setWriteOff(getOrderCreatePresenter().isWriteOff(ShippingType.DELIVERY));
            }

            List<RendererModel> rendererModels = new LinkedList<>();
            BigDecimal writeOff = getOrderCreatePresenter().getWriteOff(ShippingType.DELIVERY);

            // Копии, чтобы не менять итоги самой корзины
            List<CostField> costFields = new ArrayList<>();
            for (CostField costField : shoppingCart.getTotalInfos()) {
                costFields.add(new CostField(costField.getTitle(), costField.getAlt(), costField.getValue(), costField.getFaqQuestionId()));
            }

            for (CostField costField : costFields) {
                // Only the field with alt "total" is changed. The autopay dialog and
                // checkTotalMoreThanAutopay get the total before any write-off, while the
                // displayed value has the write-off taken off.
                if (costField.getAlt().equals("total")) {
                    BigDecimal totalPrice = costField.getValue();
                    if (mAutoPayBottomSheetDialog != null) {
                        mAutoPayBottomSheetDialog.setTotal(totalPrice);
                    }
                    if (getOrderCreatePresenter().isWriteOff(ShippingType.DELIVERY)) {
                        costField.setValue(totalPrice.subtract(writeOff));
                    } else {
                        costField.setValue(totalPrice);
                    }
                    getOrderCreatePresenter().checkTotalMoreThanAutopay(totalPrice, ShippingType.DELIVERY);
                    if (getOrderCreatePresenter().isWriteOff(ShippingType.DELIVERY)) {
                        // While writing off, a "writeoff" row is inserted just before the total
                        // row. For example, a total of 1000 with a write-off of 300 shows a -300
                        // row followed by a total of 700. Its null FAQ id makes tapping it do
                        // nothing.
                        CostField costFieldTmp = new CostField(getString(R.string.cart_bonus_pay), "writeoff", writeOff.negate(), null);
                        rendererModels.add(new CostFieldRendererView.CostFieldRendererModel(costFieldTmp));
                    }
                }

                rendererModels.add(new CostFieldRendererView.CostFieldRendererModel(costField));
            }

            mShoppingCartPurchaseAdapter.setItems(rendererModels, Utils.diffCallback);
        }
    }

    /**
     * Passing true shows the applied-coupon views (code, cancel button, used ticket) and hides the
     * entry label and the empty ticket. Passing false does the opposite.
     */
    private void changePromoVisibility(boolean remove) {
        ViewCollections.set(mPromoCurrentCode, ViewUtils.VISIBLE, remove);
        ViewCollections.set(mPromoCancel, ViewUtils.VISIBLE, remove);
        ViewCollections.set(mPromoCancelRoot, ViewUtils.VISIBLE, remove);

        ViewCollections.set(mUsedTicketView, ViewUtils.VISIBLE, remove);

        ViewCollections.set(mPromoLabel3, ViewUtils.VISIBLE, !remove);
        ViewCollections.set(mTicketView, ViewUtils.VISIBLE, !remove);
    }

    /**
     * Restores the entry prompt's default texts and black colours, which onChangeUsedCode
     * replaces.
     */
    private void resetPromoParams() {
        changePromoVisibility(false);
        getOrderCreatePresenter().setCurrentPromotion(null);
        mPromousePromocode.setTextColor(ContextCompat.getColor(requireContext(), R.color.black));
        mPromoUseDescription.setTextColor(ContextCompat.getColor(requireContext(), R.color.black));
        mPromousePromocode.setText(R.string.cart_promo_use_promocode);
        mPromoUseDescription.setText(R.string.cart_promo_use_description);
    }

    private void setupViews() {
        // The address list and the bank-card list both start expanded. The card header toggles its
        // list the same way the address header does in onViewClicked.
        mAddressText.setSelected(true);
        ViewCollections.set(mDeliveryAddressesRecycler, ViewUtils.VISIBLE, mAddressText.isSelected());
        mChoiceCartLabel.setSelected(true);
        ViewCollections.set(mBankCardRecycler, ViewUtils.VISIBLE, mChoiceCartLabel.isSelected());
        mChoiceCartLabel.setOnClickListener(v -> {
            mChoiceCartLabel.setSelected(!mChoiceCartLabel.isSelected());
            ViewCollections.set(mBankCardRecycler, ViewUtils.VISIBLE, mChoiceCartLabel.isSelected());
        });
        // The map is only a preview: gestures are disabled through MapUtils, rotation is off, and
        // the camera starts at MapUtils.PENZA_POINT at zoom 14 until addMarker moves it.
        MapUtils.disableMap(mMap);
        mMap.getMap().setRotateGesturesEnabled(false);
        mMap.getMap().move(new CameraPosition(MapUtils.PENZA_POINT, 14, 0, 0));

        mMapObjects = mMap.getMap().getMapObjects().addCollection();

        ViewUtils.setTileModeBackground(mBankCheck, R.drawable.ic_bank_check, Shader.TileMode.REPEAT, null);

        // The payment methods are fetched through the presenter, which hands them to the holder's
        // setter.
        mPaymentMethodHolder = new PaymentMethodHolder(mPaymentMethodContainer, this, getActivity());
        getOrderCreatePresenter().obtainPaymentMethods(mPaymentMethodHolder::setAvailablePaymentMethods);

        // This dialog is replaced at the end of setupRecyclerViews, which runs after this method.
        // The dialog built there is the one that onAutoPayRootClick and onClick open.
        mAutoPayBottomSheetDialog = AutoPayBottomSheetDialog.createDialog(getActivity(), (card, value) -> {
            getOrderCreatePresenter().setAutoPayTotal(value, ShippingType.DELIVERY);
            mOrderWithAutoPayBottomDialog.setValuePay(getOrderCreatePresenter().getAutoPayTotal(ShippingType.DELIVERY));
        }, true, null);
        // The confirm action of the autopay order dialog runs the shipment check and then
        // makeOrder. The warehouse check in onViewClicked is not repeated here.
        mOrderWithAutoPayBottomDialog = CreateOrderWithAutoPayBottomDialog.newInstance(getActivity(), () -> {
            if (!mShoppingCartPresenter.isProductAllowShipments()) {
                CartDialogUtils.showAllowShipmentDialog(getActivity(), true, this::makeOrder);
            } else {
                makeOrder();
            }
        });
        // After a successful action in the description dialog, the cart is synced with the server
        // so the totals reflect the promo.
        mPromocodeDescriptionDlg = PromocodeDescriptionBottomDialog.create(1,
                (success, promotion) -> {
                    if (success) {
                        mShoppingCartPresenter.syncWithServer();
                    }
                });

        // Whether the loyalty holder starts in write-off mode is read once here, from the
        // presenter's current write-off being above zero.
        boolean writeOffEnable = getOrderCreatePresenter().getWriteOff(ShippingType.DELIVERY).compareTo(BigDecimal.ZERO) > 0;
        mLoyaltyBonusHolder = new LoyaltyBonusHolder(mBonusGroup, (bonusType, balance, cart) -> {
            ShoppingCart shoppingCart = (ShoppingCart) cart;
            // Choosing not to write off sets the bonus write-off to zero and recalculates the
            // totals locally, without a server round trip.
            if (bonusType == LoyaltyBonusType.DONT_WRITEOFF) {
                mLoyaltyBonusHolder.setWriteOff(false);
                getOrderCreatePresenter().setWriteOffBonus(BigDecimal.ZERO, ShippingType.DELIVERY);
                mShoppingCartPresenter.updateTotalWithoutSyncServer();
            } else if (bonusType == LoyaltyBonusType.WRITEOFF) {
                BigDecimal newTotalSum = BigDecimal.ZERO;

                // The cart total is taken from the "total" cost field. If there is none, it stays
                // zero.
                for (CostField costField : shoppingCart.getTotalInfos()) {
                    if (costField.getAlt().equals("total")) {
                        newTotalSum = costField.getValue();
                    }
                }

                BigDecimal valueWriteOff;
                // At least 1 is always left to pay. For example, a total of 500 and a balance of
                // 800 writes off 499 and leaves 1, while a balance of 200 writes off 200 and
                // leaves 300. That remaining amount becomes the autopay dialog's total.
                if (balance.compareTo(newTotalSum) >= 0) {
                    valueWriteOff = BigDecimal.ONE;
                    getOrderCreatePresenter().setWriteOffBonus(newTotalSum.subtract(BigDecimal.ONE), ShippingType.DELIVERY);
                } else {
                    valueWriteOff = newTotalSum.subtract(balance);
                    getOrderCreatePresenter().setWriteOffBonus(balance, ShippingType.DELIVERY);
                }

                if (mAutoPayBottomSheetDialog != null) {
                    mAutoPayBottomSheetDialog.setTotal(valueWriteOff);
                }
                mLoyaltyBonusHolder.setWriteOff(true);
                mShoppingCartPresenter.updateTotalWithoutSyncServer();
            }
            // Whatever the bonus choice, the presenter's autopay total is recalculated and then
            // copied into the confirmation dialog.
            getOrderCreatePresenter().updateAutoPayTotal(ShippingType.DELIVERY);
            mOrderWithAutoPayBottomDialog.setValuePay(getOrderCreatePresenter().getAutoPayTotal(ShippingType.DELIVERY));
        }, writeOffEnable, ShippingType.DELIVERY);

        setupPhoneView();
        // Called once at setup with UPON_RECEIPT so that the loyalty block's visibility is set
        // before any payment-method event arrives.
        onPaymentMethodChange(PaymentType.UPON_RECEIPT, null);
    }

    private void setupPhoneView() {
        // The hardware Enter key and the IME Done action both end phone entry through
        // onPhoneEntered.
        mContactPhone.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                onPhoneEntered();
                return true;
            }
            return false;
        });

        // The inputmask mask groups the digits as (xxx) xxx-xx-xx. The hint is the mask's
        // placeholder with each 0 shown as an underscore.
        MaskedTextChangedListener listener = new MaskedTextChangedListener("([000]) [000]-[00]-[00]", mContactPhone);
        mContactPhone.addTextChangedListener(listener);
        mContactPhone.setHint(listener.placeholder().replace("0", "_"));
    }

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
        mCountryCode.setTextColor(ContextCompat.getColor(requireContext(), s.length() == 0 ? R.color.color_gray_Text : R.color.black));

        // Runs on every edit, so a complete number is stored as soon as the last digit is typed.
        onPhoneEntered();
    }

    public void onPhoneEntered() {
        // The number is treated as complete when the formatted string with the country code has at
        // least 11 characters. Only then is it greyed out, the focus and keyboard dropped, and the
        // number stored in the presenter. Shorter input changes nothing.
        String phone = FormatUtils.formatPhoneWithCodeContry(mContactPhone.getText().toString().trim());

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
        // A date tap goes back through the presenter's view state into
        // onChangeListDeliveryDatePicker with a copy of the current items. That updates the
        // highlight and scroll, and then the time slots and the stored date are rebuilt for the
        // tapped date.
        mDatePickerRendererView = new DatePickerRendererView(requireContext(), R.layout.date_picker_view_holder, (model, position) -> {
            getOrderCreatePresenter().getViewState().onChangeListDeliveryDatePicker(new ArrayList<>(mDateAdapter.getItems()), position);
            getOrderCreatePresenter().createTimeDeliveryPickerRendererModel(model.getTimeIntervals());
            mDateAdapter.notifyDataSetChanged();
            getOrderCreatePresenter().setDate(model, ShippingType.DELIVERY);

        });
        mDateAdapter.registerRenderer(mDatePickerRendererView);
        PickerLayoutManager datePickerLayoutManager = new PickerLayoutManager(requireContext(),
                RecyclerView.VERTICAL, false);
        mDatePickerRecycler.setLayoutManager(datePickerLayoutManager);
        // The scroll-stop index can fall past the last date, so it is bounds-checked before use.
        datePickerLayoutManager.setOnScrollStopListener(selectedView -> {
            // Stopping a scroll on a date acts like tapping it. The highlight is updated before
            // the bounds check, and the presenter is only told when the index exists.
            mTimePickerRendererView.setCurrentDay(selectedView == 0);
            mDatePickerRendererView.setSelectedPosition(selectedView);
            mDateAdapter.notifyDataSetChanged();
            if (selectedView < mDateAdapter.getItemCount()) {
                DateInterval dateInterval = ((DatePickerRendererView.DatePickerModel) mDateAdapter.getItem(selectedView)).getDateInterval();
                getOrderCreatePresenter().setDate(dateInterval, ShippingType.DELIVERY);
                getOrderCreatePresenter().createTimeDeliveryPickerRendererModel(dateInterval.getTimeIntervals());
            }
        });
        mDatePickerRecycler.setAdapter(mDateAdapter);

        mTimeAdapter = new RendererRecyclerAdapter();
        // A slot tap stores the time, moves the highlight and centres the slot. Scroll-stop below
        // does the same except for the centring.
        mTimePickerRendererView = new TimePickerRendererView(requireContext(), R.layout.time_picker_view_holder, (model, position) -> {

            getOrderCreatePresenter().setTime(model, ShippingType.DELIVERY);
            mTimePickerRendererView.setSelectedPosition(position);
            mTimeAdapter.notifyDataSetChanged();
            mTimePickerRecycler.smoothScrollToPosition(position);
        });
        mTimeAdapter.registerRenderer(mTimePickerRendererView);
        PickerLayoutManager pickerLayoutManager = new PickerLayoutManager(requireContext(),
                RecyclerView.VERTICAL, false);
        mTimePickerRecycler.setLayoutManager(pickerLayoutManager);
        pickerLayoutManager.setOnScrollStopListener(selectedView -> {
            mTimePickerRendererView.setSelectedPosition(selectedView);
            mTimeAdapter.notifyDataSetChanged();
            if (selectedView < mTimeAdapter.getItemCount()) {
                TimePickerRendererView.TimePickerRendererModel model = (TimePickerRendererView.TimePickerRendererModel) mTimeAdapter.getItem(selectedView);
                TimeInterval timeInterval = model.getIntervalTime();
                getOrderCreatePresenter().setTime(timeInterval, ShippingType.DELIVERY);
            }
        });
        mTimePickerRecycler.setAdapter(mTimeAdapter);

        // The pay sheet opened by the "add card" row. A card added there is picked up in
        // onActivityResult, which reloads the cards.
        mPayBottomSheetDialog = PayBottomSheetDialog.create(false, true);

        mBankCardAdapter = new RendererRecyclerAdapter();
        mBankCardRecycler.addItemDecoration(new VerticalItemDecorator(20, requireContext()));
        // Picking a card updates the highlight, the autopay confirmation dialog and the presenter.
        // The second callback does nothing.
        mBankCardRendererView = new BankCardRendererView(requireContext(), R.layout.bank_card_pickup_view_holder, (view, bankCard, position) -> {
            mBankCardRendererView.setSelectedPosition(position);
            mBankCardAdapter.notifyDataSetChanged();
            mOrderWithAutoPayBottomDialog.setBankCard(bankCard);
            getOrderCreatePresenter().setBankCard(bankCard);
        }, (bankCard, position) -> {

        });
        mBankCardAdapter.registerRenderer(mBankCardRendererView);
        mBankCardAdapter.registerRenderer(new AddBankCardRenderView(requireContext(), R.layout.add_bank_card_vertical_view_holder,
                (view, position) -> mPayBottomSheetDialog.show(getFragmentManager(), "PayBottomSheetDialog")));
        mBankCardRecycler.setAdapter(mBankCardAdapter);

        mDeliveryAddressAdapter = new RendererRecyclerAdapter();
        // Picking an address updates the highlight, the presenter's address and the cart's
        // delivery-address id. Unlike onChangedDeliveryAddress, it does not move the map marker
        // here.
        mDeliveryAddressRendererView = new DeliveryAddressRendererView(requireContext(), R.layout.delivery_address_view_holder, (deliveryAddress, position) -> {
            mDeliveryAddressRendererView.setSelectedPosition(position);
            mDeliveryAddressAdapter.notifyDataSetChanged();

            getOrderCreatePresenter().setDeliveryAddress(deliveryAddress);
            mShoppingCartPresenter.setDeliveryAddressId(deliveryAddress.getId());
        });
        mDeliveryAddressAdapter.registerRenderer(mDeliveryAddressRendererView);
        mDeliveryAddressAdapter.registerRenderer(new AddDeliveryRendererView(requireContext(), R.layout.add_delivery_address_view_holder, (o, position) -> {
            // Opens the address editor for a result, which onActivityResult turns into an address
            // reload.
            DeliveryActivity.start(this, DeliveryActivity.DELIVERY_ACTIVITY_REQUEST_CODE);
        }));
        mDeliveryAddressesRecycler.setAdapter(mDeliveryAddressAdapter);

        mForgotProductsAdapter = new RendererRecyclerAdapter();
        mForgotProductsAdapter.registerRenderer(new ProductRendererView(requireContext(), R.layout.product_vertical_holder, (view, product, position) -> {
            // The cart, kit-type and plus controls all add one unit, and the minus control removes
            // one.
            switch (view.getId()) {
                case R.id.product_holder_root:
                    ProductActivity.start(requireContext(), product);
                    break;
                case R.id.product_cart:
                case R.id.product_amount_root:
                case R.id.product_kit_type:
                case R.id.product_kit_type_value:
                case R.id.product_amount_plus:
                    mShoppingCartPresenter.incrementProduct(product);
                    break;
                case R.id.product_amount_minus:
                    mShoppingCartPresenter.decrementProduct(product);
                    break;
                case R.id.product_like:
                    // The checkbox is already toggled when this runs. Checking a product that has
                    // a favorite id does nothing. Unchecking removes the favorite and clears the
                    // id locally, so a later check adds it again.
                    if (((CompoundButton) view).isChecked()) {
                        if (product.getFavoriteId() != null) break;
                        mFavoritesPresenter.addFavorite(product);
                    } else {
                        mFavoritesPresenter.removeFavorite(product);
                        product.setFavoriteId(null);
                    }
                    break;
            }
        }));
        mForgotProductsRecycler.addItemDecoration(new HorizontalItemDecorator(requireContext()));
        mForgotProductsRecycler.setAdapter(mForgotProductsAdapter);
        ((androidx.recyclerview.widget.SimpleItemAnimator) mForgotProductsRecycler.getItemAnimator()).setSupportsChangeAnimations(false);

        mShoppingCartPurchaseAdapter = new RendererRecyclerAdapter();
        mShoppingCartPurchaseAdapter.registerRenderer(new CostFieldRendererView(requireContext(), R.layout.cost_field_view_holder,
                (costFieldRendererModel, position) -> {
                    // Only cost fields with a FAQ question id open the FAQ screen, and the id is
                    // passed as a string.
                    Integer faqQuestion = costFieldRendererModel.getCostField().getFaqQuestionId();
                    if (faqQuestion != null) {
                        FaqActivity.start(requireContext(), faqQuestion.toString());
                    }
                }));
        mShoppingCartPurchase.setAdapter(mShoppingCartPurchaseAdapter);

        // Replaces the dialog built in setupViews, so from here on picking an amount only stores
        // the presenter's autopay total.
        mAutoPayBottomSheetDialog = AutoPayBottomSheetDialog.createDialog(getActivity(), (card, value) -> {
            getOrderCreatePresenter().setAutoPayTotal(value, ShippingType.DELIVERY);
        }, true, null);
    }

    private void addMarker(DeliveryAddress deliveryAddress) {
        // The old marker is always removed. A new one is placed, with the camera zoomed to 17 on
        // it, only when both coordinates are present.
        mMapObjects.clear();

        if (PojoUtils.isNotNull(deliveryAddress.getLatitude()) && PojoUtils.isNotNull(deliveryAddress.getLongitude())) {
            Point point = new Point(deliveryAddress.getLatitude(), deliveryAddress.getLongitude());
            mMapObjects.addPlacemark(point, ImageProvider.fromResource(requireContext(), R.drawable.markers));
            mMap.getMap().move(new CameraPosition(point, 17, 0, 0));
        }

    }

    private void makeOrder() {
        // Does nothing unless the presenter holds a delivery order. The comment is passed first so
        // it is part of the order built after the sync.
        if (getOrderCreatePresenter().hasOrder(ShippingType.DELIVERY)) {
            if (PojoUtils.isNotNull(mComment.getText().toString()))
                getOrderCreatePresenter().setComment(ShippingType.DELIVERY, mComment.getText().toString());
            mCreating = true;
            setLoadingIndicator(true);

            // Saves delivery as the last shipping type and starts the sync whose result, in
            // onCartSynchronized, creates the order.
            mShoppingCartPresenter.setLastShippingType(ShippingType.DELIVERY, false);
            mShoppingCartPresenter.syncWithServer();
        }
    }

    @Override
    public void onChangeLoyaltyBalance(BigDecimal balance) {
        super.onChangeLoyaltyBalance(balance);

        if (LoyaltySystemUtils.LOYALTY_SHOW_CART)
            mLoyaltyBonusHolder.setBalance(balance);
    }

    @Override
    public void onPaymentMethodChange(int paymentMethod, CartPaymentMethod paymentMethodDTO) {
        // Both arguments are ignored, and only the loyalty block's visibility is set from the
        // show-cart flag.
        ViewCollections.set(mBonusGroup, ViewUtils.VISIBLE, LoyaltySystemUtils.LOYALTY_SHOW_CART);
    }

    @OnClick(R.id.shopping_cart_autopay_root)
    public void onAutoPayRootClick(View view) {
        // The root acts as a toggle. When autopay is on, a zero total turns it off. When it is
        // off, the amount dialog opens.
        if (getOrderCreatePresenter().isAutoPayEnable(ShippingType.DELIVERY)) {
            getOrderCreatePresenter().setAutoPayTotal(BigDecimal.ZERO, ShippingType.DELIVERY);
        } else {
            mAutoPayBottomSheetDialog.show(getChildFragmentManager(), "");
        }
    }

    @OnClick(R.id.shopping_cart_autopay)
    public void onClick(View view) {
        // The checkbox state is read after the click has flipped it. Turning it on while autopay
        // is off opens the amount dialog and unticks the box again. Turning it off while autopay
        // is on sets the total to zero.
        if (!getOrderCreatePresenter().isAutoPayEnable(ShippingType.DELIVERY) && mAutoPayCheck.isChecked()) {
            mAutoPayBottomSheetDialog.show(getChildFragmentManager(), "");
            mAutoPayCheck.setChecked(false);
        } else if (getOrderCreatePresenter().isAutoPayEnable(ShippingType.DELIVERY) && !mAutoPayCheck.isChecked()) {
            getOrderCreatePresenter().setAutoPayTotal(BigDecimal.ZERO, ShippingType.DELIVERY);
        }
    }

    @Override
    public void onChangeUsedCode(Promotion promotion) {
        mPromousePromocode.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorAccent));
        mPromoUseDescription.setTextColor(ContextCompat.getColor(requireContext(), R.color.bottom_navigation_inactive));
        mPromousePromocode.setText(R.string.cart_promo_apply);
        // The short description is turned from HTML into plain text with all line breaks removed,
        // so it fits the ticket layout.
        String shortDescription = Html.fromHtml(promotion.getShortDescription()).toString().replaceAll("\\r\\n|\\r|\\n", "");
        mPromoUseDescription.setText(shortDescription.trim());
        mPromoUseDescription.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so the resize runs once per
                // applied promotion, after the text has been laid out.
                mPromoUseDescription.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int line = mPromoUseDescription.getLineCount();

                if (line > 0) {

                    // A one-line description gives the used ticket a height of 140 dp with the
                    // scallop at 55 percent. Two or more lines give 150 dp and 60 percent. A line
                    // count of 0 leaves the ticket unchanged.
                    int offset = line < 2 ? 140 : 150;
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mUsedTicketView.getLayoutParams();
                    mUsedTicketView.setScallopPositionPercent(line < 2 ? 55f : 60f);
                    layoutParams.height = PixelUtils.getPixelsFromDp(requireContext(), offset);
                    mUsedTicketView.setLayoutParams(layoutParams);
                }
            }
        });
        // The coupon code is shown in upper case, and the description dialog gets the same
        // promotion so it can show it on tap.
        mPromoCurrentCode.setText(promotion.getCouponCode().toUpperCase());
        mPromocodeDescriptionDlg.setPromotion(promotion);
    }

    @Override
    public void onSuccessDelete() {
        // After a coupon is deleted on the server, the cart is synced. With no coupons left,
        // onChangedCart then resets the promo block.
        mShoppingCartPresenter.syncWithServer();
    }

    @Override
    public void showPromoDialog(boolean show, int orderType) {
        // Only requests for the delivery type are handled. Passing true opens the apply dialog,
        // and passing false shows the description of the current promo.
        if (ShippingType.DELIVERY == orderType) {
            if (show) {
                ApplyPromoBottomDialog.create((success, promotion) -> {
                    if (success) {
                        // A successful apply shows the coupon views at once and then syncs the
                        // cart so the totals include the discount.
                        changePromoVisibility(true);
                        onChangeUsedCode(promotion);
                        mShoppingCartPresenter.syncWithServer();
                    }
                })
                        .show(getChildFragmentManager(), ApplyPromoBottomDialog.class.getName());
            } else {
                mPromocodeDescriptionDlg.show(getChildFragmentManager(), PromocodeDescriptionBottomDialog.class.getName());
            }
        }
    }

    @Override
    public void loadingDeletePromo(boolean show) {
        // The spinner takes the cancel button's place while the coupon is being deleted.
        ViewCollections.set(mPromoCancelProgress, ViewUtils.VISIBLE, show);
        ViewCollections.set(mPromoCancel, ViewUtils.VISIBLE, !show);
    }
}
