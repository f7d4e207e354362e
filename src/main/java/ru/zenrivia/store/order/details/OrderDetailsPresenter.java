/*
 * Drives the order details screen: it loads one order by id, refreshes it every ten seconds and on
 * matching push messages, and runs a one-second countdown that feeds the view. The constructor
 * starts the order, car and bank-card loads and both refresh streams. Replies are handled on the
 * main thread and write the shared fields mOrder, mCars, mCar and mBankCard, which the user
 * actions (pickup store, car pickup, cancel, delete, repeat, payment) then read. Every
 * subscription is held in one CompositeDisposable that onDestroy clears, and request errors go to
 * RestException.check together with the view state.
 */
package ru.zenrivia.store.order.details;

import android.util.Pair;

import com.arellomobile.mvp.MvpPresenter;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.SerialDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.Timed;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.store.api.RepositoriesFacade;
import ru.zenrivia.store.api.entities.pojo.order.OrderChatInfo;
import ru.zenrivia.store.api.entities.request.OrderChangePickupRequest;
import ru.zenrivia.store.api.entities.request.OrderReadyInShopRequest;
import ru.zenrivia.store.api.entities.request.OrderReadyOnCarRequest;
import ru.zenrivia.store.api.entities.request.OrderRequest;
import ru.zenrivia.store.api.repository.ActiveOrderLocalRepository;
import ru.zenrivia.store.api.repository.BankCardRepository;
import ru.zenrivia.store.api.repository.ChatRepository;
import ru.zenrivia.store.api.repository.DatabaseRepository;
import ru.zenrivia.store.api.repository.OrderLocalRepository;
import ru.zenrivia.store.api.repository.OrderRepository;
import ru.zenrivia.store.api.repository.ProfileRepository;
import ru.zenrivia.store.api.utils.PojoUtils;
import ru.zenrivia.store.profile.car.renderer.AddCarRendererView;
import ru.zenrivia.store.profile.car.renderer.CarOrderRendererModel;
import ru.zenrivia.store.profile.card.renderer.AddBankCardRenderView;
import ru.zenrivia.store.profile.card.renderer.BankCardPickupRendererModel;

import shop.tornado.base.api.entities.enumiration.ShippingStatusType;
import shop.tornado.base.api.entities.pojo.address.ShipmentAddress;
import shop.tornado.base.api.entities.pojo.car.Car;
import shop.tornado.base.api.entities.pojo.card.BankCard;
import shop.tornado.base.api.entities.pojo.order.Log;
import shop.tornado.base.api.entities.pojo.order.Order;
import shop.tornado.base.api.entities.pojo.order.Receipt;
import shop.tornado.base.api.exception.RestException;
import shop.tornado.base.api.repository.PushRepository;
import shop.tornado.base.notifications.PushOrderModel;

public class OrderDetailsPresenter extends MvpPresenter<OrderDetailsMvpView> {

    private final String mOrderId;
    private final OrderRepository mOrderRepository;
    private final ProfileRepository mProfileRepository;
    private final PushRepository mPushRepository;
    private final DatabaseRepository mDatabaseRepository;
    private final OrderLocalRepository mOrderLocalRepository;
    private final ActiveOrderLocalRepository mActiveOrderLocalRepository;
    private final BankCardRepository mBankCardRepository;
    private final ChatRepository mChatRepository;

    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * Holds the single in-flight order fetch; setting a new request disposes the previous one, so
     * polls and pushes that overlap do not stack up replies.
     */
    private final SerialDisposable mOrderRequest = new SerialDisposable();
    /**
     * Last order received from the server; null until the first fetch completes, which also
     * changes how the loading indicator and the polling filter behave.
     */
    private Order mOrder;
    /**
     * Seconds left at the moment the countdown was last reset; the timer shows mTimerTo minus the
     * ticks counted in mInterval.
     */
    private long mTimerTo;
    /**
     * Ticks counted since the last reset; callers set it back to 0 whenever a new mTimerTo
     * arrives, so the countdown restarts from the new value.
     */
    private long mInterval;
    /**
     * Minutes allowed for car pickup after the order's status log first records type "G";
     * converted to 300 seconds in calcTakeawayTimer.
     */
    public static final int TAKEAWAY_ON_CAR_IN_MINUTES = 5;
    private List<Car> mCars;
    /**
     * Car used for car pickup; chosen by getDefaultCar or by the user through setCar, and read by
     * updateCarInOrder.
     */
    private Car mCar;
    /**
     * The single countdown subscription; it stays null until the first startTimer call and is
     * never recreated afterwards.
     */
    private Disposable mTimer;
    /**
     * Card passed to openPayActivity; filled by getDefaultCard or by the user.
     */
    private BankCard mBankCard;

