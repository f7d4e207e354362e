/*
 * Connects RatingDialog's annotated fields and handlers to the inflated layout and later undoes
 * the connection. The constructor looks up each required view by id and assigns the fields; it
 * fails with a message naming the field or method if a view is missing or of the wrong type. It
 * attaches a text watcher that forwards text changes to onReviewTyping, and click listeners on the
 * skip, positive and later buttons that forward to onViewClicked. The views that received
 * listeners are kept so unbind can detach them, and unbind may run only once per instance.
 */
package ru.zenrivia.store.rating;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.zenrivia.store.R;

public class RatingDialog_ViewBinding implements Unbinder {
  private RatingDialog target;

  /**
   * Kept only so unbind can remove the listeners attached in the constructor.
   */
  private View reviewView;
  private TextWatcher reviewTextWatcher;
  private View skipView;
  private View positiveView;
  private View laterView;

  public RatingDialog_ViewBinding(final RatingDialog target, View source) {
    this.target = target;

    View view;
    target.mRatingTitle = Utils.findRequiredViewAsType(source, R.id.rating_title, "field 'mRatingTitle'", TextView.class);
    target.mRatingMessage = Utils.findRequiredViewAsType(source, R.id.rating_message, "field 'mRatingMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rating_review, "field 'mReview' and method 'onReviewTyping'");
    target.mReview = Utils.castView(view, R.id.rating_review, "field 'mReview'", EditText.class);
    reviewView = view;
    // Only onTextChanged is forwarded, passing its text, start, before and count arguments in that
    // order.
    reviewTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onReviewTyping(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(reviewTextWatcher);
    target.mRatingValue = Utils.findRequiredViewAsType(source, R.id.rating_value, "field 'mRatingValue'", RatingBar.class);
    target.mReviewLength = Utils.findRequiredViewAsType(source, R.id.rating_review_length, "field 'mReviewLength'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rating_skip, "method 'onViewClicked'");
    skipView = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main thread
    // handles its next posted message, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rating_positive, "method 'onViewClicked'");
    positiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rating_later, "method 'onViewClicked'");
    laterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The list views are looked up again by id and are the same view objects as those bound above;
    // listFilteringNull builds the list without null entries.
    target.mReviewList = Utils.listFilteringNull(Utils.findRequiredView(source, R.id.rating_positive, "field 'mReviewList'"), Utils.findRequiredView(source, R.id.rating_skip, "field 'mReviewList'"), Utils.findRequiredView(source, R.id.rating_review, "field 'mReviewList'"));
    target.mSuccessHideList = Utils.listFilteringNull(Utils.findRequiredView(source, R.id.rating_value, "field 'mSuccessHideList'"), Utils.findRequiredView(source, R.id.rating_later, "field 'mSuccessHideList'"), Utils.findRequiredView(source, R.id.rating_title, "field 'mSuccessHideList'"));
  }

  @Override
  public void unbind() {
    RatingDialog target = this.target;
    // Clearing target first means a second unbind throws instead of touching views that are
    // already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRatingTitle = null;
    target.mRatingMessage = null;
    target.mReview = null;
    target.mRatingValue = null;
    target.mReviewLength = null;
    target.mReviewList = null;
    target.mSuccessHideList = null;

    ((TextView) reviewView).removeTextChangedListener(reviewTextWatcher);
    reviewTextWatcher = null;
    reviewView = null;
    // Removing the click listeners drops the references they hold to the dialog.
    skipView.setOnClickListener(null);
    skipView = null;
    positiveView.setOnClickListener(null);
    positiveView = null;
    laterView.setOnClickListener(null);
    laterView = null;
  }
}
