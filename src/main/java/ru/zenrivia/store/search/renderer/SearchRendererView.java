/*
 * Renders one search row. bindView takes the SearchItem out of a SearchModel and passes it to the
 * holder, which sets the text and picks the icon. The holder remembers the image its inflated
 * layout first showed and puts it back for non-local items. A reused holder can still carry the
 * previous-search icon from an earlier local item, and this undoes that. The OnItemClickListener
 * given to the renderer is handed on to each RendererHolder.
 */
package ru.zenrivia.store.search.renderer;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import ru.zenrivia.store.api.entities.pojo.search.SearchItem;

public class SearchRendererView extends RendererView<SearchRendererView.SearchModel, SearchRendererView.SearchHolder> {

    private final OnItemClickListener<SearchItem> mOnItemClickListener;

    public SearchRendererView(final Context context,
                                    final int layout,
                                    final OnItemClickListener<SearchItem> onItemClickListener) {
        super(context, layout);
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void bindView(SearchModel model, SearchHolder holder, int position) {
        holder.bindData(model.getSearchItem());
    }

    @Override
    public SearchHolder createViewHolder(ViewGroup parent) {
        return new SearchHolder(inflate(parent), mOnItemClickListener);
    }

    public class SearchHolder extends RendererHolder<SearchItem> {

        @BindView(R.id.search_holder_image)
        ImageView mSearchHolderImage;

        @BindView(R.id.search_holder_text)
        TextView mSearchHolderText;

        private Drawable mDefaultImage;
        /**
         * Keeps track of whether the layout's image was saved, so the capture below happens only
         * once per holder.
         */
        private boolean mDefaultImageSaved;

        public SearchHolder(View itemView, OnItemClickListener<SearchItem> mOnItemClickListener) {
            super(itemView, mOnItemClickListener);
        }

        @Override
        public void bindData(SearchItem data) {
            super.bindData(data);
            mSearchHolderText.setText(data.getText());
            // The first bind runs before any setImageResource call, so it stores the layout's
            // original drawable. The flag stops later binds from saving the previous-search icon
            // as the default.
            if (!mDefaultImageSaved) {
                mDefaultImage = mSearchHolderImage.getDrawable();
                mDefaultImageSaved = true;
            }
            // Local items get the previous-search icon; other items get the layout's original image.
            if (data.isLocal()) {
                mSearchHolderImage.setImageResource(R.drawable.vector_search_previous);
            } else {
                // This can be null if the layout set no image, which leaves the view empty.
                mSearchHolderImage.setImageDrawable(mDefaultImage);
            }
        }
    }

    public static class SearchModel implements RendererModel {

        public static final int TYPE = R.layout.search_holder;

        /**
         * The row's data, exposed through getSearchItem and used for the id.
         */
        private final SearchItem mSearchEntity;

        public SearchModel(SearchItem entity) {
            mSearchEntity = entity;
        }

        public SearchItem getSearchItem() {
            return mSearchEntity;
        }

        @Override
        public String getId() {
            // The row id is the item's id turned to text, so an item with id 42 gives "42".
            return String.valueOf(mSearchEntity.getId());
        }

        @Override
        public int getType() {
            return SearchModel.TYPE;
        }
    }
}
