/*
 * Finds the avatar, user name, text, date and rating views of one review row by id and stores them
 * in the holder's fields. unbind nulls all five fields; after the first call, unbind throws.
 */
package ru.zenrivia.store.product.renderer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alibaba.library.SmartRatingBar;

import ru.zenrivia.store.R;

public class ProductReviewRendererView$ProductReviewRendererHolder_ViewBinding implements Unbinder {
  private ProductReviewRendererView.ProductReviewRendererHolder target;

  @UiThread
  public ProductReviewRendererView$ProductReviewRendererHolder_ViewBinding(
      ProductReviewRendererView.ProductReviewRendererHolder target, View source) {
    this.target = target;

    target.mUserAvatar = Utils.findRequiredViewAsType(source, R.id.review_holder_avatar, "field 'mUserAvatar'", ImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.review_holder_user_name, "field 'mUserName'", TextView.class);
    target.mReviewText = Utils.findRequiredViewAsType(source, R.id.review_holder_text, "field 'mReviewText'", TextView.class);
    target.mReviewDate = Utils.findRequiredViewAsType(source, R.id.review_holder_date, "field 'mReviewDate'", TextView.class);
    // The rating view has to be a SmartRatingBar; findRequiredViewAsType throws if the view with
    // this id is of a different class.
    target.mReviewRating = Utils.findRequiredViewAsType(source, R.id.review_holder_rating, "field 'mReviewRating'", SmartRatingBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductReviewRendererView.ProductReviewRendererHolder target = this.target;
    // A null target means the bindings are already gone, so the repeat call throws instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserAvatar = null;
    target.mUserName = null;
    target.mReviewText = null;
    target.mReviewDate = null;
    target.mReviewRating = null;
  }
}
