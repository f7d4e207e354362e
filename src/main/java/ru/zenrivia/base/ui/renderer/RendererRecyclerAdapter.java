package ru.zenrivia.base.ui.renderer;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Adapter over a mixed list of RendererModels. Each model's getType() picks the RendererView
 * registered under the same type, which creates and binds the holder for it.
 */
public class RendererRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<RendererModel> mItems = new ArrayList<>();

    private final SparseArray<RendererView> mRenderers = new SparseArray<>();

    /**
     * Registers the renderer for the models of its type; a later renderer of the same type
     * replaces the earlier one.
     */
    public void registerRenderer(RendererView renderer) {
        mRenderers.put(renderer.getType(), renderer);
    }

    public boolean isRegisterRenderer(int type) {
        return mRenderers.get(type) != null;
    }

    /**
     * Replaces the list and redraws it all.
     */
    public void setItems(List<? extends RendererModel> items) {
        mItems = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    /**
     * Replaces the list and notifies only the rows the callback finds added, removed, moved or
     * changed.
     */
    public void setItems(List<? extends RendererModel> items, DiffCallback<RendererModel> diffCallback) {
        final List<RendererModel> oldItems = mItems;
        final List<RendererModel> newItems = new ArrayList<>(items);
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldItems.size();
            }

            @Override
            public int getNewListSize() {
                return newItems.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                return diffCallback.areItemsTheSame(oldItems.get(oldItemPosition), newItems.get(newItemPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                return diffCallback.areContentsTheSame(oldItems.get(oldItemPosition), newItems.get(newItemPosition));
            }
        });
        mItems = newItems;
        result.dispatchUpdatesTo(this);
    }

    public RendererModel getItem(int position) {
        return mItems.get(position);
    }

    /**
     * @return position of the first item equal to the model, or -1.
     */
    public int getPosition(RendererModel model) {
        return mItems.indexOf(model);
    }

    /**
     * @return position of the first item with the given id, or -1.
     */
    public int getPositionById(String id) {
        for (int i = 0; i < mItems.size(); i++) {
            if (Objects.equals(mItems.get(i).getId(), id)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RendererView renderer = mRenderers.get(viewType);
        if (renderer == null) {
            throw new IllegalStateException("No renderer registered for type " + viewType);
        }
        return renderer.createViewHolder(parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RendererModel model = mItems.get(position);
        mRenderers.get(model.getType()).bindView(model, holder, position);
    }

    /**
     * Without payloads this is a full bind; with payloads the renderer's payload bindView runs.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }
        RendererModel model = mItems.get(position);
        mRenderers.get(model.getType()).bindView(model, holder, position, payloads);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Tells setItems(items, callback) which old and new items are the same item and whether its
     * content changed.
     */
    public static abstract class DiffCallback<T> {

        public abstract boolean areItemsTheSame(T oldItem, T newItem);

        public abstract boolean areContentsTheSame(T oldItem, T newItem);
    }
}