    /**
     * Builds the presenter the same way as the id-only constructor, which already starts the
     * requests, and then pushes the given order to the view at once so it renders before the first
     * fetch returns.
     */
    public OrderDetailsPresenter(RepositoriesFacade repositoriesFacade, Order order) {
        this(repositoriesFacade, order.getId());
        getViewState().onOrderChanged(order);
    }

    public OrderDetailsPresenter(RepositoriesFacade repositoriesFacade, String orderId) {
        mOrderRepository = repositoriesFacade.getOrderRepository();
        mProfileRepository = repositoriesFacade.getProfileRepository();
        mPushRepository = repositoriesFacade.getPushRepository();
        mDatabaseRepository = repositoriesFacade.getDatabaseRepository();
        mOrderLocalRepository = repositoriesFacade.getOrderLocalRepository();
        mActiveOrderLocalRepository = repositoriesFacade.getActiveOrderLocalRepository();
        mOrderId = orderId;
        mBankCardRepository = repositoriesFacade.getBankCardRepository();
        mChatRepository = repositoriesFacade.getChatRepository();
        // The serial holder is added to the composite so that onDestroy also disposes whichever
        // order fetch is still running.
        mCompositeDisposable.add(mOrderRequest);
        obtainOrder();
        obtainCars();
        obtainBankCards();
        subscribe();
    }

    private void subscribe() {
        // Ticks every 10 seconds; each tick that passes both filters triggers a full order reload.
        Flowable<Timed<Long>> intervalTimer = Flowable.interval(10, TimeUnit.SECONDS)
                .timeInterval();
        // Polls only while a view is attached, and stops once the loaded order's status type is in
        // NOT_ACTIVE; before the first load (mOrder null) it keeps polling.
        mCompositeDisposable.add(intervalTimer
                .filter(timed -> !getAttachedViews().isEmpty())
                .filter(timed -> mOrder == null
                        || !ShippingStatusType.NOT_ACTIVE.contains(mOrder.getStatus().getType()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(timed -> obtainOrder()));
        // Push messages are received off the main thread, and only those about this order cause a
        // reload.
        mCompositeDisposable.add(mPushRepository.push()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        pushModel -> {
                            if (pushModel instanceof PushOrderModel &&
                                    mOrderId.equals(((PushOrderModel) pushModel).getOrderId())) {
                                obtainOrder();
                            }
                        },
                        throwable -> RestException.check(throwable, getViewState())));
    }

    void obtainOrder() {
        // Replaces any previous fetch through the serial holder, then on success stores the order,
        // shows it, resets the countdown and chooses how to derive the remaining time.
        mOrderRequest.set(mOrderRepository
                .obtainOrder(mOrderId)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> setLoadingIndicator(true))
                .doFinally(() -> setLoadingIndicator(false))
                .subscribe(
                        order -> {
                            mOrder = order;
                            getViewState().onOrderChanged(order);
                            // Resetting the tick count makes the countdown start again from the
                            // newly computed value.
                            mInterval = 0;
                            // For status "G" with the user ready and a car attached, the remaining
                            // time comes from the status log; in any other case it comes from the
                            // order's timer, and chat info is requested only in that other case.
                            if (order.getStatus().getType().equalsIgnoreCase("G")
                                    && order.isUserReady()
                                    && PojoUtils.isNotNull(order.getCar())) {
                                calcTakeawayTimer(order);
                            } else {
                                // A missing timer counts as 0, so the countdown shows 0 right
                                // away.
                                startTimer(order.getTimer() != null ? order.getTimer().getUntil() : 0);
                                getChatInfo();
                            }
                        },
                        throwable -> RestException.check(throwable, getViewState())));
    }

    /**
     * Walks the status log and starts the countdown for each entry of type "G"; since startTimer
     * only overwrites mTimerTo, the last such entry sets the shown value.
     */
    private void calcTakeawayTimer(Order order) {
        for (Log log : order.getLog()) {
            if (log.getOrderStatus().getType().equalsIgnoreCase("G")) {
                // Remaining seconds equal the log timestamp plus 300 minus the current epoch
                // seconds; for a timestamp of 1000 and a current time of 1100 this gives 1000 +
                // 300 - 1100 = 200.
                long time = log.getTimestamp() + TimeUnit.MINUTES.toSeconds(TAKEAWAY_ON_CAR_IN_MINUTES)
                        - (System.currentTimeMillis() / 1000);
                // Once the window has passed, the negative result is clamped so the view shows 0
                // instead of a negative count.
                if (time <= 0) time = 0;
                startTimer(time);
            }
        }
    }

