/*
 * Loads a product and its related data for a product screen and reports each result to the view
 * state. The constructor shows the product it was given straight away. obtainProduct then fetches
 * a fresh copy by id, builds label rows and re-shows the product through obtainLocalProduct(true);
 * only on that remote path is the review list loaded afterwards. obtainLocalProduct also turns the
 * similar products into vertical rows. Creating, updating or deleting the user's review ends with
 * obtainProduct, so the screen is refreshed from the server. All subscriptions share one
 * CompositeDisposable, which is cleared in onDestroy.
 */
package ru.zenrivia.store.product;

import com.arellomobile.mvp.MvpPresenter;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.store.api.RepositoriesFacade;
import ru.zenrivia.store.api.entities.request.ReviewRequest;
import ru.zenrivia.store.api.repository.DiscussionRepository;
import ru.zenrivia.store.api.repository.ProductsRepository;
import shop.tornado.base.api.utils.CollectionsUtils;
import ru.zenrivia.store.api.utils.PojoUtils;
import ru.zenrivia.store.product.renderer.ProductReviewRendererView;
import ru.zenrivia.store.product.renderer.ProductVerticalRendererModel;
import ru.zenrivia.store.product.renderer.label.ProductLabelRendererView;
import ru.zenrivia.store.utils.EspressoTestingIdlingResource;

import shop.tornado.base.api.entities.pojo.product.Product;
import shop.tornado.base.api.entities.pojo.product.ProductLabel;
import shop.tornado.base.api.entities.pojo.review.Discussion;
import shop.tornado.base.api.entities.pojo.review.Review;
import shop.tornado.base.api.exception.RestException;

public class ProductPresenter extends MvpPresenter<ProductMvpView> {

    private final ProductsRepository mProductsRepository;
    private final DiscussionRepository mDiscussionRepository;

    /**
     * Replaced by the fetched product in obtainProduct. Every later call reads the id, labels,
     * similar products and the user's review from this field.
     */
    private Product mProduct;
    private final CompositeDisposable mCompositeDisposable;

    public ProductPresenter(RepositoriesFacade repositoriesFacade, Product product) {
        mProductsRepository = repositoriesFacade.getProductsRepository();
        mDiscussionRepository = repositoriesFacade.getDiscussionRepository();
        mProduct = product;
        mCompositeDisposable = new CompositeDisposable();

        // Shows the passed product before any request is made. isRemote is false here, so no
        // review list load follows.
        getViewState().onProductChanged(mProduct, false);
    }

    /**
     * getProduct emits the server copy, and wrapProduct is applied to it by the repository.
     * subscribeOn affects the whole upstream wherever it sits in the chain, so both steps run on
     * the io scheduler while results arrive on the main thread. Errors are routed through
     * RestException.wrap to showError.
     */
    void obtainProduct() {
        EspressoTestingIdlingResource.increment();
        mCompositeDisposable.add(
                mProductsRepository
                        .getProduct(mProduct.getId())
                        .flatMap(mProductsRepository::wrapProduct)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(product -> {
                            // Stores the product first, because the label models and
                            // obtainLocalProduct(true) both read mProduct.
                            mProduct = product;
                            createLabelRendererModel(mProduct.getLabels());
                            obtainLocalProduct(true);
                        }, e -> RestException.wrap(e, e1 -> getViewState().showError(e1)))
        );
    }

    void obtainLocalProduct() {
        obtainLocalProduct(false);
    }

