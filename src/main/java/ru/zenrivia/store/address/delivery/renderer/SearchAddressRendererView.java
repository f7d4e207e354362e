package ru.zenrivia.store.address.delivery.renderer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ViewCollections;

import com.yandex.mapkit.search.SuggestItem;

import ru.zenrivia.base.ui.OnItemClickListener;
import ru.zenrivia.base.ui.renderer.RendererHolder;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererView;
import ru.zenrivia.base.utils.ViewUtils;
import ru.zenrivia.store.R;

/**
 * Рендерер подсказки адреса: название (улица, дом) и подпись (город). Нажатие на строку
 * передаёт подсказку слушателю.
 */
public class SearchAddressRendererView extends RendererView<SearchAddressRendererView.SearchAddressRendererModel,
        SearchAddressRendererView.SearchAddressHolder> {

    private final OnItemClickListener<SuggestItem> mOnItemClickListener;

    /**
     * The layout must hold android:id/text1 and android:id/text2, as simple_dropdown_item_2line
     * does, and must be the layout the models report as their type.
     */
    public SearchAddressRendererView(Context context, int layoutId,
                                     OnItemClickListener<SuggestItem> onItemClickListener) {
        super(context, layoutId);
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public SearchAddressHolder createViewHolder(ViewGroup parent) {
        return new SearchAddressHolder(inflate(parent), mOnItemClickListener);
    }

    @Override
    public void bindView(SearchAddressRendererModel model, SearchAddressHolder holder, int position) {
        holder.bindData(model.getSuggestItem());
    }

    /**
     * Модель подсказки адреса
     */
    public static class SearchAddressRendererModel implements RendererModel {
        public static final int TYPE = R.layout.simple_dropdown_item_2line;

        private final SuggestItem mSuggestItem;

        public SearchAddressRendererModel(SuggestItem suggestItem) {
            mSuggestItem = suggestItem;
        }

        public SuggestItem getSuggestItem() {
            return mSuggestItem;
        }

        /**
         * The URI names the place, so two suggestions for the same place count as one item.
         */
        @Override
        public String getId() {
            return mSuggestItem.getUri();
        }

        @Override
        public int getType() {
            return TYPE;
        }
    }

    static class SearchAddressHolder extends RendererHolder<SuggestItem> {
        @BindView(android.R.id.text1)
        TextView mTitle;
        @BindView(android.R.id.text2)
        TextView mSubtitle;

        SearchAddressHolder(View itemView, OnItemClickListener<SuggestItem> onItemClickListener) {
            super(itemView, onItemClickListener);
        }

        @Override
        public void bindData(SuggestItem item) {
            super.bindData(item);
            mTitle.setText(item.getTitle().getText());
            // A suggestion may come without a subtitle; the line is then hidden, not left with the
            // text of a recycled row.
            boolean hasSubtitle = item.getSubtitle() != null;
            ViewCollections.set(mSubtitle, ViewUtils.VISIBLE, hasSubtitle);
            mSubtitle.setText(hasSubtitle ? item.getSubtitle().getText() : null);
        }
    }
}
