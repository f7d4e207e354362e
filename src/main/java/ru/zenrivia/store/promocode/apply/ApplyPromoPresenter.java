/*
 * Runs the apply screen's promo-code operations against the promotion repository, which the
 * constructor obtains once, and reports each outcome to the view state. All three operations take
 * the same path. The repository call's results are switched to the Android main thread, the
 * loading indicator is turned on at subscription and off when the stream ends for any reason, and
 * then either one success method is called on the view or the error is passed to
 * RestException.check with the view state. Every subscription goes into one CompositeDisposable,
 * which onDestroy clears.
 */
package ru.zenrivia.store.promocode.apply;

import com.arellomobile.mvp.MvpPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import ru.zenrivia.store.api.RepositoriesFacade;
import ru.zenrivia.store.api.entities.request.PromocodeRequest;
import ru.zenrivia.store.api.repository.PromotionRepository;

import shop.tornado.base.api.exception.RestException;

public class ApplyPromoPresenter extends MvpPresenter<ApplyPromoMvpView> {

    private final PromotionRepository mPromotionRepository;
    /**
     * Holds every request started here so onDestroy can cancel any that are still running.
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public ApplyPromoPresenter(RepositoriesFacade repositoriesFacade) {
        mPromotionRepository = repositoriesFacade.getPromotionRepository();
    }

    /**
     * The completion callback takes no value; the request body is built from the raw code by
     * PromocodeRequest.create.
     */
    public void applyCode(String code) {
        mCompositeDisposable.add(mPromotionRepository.applyCoupon(PromocodeRequest.create(code))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> getViewState().setLoadingIndicator(true))
                .doFinally(() -> getViewState().setLoadingIndicator(false))
                .subscribe(
                        () -> getViewState().onSuccessApply(),
                        error -> RestException.check(error, getViewState())
                ));
    }

    public void getPromoByCode(String code) {
        // Unlike the other two operations, success here carries a value: the promotion found for
        // the code is passed to onChangePromo.
        mCompositeDisposable.add(mPromotionRepository.getPromotionByCode(code)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> getViewState().setLoadingIndicator(true))
                .doFinally(() -> getViewState().setLoadingIndicator(false))
                .subscribe(
                        (promo) -> getViewState().onChangePromo(promo),
                        error -> RestException.check(error, getViewState())
                ));
    }

    public void deletePromo(String promotionId) {
        mCompositeDisposable.add(mPromotionRepository.deletePromo(promotionId)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> getViewState().setLoadingIndicator(true))
                .doFinally(() -> getViewState().setLoadingIndicator(false))
                .subscribe(
                        () -> getViewState().onSuccessDelete(),
                        error -> RestException.check(error, getViewState())
                ));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing disposes pending requests, so their success and error callbacks never run.
        // doFinally also fires on disposal, so the view state still receives
        // setLoadingIndicator(false).
        mCompositeDisposable.clear();
    }
}
