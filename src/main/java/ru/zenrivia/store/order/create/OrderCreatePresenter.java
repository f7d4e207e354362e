/*
 * Holds the state of a checkout screen with two shipping modes, pickup and delivery. Each mode
 * keeps its own address, date, time slot, auto-pay total, bonus write-off and comment, while the
 * bank card, contact number and promotion are shared. Loader methods fetch data through
 * repositories taken from RepositoriesFacade, switch results to the Android main thread, turn them
 * into renderer models and push them to the view state; every subscription goes into one
 * CompositeDisposable that onDestroy disposes. Choosing an address triggers a work-calendar load,
 * which preselects the first date that has time slots and that date's first slot. hasOrder should
 * pass before createOrder, because building the request reads the selected fields without null
 * checks; a successful order then posts the optional comment and resets card, auto-pay and bonus
 * state.
 */
package ru.zenrivia.store.order.create;

import com.arellomobile.mvp.MvpPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.utils.DateUtils;
import ru.zenrivia.base.utils.FormatUtils;
import ru.zenrivia.store.api.RepositoriesFacade;
import ru.zenrivia.store.api.entities.pojo.address.DeliveryAddress;
import ru.zenrivia.store.api.entities.pojo.cart.CartPaymentMethod;
import ru.zenrivia.store.api.entities.request.OrderCommentRequest;
import ru.zenrivia.store.api.entities.request.OrderRequest;
import ru.zenrivia.store.api.repository.BankCardRepository;
import ru.zenrivia.store.api.repository.OrderRepository;
import ru.zenrivia.store.api.repository.ProfileRepository;
import ru.zenrivia.store.api.repository.PromotionRepository;
import ru.zenrivia.store.api.repository.ShoppingCartRemoteRepository;
import ru.zenrivia.store.api.repository.WorkCalendarRepository;
import ru.zenrivia.store.api.utils.PojoUtils;
import ru.zenrivia.store.cart.renderer.AddDeliveryRendererView;
import ru.zenrivia.store.cart.renderer.DatePickerRendererView;
import ru.zenrivia.store.cart.renderer.DeliveryAddressRendererView;
import ru.zenrivia.store.cart.renderer.TimePickerRendererView;
import ru.zenrivia.store.profile.card.renderer.AddBankCardRenderView;
import ru.zenrivia.store.profile.card.renderer.BankCardPickupRendererModel;
import ru.zenrivia.store.utils.MetricaUtils;

import shop.tornado.base.api.entities.enumiration.ShippingType;
import shop.tornado.base.api.entities.pojo.address.ShipmentAddress;
import shop.tornado.base.api.entities.pojo.card.BankCard;
import shop.tornado.base.api.entities.pojo.dateIntarval.DateInterval;
import shop.tornado.base.api.entities.pojo.order.TimeInterval;
import shop.tornado.base.api.entities.pojo.promotion.Promotion;
import shop.tornado.base.api.exception.CodeException;
import shop.tornado.base.api.exception.RestException;

public class OrderCreatePresenter extends MvpPresenter<OrderCreateMvpView> {

    public static final int TWO_WEEK_DAYS = 14;
    private final OrderRepository mOrderRepository;
    private final ProfileRepository mProfileRepository;
    private final BankCardRepository mBankCardRepository;
    private final WorkCalendarRepository mWorkCalendarRepository;
    private final PromotionRepository mPromotionRepository;
    private final ShoppingCartRemoteRepository mShoppingCartRemoteRepository;

    /**
     * Selected pickup point; it is null until setShipmentAddress gives one, and hasOrder rejects a
     * pickup order while it is null.
     */
    private ShipmentAddress mShipmentAddress;
    private DeliveryAddress mDeliveryAddress;

    /**
     * Delivery date and slot, set either by the calendar preselection or by setDate and setTime
     * from the view, and read by createOrderRequest.
     */
    private DateInterval mDeliveryDate;
    private TimeInterval mDeliveryTime;

    /**
     * Pickup date and slot, kept apart from the delivery pair so each mode holds its own choice.
     */
    private DateInterval mPickupDate;
    private TimeInterval mPickupTime;

    /**
     * Sent as-is in the order request; stays null unless setContactNumber is called.
     */
    private String mContactNumber = null;
    /**
     * One card is shared by both modes; it is set by the user or by the default card from the card
     * list, and clear nulls it after an order.
     */
    private BankCard mBankCard;

