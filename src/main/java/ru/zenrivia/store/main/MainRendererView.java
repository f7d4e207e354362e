/*
 * Renders one main-screen block for each MainRendererModel and gives each block its own inner
 * horizontal or vertical list. createViewHolder inflates a MainViewHolder wired to the shared
 * click listener. bindView passes the model's MainItem to bindData, which picks the visible
 * sections, layout and background from the item's type and fills the block's adapter. Adapters are
 * kept in mAdapterCollection by block id, created on first bind and reused afterwards, so
 * updateAdapters can refill blocks that have already been bound.
 */
package ru.zenrivia.store.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ViewCollections;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import ru.zenrivia.base.ui.HorizontalItemDecorator;
import ru.zenrivia.base.ui.OnViewsClickListener;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererRecyclerAdapter;
import ru.zenrivia.base.ui.renderer.RendererView;
import ru.zenrivia.base.ui.renderer.RendererViewsHolder;
import ru.zenrivia.base.utils.PixelUtils;
import ru.zenrivia.base.utils.ViewUtils;
import ru.zenrivia.store.R;
import ru.zenrivia.store.api.entities.pojo.main.MainItem;
import ru.zenrivia.store.api.utils.PojoUtils;
import ru.zenrivia.store.main.renderer.MainAdapterFabric;
import ru.zenrivia.store.main.renderer.RendererModelDataFabric;
import ru.zenrivia.store.utils.Utils;

public class MainRendererView extends RendererView<MainRendererView.MainRendererModel, MainRendererView.MainViewHolder> {

    private final OnViewsClickListener<Object> mOnViewsClickListener;
    /**
     * Keyed by MainItem block id and kept as long as this renderer, so an adapter and its items
     * outlast any holder that shows them; two items with the same block id share one adapter.
     */
    private final HashMap<String, RendererRecyclerAdapter> mAdapterCollection;

    public MainRendererView(Context context, int rendererViewType, OnViewsClickListener<Object> onViewsClickListener) {
        super(context, rendererViewType);

        mOnViewsClickListener = onViewsClickListener;
        mAdapterCollection = new HashMap<>();
    }

    @Override
    public void bindView(MainRendererModel model, MainViewHolder viewHolder, int position) {
        viewHolder.bindData(model.getMainItem());
    }

    @Override
    public MainViewHolder createViewHolder(ViewGroup parent) {
        return new MainViewHolder(inflate(parent), mOnViewsClickListener);
    }

    /**
     * Every model must be a MainRendererModel or the cast throws; blocks whose id was never bound
     * are skipped, since only bindData creates adapters.
     */
    public void updateAdapters(List<RendererModel> models) {
        for (RendererModel model : models) {
            MainItem item = ((MainRendererModel) model).getMainItem();

            if (!mAdapterCollection.containsKey(item.getBlockId())) {
                continue;
            }

            RendererRecyclerAdapter adapter = mAdapterCollection.get(item.getBlockId());

            // Builds the child models on the io scheduler with the MainActivity's repositories
            // facade, so getContext() must be a MainActivity, then sets them on the main thread;
            // if building throws, the error handler does nothing and the adapter keeps its current
            // items.
            if (PojoUtils.isNotNull(item.getItemJson())) {
                Single.just(item)
                        .map(i -> RendererModelDataFabric.createRendererModel(item.getType(),
                                item.getItemJson().toString(),
                                ((MainActivity) getContext()).getRepositoriesFacade()))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(m -> adapter.setItems(m, Utils.diffCallback),
                                throwable -> {
                                });
            }
        }
    }

    public static class MainRendererModel implements RendererModel {

        /**
         * The layout resource id doubles as the view type, so getType ties this model to
         * main_view_holder.
         */
        public static final int TYPE = R.layout.main_view_holder;
        private final MainItem mMainItem;

        public MainRendererModel(MainItem mainItem) {
            mMainItem = mainItem;
        }

        public MainItem getMainItem() {
            return mMainItem;
        }

        @Override
        public String getId() {
            return mMainItem.getBlockId();
        }

        @Override
        public int getType() {
            return TYPE;
        }
    }

    public class MainViewHolder extends RendererViewsHolder<Object> {

        /**
         * Each holder has one decorator instance, so removing it and adding it back on every bind
         * never stacks copies of this instance.
         */
        private final HorizontalItemDecorator mHorizontalItemDecorator = new HorizontalItemDecorator(MainRendererView.this.getContext());

        @BindView(R.id.main_view_label)
        TextView mLabel;
        @BindView(R.id.main_view_more)
        Button mMore;
        @BindView(R.id.main_view_child)
        RecyclerView mRecyclerView;
        @BindView(R.id.main_view_app_menu)
        ViewGroup mAppMenu;
        @BindView(R.id.main_view_contact_us)
        ViewGroup mContactUs;

