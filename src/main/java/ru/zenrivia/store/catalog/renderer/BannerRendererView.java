/*
 * Renders promotional banners as list items: the renderer turns a BannerRendererModel into a
 * holder bound to one Banner, and the holder loads the banner image with Picasso. The click
 * listener given to the renderer is handed to every holder it creates. The model's type is the
 * holder's layout resource, so the same value identifies both the view type and the layout.
 */
package ru.zenrivia.store.catalog.renderer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.squareup.picasso.Picasso;

import ru.zenrivia.base.ui.OnItemClickListener;
import ru.zenrivia.base.ui.renderer.RendererHolder;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererView;
import ru.zenrivia.store.R;
import ru.zenrivia.store.api.entities.pojo.categories.Banner;

public class BannerRendererView extends RendererView<BannerRendererView.BannerRendererModel, BannerRendererView.BannerRendererHolder> {

    /**
     * Shared by all holders this renderer creates; it may be null, since the holder accepts a
     * nullable listener.
     */
    private OnItemClickListener<Banner> mClickListener;

    public BannerRendererView(@NonNull Context context,
                              int viewType,
                              OnItemClickListener<Banner> clickListener) {
        super(context, viewType);
        mClickListener = clickListener;
    }

    @Override
    public void bindView(BannerRendererModel model, BannerRendererHolder viewHolder, int position) {
        viewHolder.bindData(model.getBanner());
    }

    @Override
    public BannerRendererHolder createViewHolder(ViewGroup parent) {
        // Inflates a fresh item view for each holder and passes along the same click listener.
        return new BannerRendererHolder(inflate(parent), mClickListener);
    }

    public static class BannerRendererModel implements RendererModel {

        /**
         * The layout resource id doubles as the view type, so a model reports the same value the
         * renderer was registered with.
         */
        public static final int TYPE = R.layout.category_banner_view_holder;

        private final Banner mBanner;

        public BannerRendererModel(Banner banner) {
            mBanner = banner;
        }

        Banner getBanner() {
            return mBanner;
        }

        @Override
        public String getId() {
            // The list's identity for a banner model is the banner's own id, so two models holding
            // the same banner count as one item.
            return mBanner.getId();
        }

        @Override
        public int getType() {
            return TYPE;
        }
    }

    class BannerRendererHolder extends RendererHolder<Banner> {
        @BindView(R.id.category_banner_image)
        ImageView mBannerImageView;

        BannerRendererHolder(View itemView, @Nullable OnItemClickListener<Banner> onItemClickListener) {
            super(itemView, onItemClickListener);
        }

        @Override
        public void bindData(Banner banner) {
            // The base holder receives the banner before the image is requested.
            super.bindData(banner);
            // fit() waits until the image view has been measured and resizes to its bounds, and
            // centerCrop() fills those bounds and trims the overflow, so banners of any aspect
            // ratio fill the slot.
            Picasso.get()
                    .load(banner.getImageUrl())
                    .fit()
                    .centerCrop()
                    .into(mBannerImageView);
        }
    }
}