    /**
     * Null means no auto-pay amount is known yet, which isAutoPayEnable reports as disabled; zero
     * means auto-pay is off.
     */
    private BigDecimal mAutoPayTotalPickup;
    private BigDecimal mAutoPayTotalDelivery;

    /**
     * These start at zero rather than null because isWriteOff and updateAutoPayTotal call
     * compareTo on them without a null check.
     */
    private BigDecimal mWriteOffBonusPickup = BigDecimal.ZERO;
    private BigDecimal mWriteOffBonusDelivery = BigDecimal.ZERO;

    /**
     * Applied promotion; whether it is present decides the promo dialog mode, and its id is what
     * deletePromo removes.
     */
    private Promotion mCurrentPromotion;

    private List<CartPaymentMethod> mCartPaymentMethods;

    //Comment
    private String mCommentDelivery;
    /**
     * Comments are kept per mode and sent only after the order exists; both are reset to empty
     * strings once a comment is posted.
     */
    private String mCommentPickup;

    /**
     * Collects every subscription started here so onDestroy can cancel requests still in flight,
     * keeping late results from reaching a destroyed view.
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Each repository is taken once from the facade; the facade itself is not kept.
     */
    public OrderCreatePresenter(RepositoriesFacade repositoriesFacade) {
        mOrderRepository = repositoriesFacade.getOrderRepository();
        mProfileRepository = repositoriesFacade.getProfileRepository();
        mBankCardRepository = repositoriesFacade.getBankCardRepository();
        mWorkCalendarRepository = repositoriesFacade.getWorkCalendarRepository();
        mPromotionRepository = repositoriesFacade.getPromotionRepository();
        mShoppingCartRemoteRepository = repositoriesFacade.getShoppingCartRemoteRepository();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops all pending requests; anything added to a disposed CompositeDisposable
        // afterwards is disposed at once.
        mCompositeDisposable.dispose();
    }

    /**
     * The cart's payment methods (with the reason a method is disabled for this user) are kept
     * and handed to the page's payment method block.
     */
    public void obtainPaymentMethods(Consumer<List<CartPaymentMethod>> listener) {
        mCompositeDisposable.add(mShoppingCartRemoteRepository.getPaymentMethod()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(paymentMethods -> {
                    // Cached before the listener runs; a failed request leaves the earlier list in
                    // place and reports through RestException.check.
                    mCartPaymentMethods = paymentMethods;
                    listener.accept(paymentMethods);
                }, e -> RestException.check(e, getViewState())));
    }

    public void setShipmentAddress(ShipmentAddress pickupAddress) {
        // The view is told even when the address is null, but the calendar is loaded only for a
        // real address.
        mShipmentAddress = pickupAddress;
        getViewState().onChangedShipmentAddress(mShipmentAddress);
        if (pickupAddress != null) {
            obtainPickupWorkTime();
        }
    }

    /**
     * Stores the slot for the given mode only; other shipping type values are ignored.
     */
    public void setTime(TimeInterval timeInterval, int shippingType) {
        if (shippingType == ShippingType.PICKUP) {
            mPickupTime = timeInterval;
        } else if (shippingType == ShippingType.DELIVERY) {
            mDeliveryTime = timeInterval;
        }
    }

    /**
     * Same rule as setTime: only pickup or delivery store a value.
     */
    public void setDate(DateInterval date, int shippingType) {
        if (shippingType == ShippingType.PICKUP) {
            mPickupDate = date;
        } else if (shippingType == ShippingType.DELIVERY) {
            mDeliveryDate = date;
        }
    }

    public void setBankCard(BankCard bankCard) {
        mBankCard = bankCard;
    }

    /**
     * There is no null check here, unlike setShipmentAddress; obtainDeliveryWorkTime returns early
     * by itself when the address is null.
     */
    public void setDeliveryAddress(DeliveryAddress deliveryAddress) {
        mDeliveryAddress = deliveryAddress;
        getViewState().onChangedDeliveryAddress(deliveryAddress);
        obtainDeliveryWorkTime();
    }

