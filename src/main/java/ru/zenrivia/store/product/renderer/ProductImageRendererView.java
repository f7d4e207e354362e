/*
 * Shows one product image per list item. The model wraps one image map, and bindView hands it to
 * the holder. The holder loads the large image with Picasso, or shows a padded placeholder icon
 * when there is no image. Every image view is made zoomable when the holder is created.
 */
package ru.zenrivia.store.product.renderer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;

import butterknife.BindView;

import com.squareup.picasso.Picasso;
import com.viven.imagezoom.ImageZoomHelper;

import ru.zenrivia.base.ui.renderer.RendererHolder;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererView;
import ru.zenrivia.base.utils.PixelUtils;
import ru.zenrivia.store.R;

import shop.tornado.base.api.entities.pojo.image.RestMapImage;
import shop.tornado.base.api.utils.CollectionsUtils;

public class ProductImageRendererView
    extends RendererView<
        ProductImageRendererView.ProductImageRendererModel,
        ProductImageRendererView.ProductImageRendererHolder> {

  public ProductImageRendererView(Context context, @LayoutRes int layoutResId) {
    super(context, layoutResId);
  }

  @Override
  public void bindView(
      ProductImageRendererModel model, ProductImageRendererHolder holder, int position) {
    holder.bindData(model.getMapImage());
  }

  @Override
  public ProductImageRendererHolder createViewHolder(ViewGroup parent) {
    return new ProductImageRendererHolder(inflate(parent));
  }

  public static class ProductImageRendererModel implements RendererModel {
    public static final int TYPE = R.layout.product_image_view_holder;

    private final RestMapImage mMapImage;

    public ProductImageRendererModel(RestMapImage mapImage) {
      this.mMapImage = mapImage;
    }

    RestMapImage getMapImage() {
      return mMapImage;
    }

    @Override
    public String getId() {
      // When there is no large image, the id falls back to the fixed string "image", so such items
      // all share that id.
      return mMapImage.getLarge() == null ? "image" : mMapImage.getLarge().getUrl();
    }

    @Override
    public int getType() {
      return TYPE;
    }
  }

  class ProductImageRendererHolder extends RendererHolder<RestMapImage> {

    @BindView(R.id.product_image_item)
    ImageView mProductImage;

    ProductImageRendererHolder(View itemView) {
      // No click listener is passed, so these rows report no taps.
      super(itemView, null);
      // This runs after super, which is where the image view field has been bound.
      ImageZoomHelper.setViewZoomable(mProductImage);
    }

    @Override
    public void bindData(RestMapImage productImage) {
      super.bindData(productImage);

      // The large image is loaded only when the image map is non-empty and has a large entry;
      // every other case shows the placeholder.
      if (!CollectionsUtils.wrapMapNonNull(productImage).isEmpty()
          && productImage.getLarge() != null) {
        Picasso.get().load(productImage.getLarge().getUrl()).noFade().into(mProductImage);
        // Holders are recycled, so the placeholder's padding has to be cleared before a real image
        // is shown.
        mProductImage.setPadding(0, 0, 0, 0);
      }else {
        // Cancelling the pending load keeps a late result from an earlier bind from replacing the
        // placeholder.
        Picasso.get().cancelRequest(mProductImage);
        // Adds 48dp above and below so the placeholder icon sits smaller inside the item.
        int pixelsM = PixelUtils.getPixelsFromDp(getContext(), 48);
        mProductImage.setPadding(0, pixelsM, 0, pixelsM);
        mProductImage.setImageResource(R.drawable.vector_no_image_product);
      }
    }

  }
}