        @BindViews({R.id.contact_us, R.id.app_menu_card, R.id.app_menu_in_store,
                R.id.app_menu_favorites, R.id.main_view_more})
        List<View> mControlls;

        /**
         * mControlls must already be filled when the super constructor returns; each control then
         * routes its click through onItemClick.
         */
        public MainViewHolder(View itemView, OnViewsClickListener<Object> onItemClickListener) {
            super(itemView, onItemClickListener);

            for (View v : mControlls) {
                v.setOnClickListener(this::onItemClick);
            }
        }

        @Override
        public void bindData(Object data) {
            super.bindData(data);

            MainItem item = (MainItem) data;

            // Example: type "products" shows the recycler and the label, plus the more button when
            // getProductMoreElements is non-null; "app_menu" hides the recycler and shows only
            // mAppMenu. Here the type must equal "app_menu" or "contact_us" exactly to hide the
            // recycler.
            boolean visibleRcv = !Arrays.asList(new String[]{"app_menu", "contact_us"}).contains(item.getType());
            boolean isProducts = "products".equalsIgnoreCase(item.getType());
            boolean isAppMenu = "app_menu".equalsIgnoreCase(item.getType());
            boolean isContactUs = "contact_us".equalsIgnoreCase(item.getType());
            boolean isStories = "stories".equalsIgnoreCase(item.getType());
            boolean isMenu = "menu".equalsIgnoreCase(item.getType());
            boolean moreFlag = item.getProductMoreElements() != null;

            ViewCollections.set(mRecyclerView, ViewUtils.VISIBLE, visibleRcv);
            ViewCollections.set(mLabel, ViewUtils.VISIBLE, isProducts);
            ViewCollections.set(mMore, ViewUtils.VISIBLE, moreFlag && isProducts);
            ViewCollections.set(mAppMenu, ViewUtils.VISIBLE, isAppMenu);
            ViewCollections.set(mContactUs, ViewUtils.VISIBLE, isContactUs);

            mLabel.setText(item.getName());

            // The first bind of a block creates its adapter through MainAdapterFabric with this
            // holder's click listener; later binds of the same block reuse it.
            if (!mAdapterCollection.containsKey(item.getBlockId())) {
                mAdapterCollection.put(item.getBlockId(),
                        MainAdapterFabric.createAdapter(item, MainRendererView.this.getContext(), getOnClickListener()));
            }

            RendererRecyclerAdapter adapter = mAdapterCollection.get(item.getBlockId());

            mRecyclerView.setAdapter(adapter);
            ((SimpleItemAnimator)mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

            // Fills the adapter synchronously on the main thread with a null repositories facade;
            // updateAdapters later rebuilds the same block with the activity's facade.
            if (PojoUtils.isNotNull(item.getItemJson())) {
                adapter.setItems(RendererModelDataFabric.createRendererModel(item.getType(),
                        item.getItemJson().toString(),
                        null),
                        Utils.diffCallback);
            }

            // Layout is reset before the type branches (decorator removed, 8dp left padding, 10dp
            // bottom margin), because a recycled holder may still carry settings from another
            // block type.
            mRecyclerView.removeItemDecoration(mHorizontalItemDecorator);
            mRecyclerView.setPadding(PixelUtils.getPixelsFromDp(MainRendererView.this.getContext(), 8),
                    0,
                    0,
                    0);
            ((ViewGroup.MarginLayoutParams)mRecyclerView.getLayoutParams()).bottomMargin = PixelUtils.getPixelsFromDp(MainRendererView.this.getContext(),
                    10);

            // A "menu" block lists vertically with no padding and no decorator; any other type is
            // set horizontal and gets the decorator back only when the recycler has no decoration
            // left, and otherwise keeps its previous orientation.
            if (isMenu) {
                ((LinearLayoutManager)mRecyclerView.getLayoutManager()).setOrientation(LinearLayoutManager.VERTICAL);
                mRecyclerView.setPadding(0,
                        0,
                        0,
                        0);
            } else if (mRecyclerView.getItemDecorationCount() < 1) {
                ((LinearLayoutManager)mRecyclerView.getLayoutManager()).setOrientation(LinearLayoutManager.HORIZONTAL);
                mRecyclerView.addItemDecoration(mHorizontalItemDecorator);
            }

            if (isStories || isProducts) {
                itemView.setBackgroundResource(R.color.color_background);
            } else {
                itemView.setBackgroundResource(R.color.white);
            }

            // Overrides the 10dp margin set above: for example, "stories" keeps 10dp while
            // "products" ends with 0.
            if (isContactUs || isMenu || isProducts) {
                ((ViewGroup.MarginLayoutParams)mRecyclerView.getLayoutParams()).bottomMargin = 0;
            }
        }
    }
}