    /**
     * Checks the chosen mode's address, date and time in that order, then the card, and shows an
     * error for the first one missing. For example, a pickup order with a point and a date but no
     * time shows ORDER_CHOOSE_TIME and returns false. For a type that is neither pickup nor
     * delivery, only the card is checked.
     */
    public boolean hasOrder(int shippingType) {
        if (mShipmentAddress == null && shippingType == ShippingType.PICKUP) {
            getViewState().showError(new RestException(CodeException.ORDER_CHOOSE_PICKUP));
            return false;
        }
        if (mPickupDate == null && shippingType == ShippingType.PICKUP) {
            getViewState().showError(new RestException(CodeException.ORDER_CHOOSE_DATE));
            return false;
        }
        if (mPickupTime == null && shippingType == ShippingType.PICKUP) {
            getViewState().showError(new RestException(CodeException.ORDER_CHOOSE_TIME));
            return false;
        }
        if (mDeliveryAddress == null && shippingType == ShippingType.DELIVERY) {
            getViewState().showError(new RestException(CodeException.ORDER_CHOOSE_DELIVERY));
            return false;
        }
        if (mDeliveryDate == null && shippingType == ShippingType.DELIVERY) {
            getViewState().showError(new RestException(CodeException.ORDER_CHOOSE_DATE));
            return false;
        }
        if (mDeliveryTime == null && shippingType == ShippingType.DELIVERY) {
            getViewState().showError(new RestException(CodeException.ORDER_CHOOSE_TIME));
            return false;
        }
        if (mBankCard == null) {
            getViewState().showError(new RestException(CodeException.ORDER_CHOOSE_BANK_CARD));
            return false;
        }
        return true;
    }

