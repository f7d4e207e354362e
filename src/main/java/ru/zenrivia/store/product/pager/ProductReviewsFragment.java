/*
 * Shows a product's review list. A logged-in user on a product with discussion enabled also gets a
 * form to rate, write, edit or delete their own review, while a guest sees an authorization prompt
 * instead. The login flag comes from the authentication callbacks and the user's own review from
 * onProductChanged. onChangeListReview later uses that review to fill in or reset the form.
 * Sending and deleting go through the product presenter, and authorizing opens the phone sign-in
 * screen.
 */
package ru.zenrivia.store.product.pager;

import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RatingBar;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.ViewCollections;

import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererRecyclerAdapter;
import ru.zenrivia.base.utils.ViewUtils;
import ru.zenrivia.store.R;
import ru.zenrivia.store.api.utils.PojoUtils;
import ru.zenrivia.store.auth.phone.AuthPhoneActivity;
import ru.zenrivia.store.product.renderer.ProductReviewRendererView;
import ru.zenrivia.store.utils.EspressoTestingIdlingResource;
import ru.zenrivia.store.utils.Utils;

import shop.tornado.base.api.entities.pojo.product.Product;
import shop.tornado.base.api.entities.pojo.review.Review;

public class ProductReviewsFragment extends ProductPagerFragment {

    @BindView(R.id.product_review_delete)
    Button mDeleteReview;
    @BindView(R.id.product_reviews)
    RecyclerView mReviewRecycler;
    @BindView(R.id.product_send)
    Button mSendReview;
    @BindView(R.id.product_review)
    EditText mReviewText;
    @BindView(R.id.product_reviews_rating)
    RatingBar mRating;
    @BindView(R.id.product_send_progress)
    ProgressBar mSendProgress;
    @BindView(R.id.product_review_root)
    ViewGroup mRatingContainer;
    @BindView(R.id.authorization_container)
    ViewGroup mAuthorizationContainer;

    /**
     * The current user's review, taken from the last product with discussion enabled. Null means
     * the user has no review yet.
     */
    private Review mReview;
    /**
     * Set by the authentication callbacks and read only in onProductChanged, so a change takes
     * effect on the next product update.
     */
    private boolean mUserLogged;
    private RendererRecyclerAdapter mReviewAdapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupRecycler();
        setupViews();
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.product_reviews_fragment;
    }

    @Override
    public void onProductChanged(Product product, boolean withAnimation) {
        // The form is visible only to a logged-in user when discussion is enabled. The
        // authorization prompt shows for any guest.
        ViewCollections.set(mRatingContainer, ViewUtils.VISIBLE, product.isDiscussionEnabled() && mUserLogged);
        ViewCollections.set(mAuthorizationContainer, ViewUtils.VISIBLE, !mUserLogged);

        // Replaces the listener set in setupViews with one that behaves the same way. The text
        // field and send button appear once a rating above zero is chosen and hide again at zero.
        mRating.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            ViewCollections.set(mReviewText, ViewUtils.VISIBLE, rating > 0);
            ViewCollections.set(mSendReview, ViewUtils.VISIBLE, rating > 0);
        });

        // Without discussion, the earlier review is kept.
        if (product.isDiscussionEnabled()) {
            mReview = product.getReviewUser();
        }
    }

    @Override
    public void onChangeListReview(List<RendererModel> items) {
        mReviewAdapter.setItems(items, Utils.diffCallback);

        // Tells the Espresso idling resource that the pending review load has completed.
        EspressoTestingIdlingResource.decrement();

        // Delete, send and the text field are shown only when the user already has a review.
        ViewCollections.set(mDeleteReview, ViewUtils.VISIBLE, PojoUtils.isNotNull(mReview));
        ViewCollections.set(mSendReview, ViewUtils.VISIBLE, PojoUtils.isNotNull(mReview));
        ViewCollections.set(mReviewText, ViewUtils.VISIBLE, PojoUtils.isNotNull(mReview));

        if (PojoUtils.isNotNull(mReview)) {
            // The stored rating is a string parsed to a float, so "4" shows four stars. A null
            // rating leaves the bar unchanged.
            if (PojoUtils.isNotNull(mReview.getRatingValue())) {
                mRating.setRating(Float.parseFloat(mReview.getRatingValue()));
            }
            mReviewText.setText(mReview.getMessage());
            // A non-empty message switches the button label to edit. Otherwise the label keeps
            // whatever text it had.
            if (!mReview.getMessage().isEmpty()) {
                mSendReview.setText(R.string.product_reviews_edit);
            }
        } else {
            // Without a review the form is cleared and the button label is reset to send.
            mReviewText.setText("");
            mRating.setRating(0);
            mSendReview.setText(R.string.product_reviews_send);
        }
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        super.setLoadingIndicator(active);

        // The send progress bar follows the same loading state as the base class indicator.
        ViewCollections.set(mSendProgress, ViewUtils.VISIBLE, active);
    }

    @OnClick({R.id.product_review_delete, R.id.product_send, R.id.authorize})
    public void onClick(Button button) {
        switch (button.getId()) {
            case R.id.product_review_delete:
                getProductPresenter().deleteReview();
                break;
            case R.id.product_send:
                // A message that PojoUtils.isNull rejects shows an error, and nothing is sent.
                if (PojoUtils.isNull(mReviewText.getText().toString())) {
                    showError(getString(R.string.product_reviews_message_empty));
                    break;
                }
                // The review is sent with the bar's current rating and the typed message.
                getProductPresenter().createReview(mRating.getRating(), mReviewText.getText().toString());
                break;
            case R.id.authorize:
                AuthPhoneActivity.start(getContext(), null);
                break;
        }
    }

    private void setupViews() {
        // In a RatingBar progress drawable, layer 1 is the secondary progress and layer 2 the
        // filled stars. Both get the rating colour, and layer 0, the empty-star background, keeps
        // its default.
        LayerDrawable stars = (LayerDrawable) mRating.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(ContextCompat.getColor(getContext(), R.color.color_rating_Color), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(1).setColorFilter(ContextCompat.getColor(getContext(), R.color.color_rating_Color), PorterDuff.Mode.SRC_ATOP);

        mRating.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            ViewCollections.set(mReviewText, ViewUtils.VISIBLE, rating > 0);
            ViewCollections.set(mSendReview, ViewUtils.VISIBLE, rating > 0);
        });
    }

    private void setupRecycler() {
        // Vertical list with a custom divider drawable between reviews.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mReviewRecycler.getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.vertical_line_divider));
        mReviewRecycler.addItemDecoration(dividerItemDecoration);

        mReviewAdapter = new RendererRecyclerAdapter();
        // Review items are display-only, because the renderer's click callback does nothing.
        mReviewAdapter.registerRenderer(new ProductReviewRendererView(getContext(), R.layout.product_reviews_view_holder, (review, position) -> {
        }));
        // Change animations are switched off after the adapter is attached, so reviews updated in
        // place are not cross-faded.
        mReviewRecycler.setAdapter(mReviewAdapter);
        ((SimpleItemAnimator) mReviewRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    public void onAuthenticationSuccess() {
        mUserLogged = true;
    }

    @Override
    public void onAuthenticationFail() {
        mUserLogged = false;
    }
}
