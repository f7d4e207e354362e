/*
 * Renders cart templates as list rows that show the template name and the number of products in
 * it. TemplateRendererModel wraps one CartTemplate, takes its id from the template and uses the
 * row layout as its type. createViewHolder inflates a row and gives it the click listener passed
 * to this renderer's constructor, so every holder it creates shares that one listener. bindView
 * hands the wrapped template to the holder, which fills in the text views.
 */
package ru.zenrivia.store.favorites.renderer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import ru.zenrivia.base.ui.OnItemClickListener;
import ru.zenrivia.base.ui.renderer.RendererHolder;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererView;
import ru.zenrivia.store.R;
import ru.zenrivia.store.api.entities.pojo.favorites.CartTemplate;

public class FavoriteTemplateRendererView extends
        RendererView<FavoriteTemplateRendererView.TemplateRendererModel,
                FavoriteTemplateRendererView.TemplateViewHolder> {

    private final OnItemClickListener<CartTemplate> mOnItemClickListener;

    public FavoriteTemplateRendererView(Context context, int type,
                                        OnItemClickListener<CartTemplate> listener) {
        super(context, type);
        mOnItemClickListener = listener;
    }

    public static class TemplateRendererModel implements RendererModel {

        /**
         * The row's layout resource id is also the type that getType reports for every model of
         * this kind.
         */
        public static final int TYPE = R.layout.favorites_template_view_holder;

        private final CartTemplate mTemplate;

        public TemplateRendererModel(CartTemplate template) {
            this.mTemplate = template;
        }

        public CartTemplate getTemplate() {
            return mTemplate;
        }

        @Override
        public String getId() {
            // The template is not null-checked in the constructor, so a model built with null
            // fails here, on the first getId call.
            return mTemplate.getId();
        }

        @Override
        public int getType() {
            return TYPE;
        }
    }

    @Override
    public TemplateViewHolder createViewHolder(ViewGroup parent) {
        return new TemplateViewHolder(inflate(parent), mOnItemClickListener);
    }

    @Override
    public void bindView(TemplateRendererModel model,
                         TemplateViewHolder viewHolder, int position) {
        viewHolder.bindData(model.getTemplate());
    }

    public class TemplateViewHolder extends RendererHolder<CartTemplate> {

        @BindView(R.id.fav_template_image)
        ImageView mFavTemplateImage;
        @BindView(R.id.fav_template_text)
        TextView mFavTemplateText;
        @BindView(R.id.badge)
        TextView mBadgeText;

        public TemplateViewHolder(View itemView,
                                  OnItemClickListener<CartTemplate> listener) {
            super(itemView, listener);
        }

        @Override
        public void bindData(CartTemplate data) {
            // The base holder is called first, then the name and product count are written. The
            // image view is left as the layout sets it.
            super.bindData(data);
            mFavTemplateText.setText(data.getName());
            // The count is turned into a String because setText with an int would be read as a
            // string resource id. For example, a template with 3 products shows "3". getProducts
            // must not return null.
            mBadgeText.setText(String.valueOf(data.getProducts().size()));
        }
    }
}
