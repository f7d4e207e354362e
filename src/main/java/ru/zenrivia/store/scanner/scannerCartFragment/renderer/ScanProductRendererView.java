/*
 * Renders one scanned product as a list row. The renderer inflates the row layout and wraps it in
 * a ScanGoProductViewHolder. On each bind it hands the holder a ScanGoProductRendererModel that
 * wraps the ScanGoProduct. The holder fills in the name, the amount with its unit, the subtotal,
 * the old price and the discount, then chooses the image source and how the rating is shown. It
 * routes row taps and like toggles to the shared click listener, and a long press slides the swipe
 * layout by 90 dp. Holders are reused for other rows, so each bind resets visibility, padding and
 * pending image loads rather than assuming a fresh view.
 */
package ru.zenrivia.store.scanner.scannerCartFragment.renderer;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ViewCollections;

import com.alibaba.library.SmartRatingBar;
import com.squareup.picasso.Picasso;

import java.util.List;

import ru.zenrivia.base.ui.CustomRadioGroup;
import ru.zenrivia.base.ui.OnViewsClickListener;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererView;
import ru.zenrivia.base.ui.renderer.RendererViewsHolder;
import ru.zenrivia.base.utils.FormatUtils;
import ru.zenrivia.base.utils.PixelUtils;
import ru.zenrivia.base.utils.ViewUtils;
import ru.zenrivia.store.R;
import shop.tornado.base.api.utils.CollectionsUtils;
import ru.zenrivia.store.api.utils.PojoUtils;
import ru.rambler.libs.swipe_layout.SwipeLayout;

import shop.tornado.base.api.entities.pojo.image.RestImage;
import shop.tornado.base.api.entities.pojo.product.Product;
import shop.tornado.base.api.entities.pojo.scango.ScanGoProduct;

public class ScanProductRendererView extends RendererView<ScanProductRendererView.ScanGoProductRendererModel, ScanProductRendererView.ScanGoProductViewHolder> {

    /**
     * Passed to every holder this renderer creates, so all rows report their clicks to the same
     * listener.
     */
    private final OnViewsClickListener<ScanGoProduct> mOnItemClickListener;

    public ScanProductRendererView(Context context, int viewType, OnViewsClickListener<ScanGoProduct> onClickListener) {
        super(context, viewType);
        mOnItemClickListener = onClickListener;
    }

    /**
     * Uses the model overload of bindData. That overload binds the text fields and also loads the
     * image and rating, whereas the plain ScanGoProduct overload leaves the image and rating
     * untouched.
     */
    @Override
    public void bindView(ScanGoProductRendererModel model, ScanGoProductViewHolder viewsHolder, int position) {
        viewsHolder.bindData(model);
    }

    @Override
    public ScanGoProductViewHolder createViewHolder(ViewGroup parent) {
        // inflate comes from the base renderer. The new holder receives the stored listener, so
        // every row shares it.
        return new ScanGoProductViewHolder(inflate(parent), mOnItemClickListener);
    }

    /**
     * Row model that pairs a ScanGoProduct with the row layout. The layout resource id doubles as
     * the view type, and the product GUID serves as the row id.
     */
    public static class ScanGoProductRendererModel implements RendererModel {

        public static final int TYPE = R.layout.product_order_holder;

        /**
         * Product
         */
        private final ScanGoProduct mScanGoProduct;

        /**
         * Package-private, so only code in this package creates models. The product is stored as
         * given, and getId dereferences it, so it must not be null.
         */
        ScanGoProductRendererModel(ScanGoProduct product) {
            mScanGoProduct = product;
        }

        public ScanGoProduct getScanGoProduct() {
            return mScanGoProduct;
        }

        @Override
        public String getId() {
            return mScanGoProduct.getGuid();
        }

        @Override
        public int getType() {
            return TYPE;
        }
    }

    /**
     * A non-static inner class, so it can call the outer renderer's getContext for dp-to-pixel
     * conversions.
     */
    public class ScanGoProductViewHolder extends RendererViewsHolder<ScanGoProduct> {

        @BindView(R.id.product_holder_root)
        ViewGroup mProductHolderRoot;
        @Nullable
        @BindView(R.id.product_swipe_root)
        SwipeLayout mProductSwipeRoot;

        @SuppressWarnings("WeakerAccess")
        @BindView(R.id.product_discount)
        TextView mProductDiscount;
        @Nullable
        @BindView(R.id.product_allow_shipments)
        TextView mProductAllowShipments;
        @BindView(R.id.product_image)
        ImageView mProductImage;
        @BindView(R.id.product_name)
        TextView mProductName;
        @Nullable
        @BindView(R.id.product_price_old)
        TextView mProductPriceOld;
        @BindView(R.id.product_price)
        TextView mProductPrice;
        @BindView(R.id.product_count)
        TextView mProductCount;
        @SuppressWarnings("WeakerAccess")
        @Nullable
        @BindView(R.id.product_rating)
        SmartRatingBar mProductRating;

