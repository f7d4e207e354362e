/*
 * Binds OrderReviewActivity's views by id and wires its two click handlers, then undoes both on
 * unbind. The constructor looks up each required view from the given root, the window decor view
 * by default, and assigns it to the activity field. The Done button and the create-photo view get
 * debouncing listeners that call onClickDone and onClickCreatePhoto. unbind must run once after
 * binding: it nulls the target fields, removes the listeners, then lets the base class release its
 * own bindings.
 */
package ru.zenrivia.store.order.review;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.zenrivia.store.R;
import ru.zenrivia.store.navigation.BaseStoreActivity_ViewBinding;

public class OrderReviewActivity_ViewBinding extends BaseStoreActivity_ViewBinding {
  private OrderReviewActivity target;

  private View orderReviewDoneView;

  private View orderReviewCreatePhotoView;

  @UiThread
  public OrderReviewActivity_ViewBinding(OrderReviewActivity target) {
    // Uses the activity's decor view as the search root, so views anywhere in the window can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderReviewActivity_ViewBinding(final OrderReviewActivity target, View source) {
    // The base class binds its own views first.
    super(target, source);

    this.target = target;

    target.mOrderReviewRateText = Utils.findRequiredViewAsType(source, R.id.order_review_rate_text, "field 'mOrderReviewRateText'", EditText.class);
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.order_review_root, "field 'mRoot'", ConstraintLayout.class);
    target.mPhoto1 = Utils.findRequiredViewAsType(source, R.id.order_review_photo1, "field 'mPhoto1'", ImageView.class);
    target.mPhoto2 = Utils.findRequiredViewAsType(source, R.id.order_review_photo2, "field 'mPhoto2'", ImageView.class);
    target.mOrderReviewRateGroup = Utils.findRequiredViewAsType(source, R.id.order_review_rate_group, "field 'mOrderReviewRateGroup'", RadioGroup.class);
    // The Done view is looked up once and serves both as the field and as the click target; the
    // description names both uses for the error raised when the id is missing.
    View view = Utils.findRequiredView(source, R.id.order_review_done, "field 'mOrderReviewDone' and method 'onClickDone'");
    target.mOrderReviewDone = Utils.castView(view, R.id.order_review_done, "field 'mOrderReviewDone'", Button.class);
    orderReviewDoneView = view;
    // DebouncingOnClickListener drops clicks that come too close to an earlier one, so a fast
    // double tap calls onClickDone once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDone();
      }
    });
    target.mOrderReviewProgress = Utils.findRequiredViewAsType(source, R.id.order_review_progress, "field 'mOrderReviewProgress'", ProgressBar.class);
    // The create-photo view has no field and is kept here only so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.order_review_create_photo, "method 'onClickCreatePhoto'");
    orderReviewCreatePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCreatePhoto();
      }
    });
  }

  @Override
  public void unbind() {
    OrderReviewActivity target = this.target;
    // A second unbind fails at once, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOrderReviewRateText = null;
    target.mRoot = null;
    target.mPhoto1 = null;
    target.mPhoto2 = null;
    target.mOrderReviewRateGroup = null;
    target.mOrderReviewDone = null;
    target.mOrderReviewProgress = null;

    orderReviewDoneView.setOnClickListener(null);
    orderReviewDoneView = null;
    orderReviewCreatePhotoView.setOnClickListener(null);
    orderReviewCreatePhotoView = null;

    super.unbind();
  }
}