    /**
     * Получение списка машин
     */
    public void obtainCars() {
        mCompositeDisposable.add(mProfileRepository
                .hasLocalCars()
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(hasLocalCars -> {
                    // When cars are cached locally, the cached list is shown at once and a network
                    // refresh runs in parallel; otherwise the list is fetched from the network.
                    if (hasLocalCars) {
                        obtainRemoteCars();
                        return mProfileRepository.getAllCars();
                    } else {
                        return mProfileRepository.obtainCars();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        cars -> {
                            mCars = cars;
                            createCarsRendererModel(cars);
                        },
                        throwable -> RestException.check(throwable, getViewState())));
    }


    /**
     * Rebuilds the car list shown in the view from a network fetch; unlike obtainCars it leaves
     * mCars unchanged.
     */
    public void obtainRemoteCars() {
        mCompositeDisposable.add(mProfileRepository
                .obtainCars()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::createCarsRendererModel,
                        throwable -> RestException.check(throwable, getViewState())));

    }

    /**
     * запрос на изменение статуса с "не готов в магазине" на "готов в магазине"
     */
    void updateOrderIsReady() {

        OrderReadyInShopRequest orderReadyInShopRequest = new OrderReadyInShopRequest();
        // The ready flag is sent as the integer 1; after success the order is reloaded so the view
        // shows the new status.
        orderReadyInShopRequest.setReady(1);

        mCompositeDisposable.add(mOrderRepository
                .updateOrderIsReady(mOrderId, orderReadyInShopRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        () -> {
                            getViewState().onSuccessUpdateInShop();
                            obtainOrder();
                        },
                        throwable -> RestException.check(throwable, getViewState())));
    }

    /**
     * запрос на изменение "Заберу в машине"
     */
    void updateCarInOrder() {
        // Without a loaded car list there is nothing to attach, so the user is sent to add a car
        // instead of a request being sent.
        if (PojoUtils.isNull(mCars)) {
            getViewState().openAddCar();
            return;
        }

        OrderReadyOnCarRequest orderReadyOnCarRequest = new OrderReadyOnCarRequest();
        // Depends on mCar having been set by getDefaultCar or setCar before this call.
        orderReadyOnCarRequest.setCarId(mCar.getId());

        mCompositeDisposable.add(mOrderRepository
                .updateOrderOnCar(mOrderId, orderReadyOnCarRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        () -> {
                            getViewState().onSuccessUpdateOnCar();
                            obtainOrder();
                        },
                        throwable -> RestException.check(throwable, getViewState())));
    }

    /**
     * Called after the user adds a car: reloads the list, which reselects a car through
     * getDefaultCar, and then retries attaching a car to the order.
     */
    public void updateCarInOrderAfterAdd() {
        mCompositeDisposable.add(mProfileRepository
                .obtainCars()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        cars -> {
                            mCars = cars;
                            createCarsRendererModel(cars);
                            updateCarInOrder();
                        },
                        throwable -> RestException.check(throwable, getViewState())));
    }

    /**
     * запрос на изменение адреса самовывоза
     */
    void updatePickupOrder(ShipmentAddress address) {

        OrderChangePickupRequest orderChangePickupRequest = new OrderChangePickupRequest();
        // Only the store id is sent; on success the view gets the full address, and the order
        // itself is not reloaded.
        orderChangePickupRequest.setPickupStore(address.getId());

        mCompositeDisposable.add(mOrderRepository
                .updateOrderPickupAddress(mOrderId, orderChangePickupRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        () -> getViewState().onChangedPickupAddress(address),
                        throwable -> RestException.check(throwable, getViewState())));
    }