        @Nullable
        @BindView(R.id.product_like)
        CheckBox mProductLike;
        @Nullable
        @BindView(R.id.product_cart)
        ImageView mProductCart;

        @Nullable
        @BindView(R.id.delete_product)
        ImageView mProductDelete;

        @Nullable
        @BindView(R.id.product_amount_plus)
        ImageButton mProductAmountPlus;
        @Nullable
        @BindView(R.id.product_amount)
        TextView mProductAmount;
        @Nullable
        @BindView(R.id.product_amount_minus)
        ImageButton mProductAmountMinus;
        @Nullable
        @BindView(R.id.product_weight)
        TextView mProductWeight;
        @Nullable
        @BindView(R.id.product_warehouse_amount)
        TextView mProductWarehouseAmount;

        @Nullable
        @BindView(R.id.product_vertical_anim_container_1)
        ViewGroup mVerticalAnimationContainer1;

        @BindViews({R.id.product_amount_plus, R.id.product_amount, R.id.product_amount_minus, R.id.product_divider, R.id.product_weight})
        List<View> mAmountViews;
        @BindViews({R.id.product_like, R.id.product_cart})
        List<View> mRightViews;
        @BindViews({R.id.product_divider, R.id.product_weight})
        List<View> mWeightViews;

        @Nullable
        @BindView(R.id.product_pack)
        CustomRadioGroup mProductPack;

        @Nullable
        @BindView(R.id.product_count_root)
        RelativeLayout mProductCountRoot;

        @Nullable
        @BindView(R.id.product_count_pack_root)
        RelativeLayout mProductCountPerPack;

        @Nullable
        @BindView(R.id.product_count_text)
        TextView mProductCountText;

        @Nullable
        @BindView(R.id.product_count_per_pack_text)
        TextView mProductCountPerPackText;

        @Nullable
        @BindView(R.id.product_amount_root)
        ViewGroup mProductAmountRoot;

        /**
         * When true, a rating bar that should be hidden is forced to INVISIBLE, which keeps its
         * space in the layout.
         */
        private boolean mVertical;

        public ScanGoProductViewHolder(View itemView, OnViewsClickListener<ScanGoProduct> clickListener) {
            super(itemView, clickListener);
            // The holder constructor dereferences mProductHolderRoot right after the super call,
            // so the views must already be bound when that call returns.
            mProductHolderRoot.setOnClickListener(this::onItemClick);
            // Returning true consumes the long press, so the ordinary click does not also fire
            // after it.
            mProductHolderRoot.setOnLongClickListener(v -> {
                showDeleteButton(mProductSwipeRoot);
                return true;
            });
            if (mProductLike != null) {
                // Fires on every checked change, in either direction. It reports the checkbox
                // itself as the clicked view, together with the holder's current data and adapter
                // position, which lets the listener tell a like toggle apart from a row tap.
                mProductLike.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    getOnClickListener().onItemClick(buttonView, getData(), getAdapterPosition());
                });
            }