    /**
     * Does nothing while mProduct is null. The wrapped product and the wrapped similar list come
     * from two independent chains on io, so the order in which they reach the view is not fixed.
     */
    private void obtainLocalProduct(boolean isRemote) {
        if(mProduct == null) return;
        mCompositeDisposable.add(
                Single
                        .just(mProduct)
                        .subscribeOn(Schedulers.io())
                        .flatMap(mProductsRepository::wrapProduct)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(product -> {
                                    getViewState().onProductChanged(product, isRemote);
                                    // The review list is drawn against the user's review that
                                    // the view has just been given.
                                    if (isRemote) obtainDiscussion();
                                },
                            e -> RestException.wrap(e, e1 -> getViewState().showError(e1)))
        );
        // Similar rows are sent only when the product has a similar list. Otherwise the view keeps
        // whatever similar list it already has.
        if (mProduct.getSimilar() != null) {
            mCompositeDisposable.add(
                Single
                        .just(mProduct.getSimilar())
                        .subscribeOn(Schedulers.io())
                        .flatMap(mProductsRepository::wrapProducts)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                this::createSimilarProductRendererModel,
                                e -> RestException.wrap(e, e1 -> getViewState().showError(e1)))
            );
        }
    }

    /**
     * A null or empty list still sends an empty list, which clears labels left over from an
     * earlier product.
     */
    private void createLabelRendererModel(List<ProductLabel> data) {
        List<RendererModel> item = new ArrayList<>();
        if(CollectionsUtils.isEmpty(data)) {
            getViewState().onChangeListLabels(item);
            return;
        }
        for(ProductLabel label : data) {
            item.add(new ProductLabelRendererView.ProductLabelRendererModel(label));
        }
        getViewState().onChangeListLabels(item);
    }

    /**
     * Requests the discussion for object type "P" and this product id, the same type that
     * createReview sends. Failures are passed to RestException.check together with the view state.
     */
    public void obtainDiscussion() {
        mCompositeDisposable.add(mDiscussionRepository
                .getDiscussions("P", mProduct.getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::createReviewModels,
                        e -> RestException.check(e, getViewState())));
    }

    /**
     * If the discussion has null reviews, an empty list is sent, which clears the review rows.
     */
    private void createReviewModels(Discussion discussion) {
        ArrayList<RendererModel> items = new ArrayList<>();
        if(discussion.getReviews() != null) {
            for (Review review : discussion.getReviews()) {
                items.add(new ProductReviewRendererView.ProductReviewRendererModel(review));
            }
        }
        getViewState().onChangeListReview(items);
    }

    /**
     * The rating is sent as its float text, e.g. 4.5f becomes "4.5" and 4f becomes "4.0". If the
     * product already holds the user's review, that post is updated by its post id; otherwise a
     * new review is created.
     */
    public void createReview(float ratingNum, String message) {
        EspressoTestingIdlingResource.increment();
        ReviewRequest reviewRequest = new ReviewRequest();
        reviewRequest.setMessage(message);
        reviewRequest.setObjectId(mProduct.getId());
        reviewRequest.setObjectType("P");
        reviewRequest.setRatingValue(String.valueOf(ratingNum));
        Review reviewUser = mProduct.getReviewUser();
        if(PojoUtils.isNotNull(reviewUser)) {
            // The loading indicator is shown on subscribe and hidden in doFinally, so it turns off
            // after success, error or disposal. On success the product is fetched again, which
            // also reloads the reviews.
            mCompositeDisposable.add(mDiscussionRepository.updateReview(reviewUser.getPostId(), reviewRequest)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> getViewState().setLoadingIndicator(true))
                    .doFinally(() -> getViewState().setLoadingIndicator(false))
                    .subscribe(this::obtainProduct,
                            e -> RestException.check(e, getViewState())));
        } else {
            mCompositeDisposable.add(mDiscussionRepository.createReview(reviewRequest)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> getViewState().setLoadingIndicator(true))
                    .doFinally(() -> getViewState().setLoadingIndicator(false))
                    .subscribe(this::obtainProduct,
                            e -> RestException.check(e, getViewState())));
        }
    }

    /**
     * If the user has no review, there is nothing to delete and no request is made.
     */
    public void deleteReview() {
        EspressoTestingIdlingResource.decrement();
        Review reviewUser = mProduct.getReviewUser();
        if(PojoUtils.isNotNull(reviewUser)) {
            mCompositeDisposable.add(mDiscussionRepository.deleteReview(reviewUser.getPostId())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> getViewState().setLoadingIndicator(true))
                    .doFinally(() -> getViewState().setLoadingIndicator(false))
                    .subscribe(this::obtainProduct,
                            e -> RestException.check(e, getViewState())));
        }
    }

    /**
     * Wraps each product as a vertical row, in list order.
     */
    private void createSimilarProductRendererModel(List<Product> products) {
        List<RendererModel> items = new ArrayList<>();
        for(Product item : products) {
            items.add(new ProductVerticalRendererModel(item));
        }
        getViewState().onChangeListSimilar(items);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes every pending request, so no callback reaches the view after destroy. Unlike
        // dispose, clear leaves the container usable.
        mCompositeDisposable.clear();
    }
}
