/*
 * Connects the reviews fragment to its layout: each view is found by id in the root view and
 * stored in the fragment's fields. Clicks on the send, delete and authorize buttons all go to the
 * fragment's single onClick method, which receives the clicked Button. The constructor must run
 * before the fragment touches any of these fields. unbind clears every field and listener and may
 * be called only once per binding.
 */
package ru.zenrivia.store.product.pager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RatingBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.zenrivia.store.R;

public class ProductReviewsFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the bindings are already cleared, so a second unbind
   * throws.
   */
  private ProductReviewsFragment target;

  /**
   * These click targets are kept only so unbind can remove their listeners afterwards.
   */
  private View sendReviewView;
  private View deleteReviewView;
  private View authorizeView;

  @UiThread
  public ProductReviewsFragment_ViewBinding(final ProductReviewsFragment target, View source) {
    this.target = target;

    target.mReviewRecycler = Utils.findRequiredViewAsType(source, R.id.product_reviews, "field 'mReviewRecycler'", RecyclerView.class);
    target.mRating = Utils.findRequiredViewAsType(source, R.id.product_reviews_rating, "field 'mRating'", RatingBar.class);
    target.mReviewText = Utils.findRequiredViewAsType(source, R.id.product_review, "field 'mReviewText'", EditText.class);
    View view;
    // findRequiredView throws if the layout has no view with this id, so a layout without the send
    // button fails here rather than later.
    view = Utils.findRequiredView(source, R.id.product_send, "field 'mSendReview' and method 'onClick'");
    target.mSendReview = Utils.castView(view, R.id.product_send, "field 'mSendReview'", Button.class);
    sendReviewView = view;
    // Debounced listener; castParam checks that the clicked view is a Button before passing it to
    // onClick, so the fragment can tell the buttons apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(Utils.castParam(p0, "doClick", 0, "onClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.product_review_delete, "field 'mDeleteReview' and method 'onClick'");
    target.mDeleteReview = Utils.castView(view, R.id.product_review_delete, "field 'mDeleteReview'", Button.class);
    deleteReviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(Utils.castParam(p0, "doClick", 0, "onClick", 0, Button.class));
      }
    });
    target.mSendProgress = Utils.findRequiredViewAsType(source, R.id.product_send_progress, "field 'mSendProgress'", ProgressBar.class);
    target.mRatingContainer = Utils.findRequiredViewAsType(source, R.id.product_review_root, "field 'mRatingContainer'", ViewGroup.class);
    target.mAuthorizationContainer = Utils.findRequiredViewAsType(source, R.id.authorization_container, "field 'mAuthorizationContainer'", ViewGroup.class);
    // The authorize view gets no field, but its click is still cast to Button, so a non-Button
    // view with this id would fail only when clicked.
    view = Utils.findRequiredView(source, R.id.authorize, "method 'onClick'");
    authorizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(Utils.castParam(p0, "doClick", 0, "onClick", 0, Button.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductReviewsFragment target = this.target;
    // Reading and nulling target first makes a repeated unbind fail at once instead of nulling
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mReviewRecycler = null;
    target.mRating = null;
    target.mReviewText = null;
    target.mSendReview = null;
    target.mDeleteReview = null;
    target.mSendProgress = null;
    target.mRatingContainer = null;
    target.mAuthorizationContainer = null;

    // Removing the listeners stops the views from keeping the fragment reachable through the
    // anonymous listeners after unbind.
    sendReviewView.setOnClickListener(null);
    sendReviewView = null;
    deleteReviewView.setOnClickListener(null);
    deleteReviewView = null;
    authorizeView.setOnClickListener(null);
    authorizeView = null;
  }
}
