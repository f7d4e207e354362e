/*
 * Renders a product label as a list item. The model wraps a ProductLabel, taking its id from the
 * label and its type from the item layout. The view inflates that layout into a holder and binds
 * the model's label to it, along with the current mFirst flag. The holder decides which of the
 * text and the icon is visible. It then styles the text with a rounded fixed-color shape when the
 * label has a background, and otherwise with the text view's original colors and background.
 */
package ru.zenrivia.store.product.renderer.label;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ViewCollections;

import ru.zenrivia.base.ui.OnItemClickListener;
import ru.zenrivia.base.ui.renderer.RendererHolder;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererView;
import ru.zenrivia.base.utils.PixelUtils;
import ru.zenrivia.base.utils.ViewUtils;
import ru.zenrivia.store.R;

import shop.tornado.base.api.entities.pojo.product.ProductLabel;
import shop.tornado.base.api.utils.PojoUtils;

public class ProductLabelRendererView extends RendererView<ProductLabelRendererView.ProductLabelRendererModel, ProductLabelRendererView.ProductLabelHolder> {

    public ProductLabelRendererView(Context context, @LayoutRes int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void bindView(ProductLabelRendererView.ProductLabelRendererModel item,
                            ProductLabelRendererView.ProductLabelHolder holder, int updateRequest) {
        // mFirst is read at bind time, so setFirst must be called before the bindings it should
        // affect; updateRequest plays no part here.
        holder.bindData(item.getProductLabel(), mFirst);
    }

    @Override
    public ProductLabelRendererView.ProductLabelHolder createViewHolder(ViewGroup parent) {
        // Holders built here carry no click listener.
        return new ProductLabelRendererView.ProductLabelHolder(inflate(parent), null);
    }

    private boolean mFirst;

    public void setFirst(boolean pFirst) {
        mFirst = pFirst;
    }

    public static class ProductLabelRendererModel implements RendererModel {

        @LayoutRes
        public static final int TYPE = R.layout.product_label_holder;

        private final ProductLabel mProductLabel;

        public ProductLabelRendererModel(ProductLabel pProductLabel) {
            mProductLabel = pProductLabel;
        }

        public ProductLabel getProductLabel() {
            return mProductLabel;
        }

        @Override
        public String getId() {
            // A null label passed to the constructor surfaces here as a NullPointerException.
            return mProductLabel.getId();
        }

        @Override
        public int getType() {
            return TYPE;
        }
    }

    class ProductLabelHolder extends RendererHolder<ProductLabel> {

        public static final int CORNER_RADIUS = 8;

        /**
         * One shape per holder, reconfigured on each bind whose label has a background.
         */
        private final GradientDrawable mShape = new GradientDrawable();

        private ColorStateList mDefaultTextColors;

        private Drawable mDefaultBackground;

        @BindView(R.id.product_label_text)
        TextView mProductLabelText;

        @BindView(R.id.product_label_icon)
        ImageView mProductLabelIcon;

        public ProductLabelHolder(View pConvertView, OnItemClickListener<ProductLabel> pOnItemClickListener) {
            super(pConvertView, pOnItemClickListener);
        }

        public void bindData(ProductLabel pData, boolean first) {
            super.bindData(pData);
            // Text is shown only when the label has no icon
            ViewCollections.set(mProductLabelText, ViewUtils.VISIBLE, PojoUtils.isNotNull(pData.getText()) && PojoUtils.isNull(pData.getIcon()));
            ViewCollections.set(mProductLabelIcon, ViewUtils.VISIBLE, PojoUtils.isNotNull(pData.getIcon()));
            // With no text, the text view keeps whatever styling the previous bind left, but the
            // visibility rule above hides it.
            if (PojoUtils.isNotNull(pData.getText())) {
                // The defaults are captured only once, before any styling is applied. This way a
                // recycled holder rebound to a label without a background gets back the layout's
                // own colors and background instead of the white text on the shape.
                if (mDefaultTextColors == null) {
                    mDefaultTextColors = mProductLabelText.getTextColors();
                    mDefaultBackground = mProductLabelText.getBackground();
                }
                mProductLabelText.setText(pData.getText());
                if (PojoUtils.isNotNull(pData.getBackground())) {
                    int cornerRadius = PixelUtils.getPixelsFromDp(getContext(), CORNER_RADIUS);
                    mShape.setCornerRadius(cornerRadius);
                    // Only the presence of the label's background matters here: the fill is always
                    // color_assets_13 and the text is always white.
                    int color = ContextCompat.getColor(getContext(), R.color.color_assets_13);
                    mShape.setColor(color);
                    mProductLabelText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    mProductLabelText.setBackground(mShape);
                } else {
                    mProductLabelText.setTextColor(mDefaultTextColors);
                    mProductLabelText.setBackground(mDefaultBackground);
                }
            }
        }

    }

}
