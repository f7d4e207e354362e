/*
 * Renders one filter as a clickable name row in a renderer-based list. FilterNameRendererModel
 * wraps a Filter and reports the filter id as the item id and the filter_name_holder layout as the
 * view type. createViewHolder inflates a FilterNameHolder and passes it the click listener given
 * to the constructor. bindView hands the model's Filter to the holder, which shows the name and
 * picks a trailing icon from the field type.
 */
package ru.zenrivia.store.category.filter.renderer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import ru.zenrivia.base.ui.OnItemClickListener;
import ru.zenrivia.base.ui.renderer.RendererHolder;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererView;
import ru.zenrivia.store.R;
import ru.zenrivia.store.api.entities.pojo.categories.filters.Filter;

public class FilterNameRendererView extends RendererView<FilterNameRendererView.FilterNameRendererModel, FilterNameRendererView.FilterNameHolder> {

    private final OnItemClickListener<Filter> mOnItemClickListener;

    public FilterNameRendererView(Context context, int layoutId, OnItemClickListener<Filter> onItemClickListener) {
        super(context, layoutId);
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void bindView(FilterNameRendererModel filterNameRendererModel, FilterNameHolder filterNameRendererHolder, int position) {
        filterNameRendererHolder.bindData(filterNameRendererModel.getFilter());
    }

    @Override
    public FilterNameHolder createViewHolder(ViewGroup parent) {
        return new FilterNameHolder(inflate(parent), mOnItemClickListener);
    }

    public static class FilterNameRendererModel implements RendererModel {
        /**
         * The layout resource id doubles as the view type, so each renderer kind gets its own type
         * value.
         */
        public static final int TYPE = R.layout.filter_name_holder;

        private final Filter mFilter;

        public FilterNameRendererModel(Filter filter) {
            mFilter = filter;
        }

        public Filter getFilter() {
            return mFilter;
        }

        @Override
        public String getId() {
            return mFilter.getFilterId();
        }

        @Override
        public int getType() {
            return TYPE;
        }
    }

    public class FilterNameHolder extends RendererHolder<Filter> {

        @BindView(R.id.filter_name)
        TextView mFilterName;

        public FilterNameHolder(View itemView, OnItemClickListener<Filter> onItemClickListener) {
            super(itemView, onItemClickListener);

            // Only taps on the name text, not on the rest of the row, go to the inherited
            // onItemClick.
            mFilterName.setOnClickListener(this::onItemClick);
        }

        @Override
        public void bindData(Filter data) {
            super.bindData(data);
            // Field type "P", in any letter case, gets the close icon at the right end, and every
            // other type gets the expandable-title drawable. Both branches set a drawable, so a
            // recycled row never keeps the previous filter's icon.
            boolean isFieldType = data.getFieldType().equalsIgnoreCase("P");
            mFilterName.setText(data.getName());
            if (isFieldType) {
                mFilterName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vector_close_icon, 0);
            } else {
                mFilterName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.background_expandable_title, 0);
            }
        }
    }
}
