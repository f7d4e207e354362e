/*
 * Drives the repeat payment of one order. It loads the order and the user's bank cards from the
 * repositories, and the view sets a payment method and card. It then sends the chosen method to
 * the order repository and tells the view what to do next. Every request goes into one
 * CompositeDisposable, results arrive on the Android main thread, and errors go through
 * RestException.check with the view state. The view must call setPaymentMethod before
 * repeatPayment, and for method 1 a card must be picked or defaulted by obtainBankCards, or an
 * error is shown instead of a request.
 */
package ru.zenrivia.store.order.repeat;

import com.arellomobile.mvp.InjectViewState;
import com.arellomobile.mvp.MvpPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.store.api.RepositoriesFacade;
import ru.zenrivia.store.api.repository.BankCardRepository;
import ru.zenrivia.store.api.repository.OrderRepository;
import ru.zenrivia.store.api.utils.PojoUtils;
import ru.zenrivia.store.profile.card.renderer.AddBankCardRenderView;
import ru.zenrivia.store.profile.card.renderer.BankCardPickupRendererModel;

import shop.tornado.base.api.entities.pojo.card.BankCard;
import shop.tornado.base.api.entities.pojo.order.Order;
import shop.tornado.base.api.exception.CodeException;
import shop.tornado.base.api.exception.RestException;

@InjectViewState
public class OrderRepeatPaymentPresenter extends MvpPresenter<OrderRepeatPaymentMvpView> {

    /**
     * Holds every subscription started here, so onDestroy can dispose them together.
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private final BankCardRepository mBankCardRepository;
    private final OrderRepository mOrderRepository;

    /**
     * mPaymentMethod and mBankCard stay null until the view or getDefaultCard sets them, and
     * repeatPayment checks both before sending anything.
     */
    private String mOrderId;
    private Integer mPaymentMethod;
    private BankCard mBankCard;

    public OrderRepeatPaymentPresenter(RepositoriesFacade repositoriesFacade, String orderId) {
        mBankCardRepository = repositoriesFacade.getBankCardRepository();
        mOrderRepository = repositoriesFacade.getOrderRepository();
        mOrderId = orderId;
        // Starts loading the order at once, so every presenter begins with this request in flight.
        obtainOrder();
    }

    public OrderRepeatPaymentPresenter(RepositoriesFacade repositoriesFacade, Order order) {
        this(repositoriesFacade, order.getId());
        // Shows the given order immediately. When the fetch started by the delegated constructor
        // completes, the repository's copy goes through onOrderChanged again.
        getViewState().onOrderChanged(order);
    }

    public void setPaymentMethod(Integer paymentMethod) {
        this.mPaymentMethod = paymentMethod;
    }

    public void setBankCard(BankCard bankCard) {
        mBankCard = bankCard;
    }

    void obtainOrder() {
        mCompositeDisposable.add(mOrderRepository
                .obtainOrder(mOrderId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(order -> getViewState().onOrderChanged(order),
                        e -> RestException.check(e, getViewState())));
    }

    public void obtainBankCards() {
        mCompositeDisposable.add(mBankCardRepository
                .obtainBankCards()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::makeBankCardModels,
                        e -> RestException.check(e, getViewState())));
    }


    /**
     * Wraps each card in a pickup model in list order and appends one add-card model at the end.
     * For 2 cards the list has 3 items, and the add entry sits at index 2.
     */
    private void makeBankCardModels(List<BankCard> cards) {
        List<RendererModel> cardItems = new ArrayList<>();
        for(BankCard card : cards) {
            cardItems.add(new BankCardPickupRendererModel(card));
        }

        cardItems.add(new AddBankCardRenderView.AddBankCardVerticalRendererModel());

        // getDefaultCard runs here, so showing the list also sets the default card as mBankCard.
        getViewState().onChangeListBankCards(cardItems, getDefaultCard(cards));
    }

    /**
     * Returns the index of the first card flagged default and stores that card as mBankCard. For
     * flags [false, true, true] it returns 1. With no default card or an empty list it returns -1
     * and leaves mBankCard unchanged.
     */
    private int getDefaultCard(List<BankCard> bankCards) {
        int pos = -1;
        for(int i = 0; i < bankCards.size(); i++) {
            if(bankCards.get(i).isDefault()) {
                setBankCard(bankCards.get(i));
                pos = i;
                break;
            }
        }
        return pos;
    }

    public void updateAmount(Order order) {
        getViewState().onChangeAmountCart(order);
    }

    public void repeatPayment() {
        if(mPaymentMethod == null) {
            getViewState().showError(new RestException(CodeException.UNKNOWN_EXCEPTION));
        } else if(1 == mPaymentMethod && PojoUtils.isNull(mBankCard)) {
            // payment method 1 is paid with a bank card, so one must be chosen
            getViewState().showError(new RestException(CodeException.ORDER_CHOOSE_BANK_CARD));
        } else {
            // Any method other than 1 reaches the update without a card check.
            updatePaymentId();
        }
    }

    /**
     * The payment method and card are read when the update starts, so the branch follows the
     * values that were sent with the request.
     */
    void updatePaymentId() {
        final Integer paymentMethod = mPaymentMethod;
        final BankCard bankCard = mBankCard;
        mCompositeDisposable.add(mOrderRepository
                .updateOrder(mOrderId, paymentMethod)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    // Method 1 opens the pay screen for this order with the captured card; every
                    // other method reports success right away.
                    if (1 == paymentMethod) {
                        getViewState().openOrderPayActivity(mOrderId, bankCard);
                    } else {
                        getViewState().onSuccessRepeat();
                    }
                }, e -> RestException.check(e, getViewState())));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing disposes pending requests, so no callback reaches the view state after the
        // presenter is destroyed.
        mCompositeDisposable.clear();
    }
}