    /**
     * Always updates the target value, but creates the interval only on the first call; later
     * calls take effect through the new mTimerTo and the reset mInterval.
     */
    private void startTimer(long until) {
        if (mTimerTo != until) {
            mTimerTo = until;
        }
        if (mTimer != null) return;

        // Each tick takes the current tick count and increments it, subtracts that from mTimerTo
        // and clamps at 0; with mTimerTo 200 the values shown are 200, 199, 198 and so on down to
        // 0, where it stays.
        mTimer = Flowable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map(aLong -> mInterval++)
                .map(aLong -> mTimerTo - aLong)
                .map(aLong -> aLong >= 0 ? aLong : 0)
                .subscribeOn(Schedulers.io())
                .subscribe(
                        aLong -> getViewState().onWaitTime(aLong),
                        throwable -> {
                        }
                );
        mCompositeDisposable.add(mTimer);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes every subscription, which also stops the polling, the push listener and the
        // countdown.
        mCompositeDisposable.clear();
    }

    void setCar(Car car) {
        mCar = car;
        getViewState().onChangedCurrentCar(car);
    }

    void updateCar(Car car) {
        // If the order has no car yet, or already has this car, the choice stays local; a
        // different car is sent to the server.
        if (mOrder.getCar() == null || mOrder.getCar().getId().equals(car.getId())) {
            setCar(car);
            return;
        }
        OrderReadyOnCarRequest orderReadyOnCarRequest = new OrderReadyOnCarRequest();
        orderReadyOnCarRequest.setCarId(car.getId());

        // The car update is chained with a fresh order fetch, so the new order and timer are shown
        // only after the server has accepted the change.
        mCompositeDisposable.add(mOrderRepository
                .updateOrderOnCar(mOrderId, orderReadyOnCarRequest)
                .andThen(mOrderRepository.obtainOrder(mOrderId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        order -> {
                            mOrder = order;
                            getViewState().onOrderChanged(mOrder);
                            mInterval = 0;
                            startTimer(order.getTimer() != null ? order.getTimer().getUntil() : 0);
                        },
                        throwable -> RestException.check(throwable, getViewState())));
    }

    /**
     * Adds one model per car plus a trailing add-car item, so for two cars the view gets three
     * models, and the selected index only ever points at a car.
     */
    private void createCarsRendererModel(List<Car> cars) {
        List<RendererModel> models = new ArrayList<>();
        for (Car car : cars) {
            models.add(new CarOrderRendererModel(car));
        }
        models.add(new AddCarRendererView.AddCarHorizontalRendererModel());
        getViewState().onChangedCars(models, getDefaultCar(cars));
    }

    /**
     * Returns the first index whose car either matches the order's car (which is also announced
     * through setCar) or is marked default; with cars [A default, B] and the order on B, the loop
     * stops at A and returns 0.
     */
    private int getDefaultCar(List<Car> cars) {
        for (int index = 0; index < cars.size(); index++) {
            if (PojoUtils.isNotNull(mOrder) && PojoUtils.isNotNull(mOrder.getCar())
                    && cars.get(index).getId().equals(mOrder.getCar().getId())) {
                setCar(cars.get(index));
                return index;
            } else if (cars.get(index).isDefault()) {
                mCar = cars.get(index);
                return index;
            }
        }
        // With no match and no car chosen earlier, the first car becomes the selection; an empty
        // list, or a list with no match while mCar is already set, returns -1.
        if (PojoUtils.isNull(mCar) && cars.size() > 0) {
            mCar = cars.get(0);
            return 0;
        }
        return -1;
    }

    private void setLoadingIndicator(boolean active) {
        // Showing the indicator only before the first order arrives keeps the periodic refreshes
        // from flashing it, while a hide request is always passed on.
        if (mOrder == null || !active) {
            getViewState().setLoadingIndicator(active);
        }
    }

    void cancelOrder() {
        // Cancels, then reloads the order, and closes the screen only once both requests succeed.
        mCompositeDisposable.add(mOrderRepository.cancelOrder(mOrderId)
                .andThen(mOrderRepository.obtainOrder(mOrderId))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> getViewState().setButtonProgress(true))
                .doFinally(() -> getViewState().setButtonProgress(false))
                .subscribe(
                        order -> getViewState().finish(),
                        throwable -> RestException.check(throwable, getViewState())));
    }

