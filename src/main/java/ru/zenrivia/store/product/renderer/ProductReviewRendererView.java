/*
 * Shows one product review per list row. The model wraps a Review, and bindView passes it to the
 * holder. The holder fills in the name, text, date and rating, and loads the avatar as a circle.
 * The click listener given to the renderer is passed to each holder it creates.
 */
package ru.zenrivia.store.product.renderer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ViewCollections;

import com.alibaba.library.SmartRatingBar;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;

import ru.zenrivia.base.ui.OnItemClickListener;
import ru.zenrivia.base.ui.renderer.RendererHolder;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererView;
import ru.zenrivia.base.ui.transform.CircleTransform;
import ru.zenrivia.base.utils.FormatUtils;
import ru.zenrivia.base.utils.ViewUtils;
import ru.zenrivia.store.R;

import shop.tornado.base.api.entities.pojo.review.Review;

public class ProductReviewRendererView
    extends RendererView<
        ProductReviewRendererView.ProductReviewRendererModel,
        ProductReviewRendererView.ProductReviewRendererHolder> {

  /**
   * Given to every holder this renderer creates; it receives the Review bound to the row.
   */
  private final OnItemClickListener<Review> mOnItemClickListener;

  public ProductReviewRendererView(
      Context context,
      @LayoutRes int layoutResId,
      OnItemClickListener<Review> onItemClickListener) {
    super(context, layoutResId);
    this.mOnItemClickListener = onItemClickListener;
  }

  @Override
  public void bindView(
      ProductReviewRendererModel model, ProductReviewRendererHolder holder, int position) {
    holder.bindData(model.getReview());
  }

  @Override
  public ProductReviewRendererHolder createViewHolder(ViewGroup parent) {
    return new ProductReviewRendererHolder(inflate(parent), mOnItemClickListener);
  }

  public static class ProductReviewRendererModel implements RendererModel {
    public static final int TYPE = R.layout.product_reviews_view_holder;

    private final Review mReview;

    public ProductReviewRendererModel(Review review) {
      this.mReview = review;
    }

    public Review getReview() {
      return mReview;
    }

    @Override
    public String getId() {
      // The review's post id is used as the row id.
      return mReview.getPostId();
    }

    @Override
    public int getType() {
      return TYPE;
    }
  }

  public class ProductReviewRendererHolder extends RendererHolder<Review> {

    @BindView(R.id.review_holder_avatar)
    ImageView mUserAvatar;
    @BindView(R.id.review_holder_user_name)
    TextView mUserName;
    @BindView(R.id.review_holder_text)
    TextView mReviewText;
    @BindView(R.id.review_holder_date)
    TextView mReviewDate;
    @BindView(R.id.review_holder_rating)
    SmartRatingBar mReviewRating;

    public ProductReviewRendererHolder(
        View itemView, OnItemClickListener<Review> onItemClickListener) {
      super(itemView, onItemClickListener);
    }

    @Override
    public void bindData(Review review) {
      super.bindData(review);

      // The name is hidden when it is empty or a single space; getName must not be null, or
      // isEmpty throws.
      boolean visibleName = !review.getName().isEmpty() && !review.getName().equals(" ");
      mUserName.setText(review.getName());
      ViewCollections.set(mUserName, ViewUtils.VISIBLE, visibleName);
      mReviewText.setText(review.getMessage());

      String longDateStr = review.getTimestamp();
      SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy", FormatUtils.LOCALE_RU);
      // The timestamp is a string of seconds, so it is multiplied by 1000 to give the milliseconds
      // that Date expects; a non-numeric value makes parseLong throw.
      Date date = new Date(Long.parseLong(longDateStr) * 1000);
      mReviewDate.setText(sdf.format(date));

      // The rating arrives as a string; parseFloat throws if it is not a number.
      mReviewRating.setRatingNum(Float.parseFloat(review.getRatingValue()));

      if(review.getAvatarUrl() != null) {
        Picasso.get().load(review.getAvatarUrl())
            .transform(new CircleTransform())
            .fit()
            .centerCrop()
            .into(mUserAvatar);
      }else {
        // Cancel any avatar load still pending from an earlier bind before showing the default
        // user icon.
        Picasso.get().cancelRequest(mUserAvatar);
        mUserAvatar.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.vector_user));
      }
    }
  }
}
