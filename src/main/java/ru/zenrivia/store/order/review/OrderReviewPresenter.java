/*
 * Sends a review for one order and reports progress to the view. createReview builds a request
 * from the rating, the text and the stored order id. It shows the loading indicator on subscribe
 * and hides it when the request ends either way. It then signals success or passes the error to
 * RestException.check. onDestroy clears pending requests.
 */
package ru.zenrivia.store.order.review;

import com.arellomobile.mvp.InjectViewState;
import com.arellomobile.mvp.MvpPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import ru.zenrivia.store.api.RepositoriesFacade;
import ru.zenrivia.store.api.entities.request.ReviewRequest;
import ru.zenrivia.store.api.repository.DiscussionRepository;

import shop.tornado.base.api.exception.RestException;

@InjectViewState
public class OrderReviewPresenter extends MvpPresenter<OrderReviewMvpView> {

    private final String mOrderId;

    private final CompositeDisposable mCompositeDisposable;

    private final DiscussionRepository mDiscussionRepository;

    public OrderReviewPresenter(RepositoriesFacade repositoriesFacade, String orderId) {
        this.mOrderId = orderId;
        mCompositeDisposable = new CompositeDisposable();
        mDiscussionRepository = repositoriesFacade.getDiscussionRepository();
    }

    public void createReview(String evaluation, String review) {
        ReviewRequest reviewRequest = new ReviewRequest();
        reviewRequest.setMessage(review);
        reviewRequest.setObjectId(mOrderId);
        // The object type is fixed to "O" with the order id as object id, so callers supply only
        // the rating and the text.
        reviewRequest.setObjectType("O");
        // The activity passes only "1", "3" or "5", so the string is sent as is.
        reviewRequest.setRatingValue(String.valueOf(evaluation));

        mCompositeDisposable.add(mDiscussionRepository
                .createReview(reviewRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> getViewState().setLoadingIndicator(true))
                .doFinally(() -> getViewState().setLoadingIndicator(false))
                .subscribe(() -> getViewState().onSuccessCreateReview(),
                           e -> RestException.check(e, getViewState())));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCompositeDisposable.clear();
    }
}