    void deleteFromHistory() {
        // Deletes the order remotely first and then its local cart; the screen closes only if both
        // succeed.
        mCompositeDisposable.add(mOrderRepository.deleteFromHistory(mOrderId)
                .andThen(mOrderLocalRepository.deleteCart(mOrderId))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> getViewState().setButtonProgress(true))
                .doFinally(() -> getViewState().setButtonProgress(false))
                .subscribe(
                        () -> getViewState().finish(),
                        throwable -> RestException.check(throwable, getViewState())));
    }

    public void repeatOrder() {
        mCompositeDisposable.add(mOrderRepository
                .repeatOrder(mOrderId)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> getViewState().setButtonProgress(true))
                .doFinally(() -> getViewState().setButtonProgress(false))
                .subscribe(
                        () -> getViewState().showShoppingCartActivity(),
                        throwable -> RestException.check(throwable, getViewState())));
    }

    /**
     * The save-card choice is sent as 1 or 0; the indicator here goes straight to the view, so it
     * shows even when an order is loaded.
     */
    void getUrlPaymentOnline(boolean saveNewCard) {
        mCompositeDisposable.add(mOrderRepository
                .getUrlPaymentOnlineOrder(mOrderId, saveNewCard ? 1 : 0)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> getViewState().setLoadingIndicator(true))
                .doFinally(() -> getViewState().setLoadingIndicator(false))
                .subscribe(
                        paymentOnline -> getViewState().onSuccessGetUrlPaymentOnline(paymentOnline),
                        throwable -> RestException.check(throwable, getViewState())));
    }

    /**
     * Получение списка банковских карт
     */
    public void obtainBankCards() {
        // Zips the card list with a fresh order fetch so that mOrder is set before makeModels
        // hands it to the pay dialog together with the cards.
        mCompositeDisposable.add(mBankCardRepository.obtainBankCards()
                .zipWith(mOrderRepository.obtainOrder(mOrderId), Pair::create)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> getViewState().setLoadingIndicator(true))
                .doFinally(() -> getViewState().setLoadingIndicator(false))
                .subscribe(
                        pair -> {
                            mOrder = pair.second;
                            makeModels(pair.first);
                        },
                        error -> RestException.check(error, getViewState())));
    }

    /**
     * Adds one model per card followed by a pay-with-another-card item; the default index comes
     * from getDefaultCard.
     */
    void makeModels(List<BankCard> bankCards) {
        List<RendererModel> models = new ArrayList<>();
        for (BankCard bankCard : bankCards) {
            models.add(new BankCardPickupRendererModel(bankCard));
        }
        models.add(new AddBankCardRenderView.PayAnotherCardHolder());
        getViewState().setPayDialogBankCards(mOrder, models, getDefaultCard(bankCards));
    }

    public void setBankCard(BankCard bankCard) {
        mBankCard = bankCard;
    }

    /**
     * Selects the first card marked default and returns its index; with none marked, returns -1
     * and leaves mBankCard unchanged.
     */
    private int getDefaultCard(List<BankCard> cards) {
        for (int index = 0; index < cards.size(); index++) {
            if (cards.get(index).isDefault()) {
                setBankCard(cards.get(index));
                return index;
            }
        }
        return -1;
    }

    void openPayActivity() {
        // Uses the card picked by the user or by getDefaultCard, which may still be null.
        getViewState().openPayActivity(mOrder, mBankCard);
    }

    void confirmPay() {
        // Uses the card recorded in the order's payment info instead of mBankCard.
        getViewState().openPayActivity(mOrder, mOrder.getPaymentInfo().getSelectCard());
    }

    void updateAutoPay(BankCard bankCard, BigDecimal sumAutoPay) {
        // After the auto-pay settings are saved, the order is reloaded so the view shows them.
        mCompositeDisposable.add(mOrderRepository
                .updateAutoPay(mOrderId, OrderRequest.getAutoPayRequest(bankCard, sumAutoPay))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        () -> this.obtainOrder(),
                        throwable -> RestException.check(throwable, getViewState())));
    }

    List<Receipt> getOrderReceipts() {
        // Returns an empty list rather than null when no order is loaded or the order carries no
        // receipts.
        if (mOrder == null || mOrder.getReceipts() == null) return Collections.emptyList();
        return mOrder.getReceipts();
    }

    void getChatInfo() {
        // Needs a loaded order because both the result and the fallback are sent to the view
        // together with it.
        if (mOrder == null) return;
        mCompositeDisposable.add(mChatRepository.getChatInfo(mOrderId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        chatInfo -> getViewState().onChatInfo(mOrder, chatInfo),
                        throwable -> {
                            RestException.check(throwable, getViewState());
                            // On failure the view still gets chat info, built from false and
                            // whether the order's status type is outside HIDE_CHAT.
                            getViewState().onChatInfo(mOrder, new OrderChatInfo(false, !ShippingStatusType.HIDE_CHAT.contains(mOrder.getStatus().getType())));
                        }));
    }
}
