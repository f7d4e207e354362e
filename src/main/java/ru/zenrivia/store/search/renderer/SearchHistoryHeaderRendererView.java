/*
 * Renders the fixed header row above the search history list. The renderer inflates its layout
 * into a holder and gives it the OnViewsClickListener received at construction. The holder
 * forwards taps on the clear-history button to that listener. The header carries no data, so
 * bindView does nothing, and the model returns a constant id and type.
 */
package ru.zenrivia.store.search.renderer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.BindView;

import ru.zenrivia.base.ui.OnViewsClickListener;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererView;
import ru.zenrivia.base.ui.renderer.RendererViewsHolder;
import ru.zenrivia.store.R;
import ru.zenrivia.store.api.entities.pojo.search.SearchItem;

public class SearchHistoryHeaderRendererView extends RendererView<SearchHistoryHeaderRendererView.SearchHistoryHeaderRendererModel, SearchHistoryHeaderRendererView.SearchHistoryHeaderRendererHolder> {

    private final OnViewsClickListener<SearchItem> mOnViewsClickListener;

    public SearchHistoryHeaderRendererView(final Context context,
                                    final int layout,
                                    OnViewsClickListener<SearchItem> onViewsClickListener) {
        super(context, layout);
        mOnViewsClickListener = onViewsClickListener;
    }

    @Override
    public SearchHistoryHeaderRendererHolder createViewHolder(ViewGroup parent) {
        // Every holder made by this renderer shares the one listener passed to the constructor.
        return new SearchHistoryHeaderRendererHolder(inflate(parent), mOnViewsClickListener);
    }

    @Override
    public void bindView(SearchHistoryHeaderRendererModel model, SearchHistoryHeaderRendererHolder holder, int position) {

    }

    public static class SearchHistoryHeaderRendererHolder extends RendererViewsHolder<SearchItem> {

        @BindView(R.id.search_clear_history)
        ImageButton mClearButton;

        SearchHistoryHeaderRendererHolder(View itemView, OnViewsClickListener<SearchItem> mOnViewsClickListener) {
            super(itemView, mOnViewsClickListener);
            // mClearButton must already be bound when this line runs, or the call throws a
            // NullPointerException. The tap is handed to onItemClick with the button itself, so
            // the listener can tell it apart by view id.
            mClearButton.setOnClickListener(v -> SearchHistoryHeaderRendererHolder.this.onItemClick(v));
        }

        @Override
        public void bindData(SearchItem data) {
            super.bindData(data);
        }
    }

    public static class SearchHistoryHeaderRendererModel implements RendererModel {

        /**
         * The header's layout resource id doubles as its row type, keeping it apart from rows of
         * other models such as SearchModel.
         */
        public static final int TYPE = R.layout.search_history_header_holder;

        @Override
        public String getId() {
            // The id is a constant, so every header model reports the same id as any other.
            return "";
        }

        @Override
        public int getType() {
            return SearchHistoryHeaderRendererModel.TYPE;
        }
    }
}
