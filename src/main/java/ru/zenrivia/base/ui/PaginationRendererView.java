package ru.zenrivia.base.ui;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ru.zenrivia.base.R;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererView;

/**
 * Loading row at the end of a paged list. Presenters append a PaginationRendererModel while more
 * pages exist; the row shows the pagination_holder layout and binds no data.
 */
public class PaginationRendererView extends RendererView<PaginationRendererView.PaginationRendererModel, RecyclerView.ViewHolder> {

    /**
     * @param type PaginationRendererModel.TYPE, the layout of the row.
     */
    public PaginationRendererView(Context context, int type) {
        super(context, type);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new RecyclerView.ViewHolder(inflate(parent)) {
        };
    }

    /**
     * Left empty because the row has nothing to fill in.
     */
    @Override
    public void bindView(PaginationRendererModel model, RecyclerView.ViewHolder holder, int position) {
    }

    public static class PaginationRendererModel implements RendererModel {

        public static final int TYPE = R.layout.pagination_holder;

        @Override
        public int getType() {
            return TYPE;
        }

        @Override
        public String getId() {
            return String.valueOf(TYPE);
        }

        /**
         * The model holds no data, so any two loading rows are the same row.
         */
        @Override
        public boolean equals(Object o) {
            return o instanceof PaginationRendererModel;
        }

        @Override
        public int hashCode() {
            return TYPE;
        }
    }
}