            if (mProductPack != null) {
                // Mirrors the checked radio button into the selected state of the two option
                // blocks. Checking product_count_radio selects the count root and text and
                // deselects the per-pack ones; product_count_pack_radio does the reverse. Any
                // other id deselects all four.
                mProductPack.setOnCheckedChangeListener(new CustomRadioGroup.OnCheckedChangeListener() {
                    @Override public void onCheckedChanged(CustomRadioGroup group, int checkedId) {
                        if (mProductCountRoot != null) {
                            mProductCountRoot.setSelected(checkedId == R.id.product_count_radio);
                        }

                        if (mProductCountText != null) {
                            mProductCountText.setSelected(checkedId == R.id.product_count_radio);
                        }

                        if (mProductCountPerPack != null) {
                            mProductCountPerPack.setSelected(checkedId == R.id.product_count_pack_radio);
                        }

                        if (mProductCountPerPackText != null) {
                            mProductCountPerPackText.setSelected(checkedId == R.id.product_count_pack_radio);
                        }

                    }

                    @Override public void onCheckedTap(int checkedId) {

                    }
                });
            }
        }

        @Override
        public void bindData(ScanGoProduct scanGoProduct) {
            super.bindData(scanGoProduct);
            Product product = scanGoProduct.getProduct();
            mProductName.setText(scanGoProduct.getName());
            // Shows the formatted amount, then a space, then the unit text. The price field shows
            // the line subtotal, not a unit price.
            mProductCount.setText(String.format("%s %s", FormatUtils.formatWeight(scanGoProduct.getAmount()), scanGoProduct.getUnit()));
            mProductPrice.setText(FormatUtils.formatPrice(scanGoProduct.getSubtotal()));

            if (mProductPriceOld != null) {
                // A missing old price gets empty text as well as being hidden, so a reused row
                // never shows the previous product's old price.
                mProductPriceOld.setText(PojoUtils.isNull(scanGoProduct.getOldPrice())
                        ? "" : FormatUtils.formatOldPrice(scanGoProduct.getOldPrice()));

                ViewCollections.set(mProductPriceOld, ViewUtils.VISIBLE, PojoUtils.isNotNull(scanGoProduct.getOldPrice()));
            }

            if (mProductDiscount != null) {
                if (PojoUtils.isNotNull(product)) {
                    // The text is set whenever a product exists: a discount of 15 becomes -15%,
                    // since %% is a literal percent sign. The badge is shown only for a discount
                    // above zero, so a zero discount leaves the text set but the badge hidden.
                    mProductDiscount.setText(String.format("-%s%%", product.getDiscount()));
                }

                ViewCollections.set(mProductDiscount, ViewUtils.VISIBLE, PojoUtils.isNotNull(product) && product.getDiscount() != null && product.getDiscount().intValue() > 0);
            }

            if (mProductAllowShipments != null) {
                // The shipments label and the pack selector are hidden on every bind, whatever the
                // product data says.
                ViewCollections.set(mProductAllowShipments, ViewUtils.VISIBLE, false);
            }

            if (mProductPack != null) {
                ViewCollections.set(mProductPack, ViewUtils.VISIBLE, false);
            }
        }

        /**
         * Binds the text through the other overload first, then the image and rating, both of
         * which need the Product. A ScanGoProduct without a Product gets the placeholder image and
         * a hidden rating.
         */
        public void bindData(ScanGoProductRendererModel model) {
            ScanGoProduct scanGoProduct = model.getScanGoProduct();
            Product product = scanGoProduct.getProduct();

            bindData(scanGoProduct);
            // Padding is cleared on every bind because the placeholder branch adds vertical
            // padding. Without this reset, that padding would carry over to the next product shown
            // in this reused view.
            mProductImage.setPadding(0, 0, 0, 0);
            if (PojoUtils.isNotNull(product)) {
                // Image source priority: first the small variant of the main image when the main
                // image data is non-empty, then the plain image URL, then the bundled placeholder.
                // fit and centerCrop scale the loaded image to fill the view's bounds.
                if (!CollectionsUtils.wrapMapNonNull(product.getMainImage()).isEmpty()) {
                    RestImage image = product.getMainImage().getSmall();
                    Picasso.get()
                            .load(image.getUrl())
                            .fit().centerCrop()
                            .into(mProductImage);
                } else if (product.getImageUrl() != null) {
                    Picasso.get()
                            .load(product.getImageUrl())
                            .fit().centerCrop()
                            .into(mProductImage);
                } else {
                    // 16 dp of top and bottom padding shrinks the placeholder inside the image
                    // box. cancelRequest runs first so that an earlier Picasso load for this view
                    // cannot replace the placeholder when it finishes.
                    int padding = PixelUtils.getPixelsFromDp(ScanProductRendererView.this.getContext(), 16);

                    Picasso.get().cancelRequest(mProductImage);
                    mProductImage.setPadding(0, padding, 0, padding);
                    mProductImage.setImageResource(R.drawable.vector_no_image_product);
                }

                if (mProductRating != null) {
                    // Only a positive rating is shown. Zero or a negative value resets the bar to
                    // 0 and hides it, and in vertical mode the hidden bar is then switched to
                    // INVISIBLE.
                    boolean visible = product.getRating() > 0.0;

                    if (visible) {
                        mProductRating.setRatingNum((float) product.getRating());
                    } else {
                        mProductRating.setRatingNum(0f);
                    }

                    ViewCollections.set(mProductRating, ViewUtils.VISIBLE, visible);

                    if (mVertical && !visible) {
                        mProductRating.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                // Without a product, only the placeholder is shown and the rating is reset to 0
                // and hidden.
                int padding = PixelUtils.getPixelsFromDp(ScanProductRendererView.this.getContext(), 16);

                Picasso.get().cancelRequest(mProductImage);
                mProductImage.setPadding(0, padding, 0, padding);
                mProductImage.setImageResource(R.drawable.vector_no_image_product);

                if (mProductRating != null) {
                    mProductRating.setRatingNum(0f);
                    ViewCollections.set(mProductRating, ViewUtils.VISIBLE, false);
                    if (mVertical) {
                        mProductRating.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

        /**
         * Animates the swipe layout's offset property through its setter, at constant speed over
         * 150 ms, to -90 dp converted to pixels. Because only one value is given, ObjectAnimator
         * reads the start value from the property's current getter.
         */
        private void showDeleteButton(SwipeLayout swipeLayout) {
            ObjectAnimator objectAnimator = new ObjectAnimator();
            objectAnimator.setTarget(swipeLayout);
            objectAnimator.setPropertyName("offset");
            objectAnimator.setInterpolator(new LinearInterpolator());
            objectAnimator.setIntValues(-PixelUtils.getPixelsFromDp(ScanProductRendererView.this.getContext(), 90));
            objectAnimator.setDuration(150);
            objectAnimator.start();
        }

    }

}
