/*
 * Renders category rows for a renderer-based list and tracks a single selected row by adapter
 * index. Each CategoryModel carries a layout id as its view type, so the horizontal and vertical
 * variants reuse one holder class with different layouts. bindView passes each row's index against
 * mSelectedPosition into the holder, which sets the name, loads or resets the icon, and switches
 * the selected background and close icon. Callers change the selection through setSelectedPosition
 * and must rebind the affected rows themselves, because nothing here refreshes the list.
 */
package ru.zenrivia.store.category.renderer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ViewCollections;

import com.squareup.picasso.Picasso;

import ru.zenrivia.base.ui.OnItemClickListener;
import ru.zenrivia.base.ui.renderer.RendererHolder;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererView;
import ru.zenrivia.base.utils.ViewUtils;
import ru.zenrivia.store.R;
import shop.tornado.base.api.utils.CollectionsUtils;

import shop.tornado.base.api.entities.pojo.category.Category;
import shop.tornado.base.api.entities.pojo.image.RestImage;

public class CategoryRendererView extends RendererView<CategoryRendererView.CategoryModel, CategoryRendererView.CategoryViewHolder> {

    /**
     * Passed to every holder this renderer creates, so all rows report clicks to the same
     * listener.
     */
    private final OnItemClickListener<Category> mOnItemClickListener;

    /**
     * Set to -1 when no row is selected. Only one row can be selected at a time.
     */
    private int mSelectedPosition = -1;

    public CategoryRendererView(Context context, int viewType, OnItemClickListener<Category> onItemClickListener) {
        super(context, viewType);
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void bindView(CategoryModel item, CategoryViewHolder holder, int index) {
        // A row counts as selected only when its adapter index equals the stored position.
        holder.bindData(item.getCategory(), mSelectedPosition == index);
    }

    @Override
    public CategoryViewHolder createViewHolder(ViewGroup parent) {
        return new CategoryViewHolder(inflate(parent), mOnItemClickListener);
    }

    public void setSelectedPosition(int position) {
        // This toggles the selection. With 3 selected, calling it with 3 clears it to -1, and
        // calling it with 5 moves it to 5.
        mSelectedPosition = mSelectedPosition == position ? -1 : position;
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public boolean isSelected() {
        return mSelectedPosition != -1;
    }

    public static class CategoryModel implements RendererModel {
        /**
         * The layout resource id doubles as the view type, which keeps the types of the two model
         * classes distinct.
         */
        public static final int TYPE = R.layout.category_view_holder;

        private final Category mCategory;

        public CategoryModel(Category category) {
            mCategory = category;
        }

        Category getCategory() {
            return mCategory;
        }

        @Override
        public String getId() {
            // Dereferences the category, so a model built with null fails here.
            return mCategory.getId();
        }

        @Override
        public int getType() {
            return TYPE;
        }
    }

    public static class CategoryVerticalModel extends CategoryModel {
        /**
         * Overrides TYPE and getType so this model inflates the vertical layout while sharing the
         * same holder and binding.
         */
        public static final int TYPE = R.layout.category_vertical_view_holder;

        public CategoryVerticalModel(Category category) {
            super(category);
        }

        @Override
        public int getType() {
            return TYPE;
        }
    }

    /**
     * The holder is an inner class so it can read the renderer's context when it falls back to the
     * default icon.
     */
    public class CategoryViewHolder extends RendererHolder<Category> {

        @BindView(R.id.category_icon)
        ImageView mCategoryIcon;

        @BindView(R.id.category_name)
        TextView mCategoryName;

        @Nullable
        @BindView(R.id.category_close_icon)
        ImageView mCategoryCloseIcon;

        @Nullable
        @BindView(R.id.category_background_selected)
        View mCategoryBackground;

        public CategoryViewHolder(View itemView, OnItemClickListener<Category> onItemClickListener) {
            super(itemView, onItemClickListener);
        }

        @Override
        public void bindData(Category data) {
            super.bindData(data);
            // Sets the name first, before the image branch, so the text is always refreshed even
            // when no image is available.
            mCategoryName.setText(data.getName());

            // A null main image is wrapped as empty, so rows without an image take the fallback
            // branch.
            if (!CollectionsUtils.wrapMapNonNull(data.getMainImage()).isEmpty()) {
                RestImage image = data.getMainImage().getSmall();
                Picasso.get().load(image.getUrl())
                        .fit()
                        .centerCrop()
                        .into(mCategoryIcon);
            } else {
                // Cancels any pending load for this ImageView, so a recycled row does not later
                // receive the previous category's image over the placeholder.
                Picasso.get().cancelRequest(mCategoryIcon);
                mCategoryIcon.setImageDrawable(ContextCompat.getDrawable(CategoryRendererView.this.getContext(), R.drawable.vector_category_icon));
            }
        }

        public void bindData(Category data, boolean isSelected) {
            bindData(data);

            // The selected background exists only in some layouts, so it is updated only when it
            // was bound.
            if (mCategoryBackground != null) {
                mCategoryBackground.setBackgroundResource(isSelected ? R.drawable.background_category_selected : R.drawable.background_category);
            }

            if (mCategoryCloseIcon != null) {
                // The close icon's visibility follows isSelected through the ViewUtils.VISIBLE
                // setter.
                ViewCollections.set(mCategoryCloseIcon, ViewUtils.VISIBLE, isSelected);
            }
        }
    }
}
