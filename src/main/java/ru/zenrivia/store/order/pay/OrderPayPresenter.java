/*
 * Drives the order payment screen. Paying with the given bank card starts as soon as the presenter
 * is constructed, while loading the order and checking a scanned store happen only when requested.
 * Results are observed on the Android main thread and reported through the view state, and errors
 * go to RestException.check. All subscriptions share one CompositeDisposable, which onDestroy
 * disposes.
 */
package ru.zenrivia.store.order.pay;

import com.arellomobile.mvp.MvpPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import ru.zenrivia.store.api.RepositoriesFacade;
import ru.zenrivia.store.api.repository.OrderRepository;
import ru.zenrivia.store.api.repository.PreferencesRepository;

import shop.tornado.base.api.entities.pojo.address.ShipmentAddress;
import shop.tornado.base.api.entities.pojo.card.BankCard;
import shop.tornado.base.api.exception.RestException;

public class OrderPayPresenter extends MvpPresenter<OrderPayMvpView> {

    /**
     * Disposed in onDestroy; RxJava disposes anything added after that at once, so the results of
     * later obtainOrder calls are not delivered.
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    private final OrderRepository mOrderRepository;
    private final PreferencesRepository mPreferencesRepository;
    private final String mOrderId;
    private final BankCard mBankCard;

    OrderPayPresenter(RepositoriesFacade repositoriesFacade, String orderId, BankCard bankCard) {
        mOrderRepository = repositoriesFacade.getOrderRepository();
        mPreferencesRepository = repositoriesFacade.getPreferencesRepository();
        mOrderId = orderId;
        mBankCard = bankCard;
        // payOrder is private and is called only here, so each presenter instance pays for its
        // order once.
        payOrder();
    }

    private void payOrder() {
        mCompositeDisposable.add(mOrderRepository.payOrder(mOrderId, mBankCard.getId())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> getViewState().setLoadingIndicator(true))
                .doFinally(() -> getViewState().setLoadingIndicator(false))
                .subscribe(() -> getViewState().onSuccessPayment(), e -> RestException.check(e, getViewState()))
        );
    }

    public void obtainOrder() {
        mCompositeDisposable.add(mOrderRepository.obtainOrder(mOrderId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((order) -> getViewState().onChangeOrder(order), e -> RestException.check(e, getViewState())));
    }

    public void checkStore(ShipmentAddress store) {
        String scanGoShipmentId = mPreferencesRepository.getPreferencesEntity().getScanGoShipmentId();
        // The comparison ignores case, so "ab12" matches "AB12"; if no shipment id is saved
        // (null), equalsIgnoreCase returns false and the scan fails.
        if (!store.getId().equalsIgnoreCase(scanGoShipmentId)) {
            getViewState().onFailScan();
        } else {
            getViewState().onSuccessScan();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCompositeDisposable.dispose();
    }

}