    public void obtainPickupWorkTime() {
        if (mShipmentAddress == null) {
            return;
        }
        // The literal "pickup" is passed on so that the result goes to the pickup branch of
        // createDataPickerRendererModel.
        mCompositeDisposable.add(mWorkCalendarRepository.getPickupWorkCalendar("pickup", mShipmentAddress.getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(map -> createDatePickerData(map, "pickup"),
                        e -> RestException.check(e, getViewState())));
    }

    public void obtainDeliveryWorkTime() {
        if (mDeliveryAddress == null) {
            return;
        }
        // Errors are unwrapped into a RestException so the no-store code can be handled apart;
        // every other error goes to the usual check.
        mCompositeDisposable.add(mWorkCalendarRepository.getDeliveryWorkCalendar("delivery", mDeliveryAddress.getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(map -> createDatePickerData(map, "delivery"),
                        e -> RestException.wrap(e, restException -> {
                            // 452: no delivery slots for this address, show an empty time list
                            if (restException.getCode() == CodeException.STORE_NOT_FOUND_FOR_DELIVERY) {
                                getViewState().onChangeListDeliveryTimePicker(Collections.emptyList());
                            } else {
                                RestException.check(restException, getViewState());
                            }
                        })));
    }

    /**
     * Parses each key as a yyyy-MM-dd date and pairs it with that day's slots, in the map's own
     * key order. A key that fails to parse throws ParseException out of the success callback;
     * RxJava routes it to that subscription's error handler, so the pickers are not updated.
     */
    private void createDatePickerData(Map<String, List<TimeInterval>> pickupGraph, String type) throws ParseException {
        List<String> keySet = new ArrayList<>(pickupGraph.keySet());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", FormatUtils.LOCALE_RU);
        List<DateInterval> dateIntervals = new ArrayList<>();
        for (String stringDate : keySet) {
            Date date = format.parse(stringDate);
            dateIntervals.add(new DateInterval(date, pickupGraph.get(stringDate)));
        }
        createDataPickerRendererModel(dateIntervals, type);
    }

    /**
     * Builds one picker model per date, then preselects the first date whose slot list is non-null
     * and non-empty, stores it with its first slot for the mode, and shows that date's slots. For
     * example, dates [Mon: no slots, Tue: 10-12, 12-14] give index 1, date Tue and time 10-12.
     * With no usable date the index is -1, the slot list is emptied, and the stored date and time
     * stay as they were.
     */
    private void createDataPickerRendererModel(List<DateInterval> dateIntervals, String type) {
        List<DatePickerRendererView.DatePickerModel> dateList = new ArrayList<>();
        for (DateInterval dateInterval : dateIntervals) {
            dateList.add(new DatePickerRendererView.DatePickerModel(dateInterval));
        }
        //index for selected item
        int index = -1;
        for (int i = 0; i < dateIntervals.size(); i++) {
            if (dateIntervals.get(i).getTimeIntervals() != null && !dateIntervals.get(i).getTimeIntervals().isEmpty()) {
                index = i;
                break;
            }
        }
        // The type must be exactly "pickup" or "delivery"; any other string updates nothing.
        switch (type) {
            case "pickup": {
                getViewState().onChangeListWorkDatePicker(dateList, index);
                if (index == -1) {
                    createTimeWorkPickerRendererModel(new ArrayList<>());
                } else {
                    setDate(dateIntervals.get(index), ShippingType.PICKUP);
                    setTime(dateIntervals.get(index).getTimeIntervals().get(0), ShippingType.PICKUP);
                    createTimeWorkPickerRendererModel(dateIntervals.get(index).getTimeIntervals());
                }
                break;
            }
            case "delivery": {
                getViewState().onChangeListDeliveryDatePicker(dateList, index);
                if (index == -1) {
                    createTimeDeliveryPickerRendererModel(new ArrayList<>());
                } else {
                    setDate(dateIntervals.get(index), ShippingType.DELIVERY);
                    setTime(dateIntervals.get(index).getTimeIntervals().get(0), ShippingType.DELIVERY);
                    createTimeDeliveryPickerRendererModel(dateIntervals.get(index).getTimeIntervals());
                }
                break;
            }
        }
    }

    public void createTimeWorkPickerRendererModel(List<TimeInterval> timeIntervals) {
        getViewState().onChangeListWorkTimePicker(createTimeIntervalRendererModel(timeIntervals));
    }

    public void createTimeDeliveryPickerRendererModel(List<TimeInterval> timeIntervals) {
        getViewState().onChangeListDeliveryTimePicker(createTimeIntervalRendererModel(timeIntervals));
    }

    /**
     * Disabled slots are dropped, and a null list yields an empty one, so the view always receives
     * a list.
     */
    private List<RendererModel> createTimeIntervalRendererModel(List<TimeInterval> timeIntervals) {
        List<RendererModel> timeList = new ArrayList<>();
        if (timeIntervals != null) {
            for (TimeInterval timeInterval : timeIntervals) {
                if (!timeInterval.isDisable()) {
                    timeList.add(new TimePickerRendererView.TimePickerRendererModel(timeInterval));
                }
            }
        }
        return timeList;
    }

    /**
     * When cards are stored locally, those are shown at once and a remote refresh starts
     * alongside, so the view can receive the list twice. Without local cards, only the remote list
     * is loaded.
     */
    public void obtainBankCards() {
        mCompositeDisposable.add(mBankCardRepository.hasLocalBankCard()
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(hasLocal -> {
                    if (hasLocal) {
                        obtainRemoteBankCards();
                        return mBankCardRepository.getAllLocalBankCard();
                    } else {
                        return mBankCardRepository.obtainBankCards();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> getViewState().setLoadingIndicator(true))
                .doFinally(() -> getViewState().setLoadingIndicator(false))
                .subscribe(this::makeBankCardModels,
                        e -> RestException.check(e, getViewState())));
    }

    public void obtainRemoteBankCards() {
        mCompositeDisposable.add(mBankCardRepository.obtainBankCards()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> getViewState().setLoadingIndicator(true))
                .doFinally(() -> getViewState().setLoadingIndicator(false))
                .subscribe(this::makeBankCardModels,
                        e -> RestException.check(e, getViewState())));
    }

    /**
     * The add-card entry goes after the real cards, so each real card's index equals its position
     * in the rendered list and getDefaultCard's index can be used directly.
     */
    private void makeBankCardModels(List<BankCard> bankCards) {
        List<RendererModel> bankCardRendererModels = new ArrayList<>();

        for (BankCard card : bankCards) {
            bankCardRendererModels.add(new BankCardPickupRendererModel(card));
        }
        bankCardRendererModels.add(new AddBankCardRenderView.AddBankCardVerticalRendererModel());

        int defaultCard = getDefaultCard(bankCards);
        getViewState().onChangeListBankCards(bankCardRendererModels, defaultCard);
    }

    /**
     * Returns the index of the first card marked default and selects it as the order card as a
     * side effect. With no default card it returns -1 and leaves the current selection unchanged.
     */
    private int getDefaultCard(List<BankCard> bankCards) {
        for (int i = 0; i < bankCards.size(); i++) {
            if (bankCards.get(i).isDefault()) {
                setBankCard(bankCards.get(i));
                return i;
            }
        }
        return -1;
    }

    /**
     * Expects hasOrder to have passed for the same type, because createOrderRequest reads the
     * selected address, date, time and card without null checks and returns null for an unknown
     * type.
     */
    public void createOrder(int shippingType) {
        OrderRequest orderRequest = createOrderRequest(shippingType);
        mCompositeDisposable.add(mOrderRepository.createOrderForPickup(orderRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> getViewState().setLoadingIndicator(true))
                .doFinally(() -> getViewState().setLoadingIndicator(false))
                .subscribe(orderCreatedResponse -> {
                            Integer orderId = orderCreatedResponse.getId();
                            if (orderId != null) {
                                // The comment is sent only once an order id exists, since the
                                // comment request is addressed by that id.
                                createOrderComment(orderId.toString(), shippingType);
                                OrderCreateMvpView viewState = getViewState();
                                if (viewState != null) {
                                    // onOrderCreated receives mBankCard before clear below nulls
                                    // it; swapping these steps would pass null.
                                    viewState.onOrderCreated(orderId.toString(), false, mBankCard);
                                }
                            }
                            // Bonuses, card and auto-pay totals are reset even when the response
                            // has no id.
                            clearBonus();
                            clear();
                        },
                        e -> RestException.check(e, getViewState())));
    }

    public void clearBonus() {
        mWriteOffBonusDelivery = BigDecimal.ZERO;
        mWriteOffBonusPickup = BigDecimal.ZERO;
    }

    /**
     * Logs a metrics event with a mode label and the address text, then builds the request. The
     * date is formatted by DateUtils.getStringFromServer, and only the slot's start time is sent.
     */
    private OrderRequest createOrderRequest(int shippingType) {
        if (ShippingType.DELIVERY == shippingType) {
            MetricaUtils.createOrderRequest("\u0414\u043e\u0441\u0442\u0430\u0432\u043a\u0430", mDeliveryAddress.getAddress());
            return OrderRequest.getOrderRequestForDelivery(mDeliveryAddress.getId(),
                    DateUtils.getStringFromServer(mDeliveryDate.getDate()),
                    mDeliveryTime.getFrom(), mBankCard.getId(), mAutoPayTotalDelivery, mWriteOffBonusDelivery, mContactNumber);
        }
        if (ShippingType.PICKUP == shippingType) {
            MetricaUtils.createOrderRequest("\u0421\u0430\u043c\u043e\u0432\u044b\u0432\u043e\u0437", mShipmentAddress.getAddress());
            return OrderRequest.getOrderRequestForPickup(mShipmentAddress.getId(),
                    DateUtils.getStringFromServer(mPickupDate.getDate()),
                    mPickupTime.getFrom(), mBankCard.getId(), mAutoPayTotalPickup, mWriteOffBonusPickup, mContactNumber);
        }
        // Reached only for a type that is neither mode.
        return null;
    }

    public void setComment(int shippingType, String comment) {
        if (ShippingType.DELIVERY == shippingType) {
            mCommentDelivery = comment;
        } else if (ShippingType.PICKUP == shippingType) {
            mCommentPickup = comment;
        }
    }

    public void setContactNumber(String contactNumber) {
        mContactNumber = contactNumber;
    }

    /**
     * Picks the comment of the ordered mode and sends nothing when it does not pass
     * PojoUtils.isNotNull. On success both stored comments are reset to empty strings, the other
     * mode's included.
     */
    private void createOrderComment(String orderId, int shippingType) {
        OrderCommentRequest commentRequest;
        if (ShippingType.DELIVERY == shippingType && PojoUtils.isNotNull(mCommentDelivery)) {
            commentRequest = OrderCommentRequest.create(mCommentDelivery);
        } else if (ShippingType.PICKUP == shippingType && PojoUtils.isNotNull(mCommentPickup)) {
            commentRequest = OrderCommentRequest.create(mCommentPickup);
        } else return;

        mCompositeDisposable.add(mOrderRepository.createOrderComment(orderId, commentRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                            mCommentDelivery = "";
                            mCommentPickup = "";
                        }, e -> RestException.check(e, getViewState())
                ));
    }

    public void obtainDeliveryAddresses() {
        mCompositeDisposable.add(mProfileRepository.getDeliveryAddresses()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(deliveryAddresses -> {
                    // The default position is computed over the same filtered entries that
                    // makeDeliveryAddressModels renders, so the index lines up with the shown
                    // list.
                    int defaultPosition = getDefaultDeliveryAddress(deliveryAddresses);
                    makeDeliveryAddressModels(deliveryAddresses, defaultPosition);
                }, e -> RestException.check(e, getViewState())));
    }

    private void makeDeliveryAddressModels(List<DeliveryAddress> deliveryAddresses, int defaultPosition) {
        List<RendererModel> objectList = new ArrayList<>();
        for (DeliveryAddress address : deliveryAddresses) {
            if (PojoUtils.isNotNull(address.getAddress())) {
                objectList.add(new DeliveryAddressRendererView.DeliveryAddressRendererModel(address));
            }
        }
        objectList.add(new AddDeliveryRendererView.AddDeliveryRendererModel());
        getViewState().onChangeListDeliveryAddresses(objectList, defaultPosition);
    }

    /**
     * Counts only addresses that have address text, matching makeDeliveryAddressModels. For
     * example, [no text, A, B default] skips the first entry, gives A position 0 and returns 1 for
     * B, which is B's place in the rendered list. Returns -1 when no address is default.
     */
    private int getDefaultDeliveryAddress(List<DeliveryAddress> deliveryAddresses) {
        int position = 0;
        for (int i = 0; i < deliveryAddresses.size(); i++) {
            if (!PojoUtils.isNotNull(deliveryAddresses.get(i).getAddress())) {
                continue;
            }
            if (deliveryAddresses.get(i).isDefault()) {
                return position;
            }
            position++;
        }
        return -1;
    }

    /**
     * autoPayTotal must be non-null because compareTo runs on it; the checkbox is checked only for
     * a value above zero.
     */
    public void setAutoPayTotal(BigDecimal autoPayTotal, int shippingType) {
        if (ShippingType.PICKUP == shippingType) {
            mAutoPayTotalPickup = autoPayTotal;
            getViewState().updateAutoPayCheckBox(mAutoPayTotalPickup.compareTo(BigDecimal.ZERO) > 0, shippingType);
        } else if (ShippingType.DELIVERY == shippingType) {
            mAutoPayTotalDelivery = autoPayTotal;
            getViewState().updateAutoPayCheckBox(mAutoPayTotalDelivery.compareTo(BigDecimal.ZERO) > 0, shippingType);
        }
    }

    /**
     * Does nothing while the mode's total is null. With a positive write-off the total drops by
     * that amount, so 1000 with a 200 bonus becomes 800; with no write-off the total is set to
     * zero. The checkbox then follows whether the result is above zero.
     */
    public void updateAutoPayTotal(int shippingType) {
        if (ShippingType.PICKUP == shippingType && mAutoPayTotalPickup != null) {
            if (mWriteOffBonusPickup.compareTo(BigDecimal.ZERO) > 0) {
                mAutoPayTotalPickup = mAutoPayTotalPickup.subtract(mWriteOffBonusPickup);
            } else {
                mAutoPayTotalPickup = BigDecimal.ZERO;
            }
            getViewState().updateAutoPayCheckBox(mAutoPayTotalPickup.compareTo(BigDecimal.ZERO) > 0, shippingType);
        } else if (ShippingType.DELIVERY == shippingType && mAutoPayTotalDelivery != null) {
            if (mWriteOffBonusDelivery.compareTo(BigDecimal.ZERO) > 0) {
                mAutoPayTotalDelivery = mAutoPayTotalDelivery.subtract(mWriteOffBonusDelivery);
            } else {
                mAutoPayTotalDelivery = BigDecimal.ZERO;
            }
            getViewState().updateAutoPayCheckBox(mAutoPayTotalDelivery.compareTo(BigDecimal.ZERO) > 0, shippingType);
        }
    }

    /**
     * Any type other than pickup is read as delivery here, as in getAutoPayTotal and the write-off
     * accessors.
     */
    public boolean isAutoPayEnable(int shippingType) {
        if (ShippingType.PICKUP == shippingType) {
            return mAutoPayTotalPickup != null && mAutoPayTotalPickup.compareTo(BigDecimal.ZERO) > 0;
        } else {
            return mAutoPayTotalDelivery != null && mAutoPayTotalDelivery.compareTo(BigDecimal.ZERO) > 0;
        }
    }

    public BigDecimal getAutoPayTotal(int shippingType) {
        if (ShippingType.PICKUP == shippingType) {
            return mAutoPayTotalPickup;
        } else {
            return mAutoPayTotalDelivery;
        }
    }

    /**
     * Addresses, dates, times, comments, promotion and contact number are left in place.
     */
    public void clear() {
        mBankCard = null;
        mAutoPayTotalPickup = null;
        mAutoPayTotalDelivery = null;
    }

    /**
     * When the order total exceeds the mode's auto-pay amount, for example a total of 700 against
     * 500, auto-pay is set to zero and its checkbox is unchecked. A null auto-pay, or a total at
     * or below it, changes nothing.
     */
    public void checkTotalMoreThanAutopay(BigDecimal total, int shippingType) {
        if (ShippingType.PICKUP == shippingType && totalMoreThanAutopay(mAutoPayTotalPickup, total)) {
            mAutoPayTotalPickup = BigDecimal.ZERO;
            getViewState().updateAutoPayCheckBox(false, ShippingType.PICKUP);
        } else if (ShippingType.DELIVERY == shippingType && totalMoreThanAutopay(mAutoPayTotalDelivery, total)) {
            mAutoPayTotalDelivery = BigDecimal.ZERO;
            getViewState().updateAutoPayCheckBox(false, ShippingType.DELIVERY);
        }
    }

    private boolean totalMoreThanAutopay(BigDecimal autopay, BigDecimal total) {
        // total must be non-null; an equal total does not count as more.
        return autopay != null && total.compareTo(autopay) > 0;
    }

    public void getPromotionByCouponCode(String code) {
        // Surrounding spaces are stripped before lookup, and code must not be null; a found
        // promotion replaces any current one.
        mCompositeDisposable.add(mPromotionRepository.getPromotionByCode(code.trim())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(promotion -> {
                    mCurrentPromotion = promotion;
                    getViewState().onChangeUsedCode(promotion);
                }, e -> RestException.check(e, getViewState())));
    }

    public void showedPromoDialog(int shipping_type) {
        // The first argument is true when no promotion is applied.
        getViewState().showPromoDialog(mCurrentPromotion == null, shipping_type);
    }

    public void setCurrentPromotion(Promotion promotion) {
        mCurrentPromotion = promotion;
    }

    public void deletePromo() {
        // Without a promotion id there is nothing to remove on the server, so no request is made.
        if (mCurrentPromotion == null || mCurrentPromotion.getId() == null) {
            return;
        }
        mCompositeDisposable.add(mPromotionRepository.deletePromo(mCurrentPromotion.getId())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> getViewState().loadingDeletePromo(true))
                .doFinally(() -> getViewState().loadingDeletePromo(false))
                .subscribe(() -> {
                    // The promotion is forgotten only after the server confirms; on error it stays
                    // applied.
                    mCurrentPromotion = null;
                    getViewState().onSuccessDelete();
                }, e -> RestException.check(e, getViewState())));
    }

    /**
     * Any type other than pickup is stored as delivery; passing null would make isWriteOff and
     * updateAutoPayTotal throw.
     */
    public void setWriteOffBonus(BigDecimal writeOffBonus, int shipping_type) {
        if (ShippingType.PICKUP == shipping_type) {
            mWriteOffBonusPickup = writeOffBonus;
        } else {
            mWriteOffBonusDelivery = writeOffBonus;
        }
    }

    public BigDecimal getWriteOff(int shipping_type) {
        if (ShippingType.PICKUP == shipping_type) {
            return mWriteOffBonusPickup;
        } else {
            return mWriteOffBonusDelivery;
        }
    }

    /**
     * True only for a positive amount; zero means no bonus is written off.
     */
    public boolean isWriteOff(int shipping_type) {
        if (ShippingType.PICKUP == shipping_type) {
            return mWriteOffBonusPickup.compareTo(BigDecimal.ZERO) > 0;
        } else {
            return mWriteOffBonusDelivery.compareTo(BigDecimal.ZERO) > 0;
        }
    }
}
