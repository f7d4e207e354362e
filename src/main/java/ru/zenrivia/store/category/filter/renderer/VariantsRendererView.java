/*
 * Renders each filter variant as a checkbox row and reports user taps through
 * OnViewsClickListener. VariantRendererModel wraps a Variant and uses its variant id as the item
 * id and the variant_holder layout as the view type. bindView passes the Variant to the holder,
 * which sets the check state, label and enabled look, and installs a change listener that forwards
 * only presses. Gray text marks a disabled variant, and the listener later reads that colour back.
 */
package ru.zenrivia.store.category.filter.renderer;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import butterknife.BindView;

import java.util.List;

import ru.zenrivia.base.ui.OnViewsClickListener;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererView;
import ru.zenrivia.base.ui.renderer.RendererViewsHolder;
import ru.zenrivia.store.R;
import ru.zenrivia.store.api.entities.pojo.categories.filters.Variant;

public class VariantsRendererView extends RendererView<VariantsRendererView.VariantRendererModel, VariantsRendererView.VariantRendererHolder> {

    private final OnViewsClickListener<Variant> mOnViewsClickListener;
    private List<Variant> mCheckedVariant;

    public VariantsRendererView(Context context,
                                int layoutId,
                                OnViewsClickListener<Variant> onViewsClickListener) {
        super(context, layoutId);
        mOnViewsClickListener = onViewsClickListener;
    }

    @Override
    public void bindView(VariantRendererModel variantRendererModel, VariantRendererHolder variantRendererHolder, int position) {
        variantRendererHolder.bindData(variantRendererModel.getVariant());
    }

    @Override
    public VariantRendererHolder createViewHolder(ViewGroup parent) {
        return new VariantRendererHolder(inflate(parent), mOnViewsClickListener);
    }

    public static class VariantRendererModel implements RendererModel {
        public static final int TYPE = R.layout.variant_holder;

        private final Variant mVariant;

        public VariantRendererModel(Variant variant) {
            mVariant = variant;
        }

        public Variant getVariant() {
            return mVariant;
        }

        @Override
        public String getId() {
            return mVariant.getVariantId();
        }

        @Override
        public int getType() {
            return TYPE;
        }
    }

    public class VariantRendererHolder extends RendererViewsHolder<Variant> {

        @BindView(R.id.variants)
        CheckBox mVariants;

        public VariantRendererHolder(View itemView, OnViewsClickListener<Variant> onItemClickListener) {
            super(itemView, onItemClickListener);
        }

        @Override
        public void bindData(Variant data) {
            super.bindData(data);

            mVariants.setChecked(data.isChecked());
            mVariants.setText(data.getVariantName());
            // setChecked above runs while the previous bind's listener may still be attached. The
            // isPressed test keeps such programmatic changes from being reported, so only touches
            // reach the click listener.
            mVariants.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (buttonView.isPressed()) {
                    //noinspection unchecked
                    getOnClickListener().onItemClick(buttonView, getData(), getAdapterPosition());

                    // Gray text marks a disabled variant, so once the user unchecks it, it stops
                    // being clickable and cannot be checked again. Any other change leaves the
                    // checkbox clickable.
                    if (mVariants.getCurrentTextColor() == Color.GRAY && !isChecked) {
                        mVariants.setClickable(false);
                    } else {
                        mVariants.setClickable(true);
                    }
                }
            });

            // Both branches set the colour and clickability, so a recycled row never keeps a
            // previous variant's disabled look.
            if (data.getDisabled()) {
                mVariants.setTextColor(Color.GRAY);
                mVariants.setClickable(false);
            } else {
                mVariants.setTextColor(Color.BLACK);
                mVariants.setClickable(true);
            }
        }
    }
}
