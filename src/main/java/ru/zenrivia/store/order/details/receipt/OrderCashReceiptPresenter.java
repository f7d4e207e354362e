/*
 * Loads a single cash receipt by id through the order repository and reports the outcome through
 * the view state. The constructor starts the request right away. The subscription shows and hides
 * the loading indicator around the request, delivers the receipt on success, and routes failures
 * to RestException.check. The subscription is kept in a composite disposable so that onDestroy can
 * cancel it.
 */
package ru.zenrivia.store.order.details.receipt;

import com.arellomobile.mvp.MvpPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import ru.zenrivia.store.api.RepositoriesFacade;
import ru.zenrivia.store.api.repository.OrderRepository;

import shop.tornado.base.api.exception.RestException;

public class OrderCashReceiptPresenter extends MvpPresenter<OrderCashReceiptMvpView> {

    /**
     * Holds the subscription for the running request so that onDestroy can dispose it.
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private final OrderRepository mOrderRepository;
    private String mReceiptId;

    public OrderCashReceiptPresenter(RepositoriesFacade repositoriesFacade, String receiptId) {
        mOrderRepository = repositoriesFacade.getOrderRepository();
        mReceiptId = receiptId;
        // The request is made once, at construction. Nothing else in this class calls
        // obtainCashReceipt.
        obtainCashReceipt();
    }

    void obtainCashReceipt() {
        // Results and errors are observed on the main thread, because they update views. The
        // loading indicator turns on at subscribe time. doFinally turns it off after success,
        // after error, or when the subscription is disposed.
        mCompositeDisposable.add(mOrderRepository.getCashReceipt(mReceiptId)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> getViewState().setLoadingIndicator(true))
                .doFinally(() -> getViewState().setLoadingIndicator(false))
                .subscribe(
                        receipt -> getViewState().onSuccessCashReceipt(receipt),
                        error -> RestException.check(error, getViewState())));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing disposes the pending request, so no result reaches the view state after the
        // presenter is destroyed.
        mCompositeDisposable.clear();
    }
}
