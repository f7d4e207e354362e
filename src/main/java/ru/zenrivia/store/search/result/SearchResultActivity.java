/*
 * Shows the search results for a query, optionally narrowed to a category, as a two-column product
 * grid that loads more pages on scroll. Above the grid sit a horizontal category strip and a sort
 * popup, and an empty-state panel replaces the grid when there are no results. The presenter
 * pushes product lists, category lists and loading or last-page signals back through the view
 * interface. User actions (a category tap, a sort choice, pull-to-refresh) clear isLastPage and
 * then ask the presenter to reload. The isLoading and isLastPage flags are shared between these
 * callbacks and the scroll listener, which reads them to decide whether to request another page.
 */
package ru.zenrivia.store.search.result;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.ViewCollections;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;

import java.util.List;

import ru.zenrivia.base.ui.HorizontalItemDecorator;
import ru.zenrivia.base.ui.PaginationListener;
import ru.zenrivia.base.ui.PaginationRendererView;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererRecyclerAdapter;
import ru.zenrivia.base.utils.PixelUtils;
import ru.zenrivia.base.utils.ViewUtils;
import ru.zenrivia.store.R;
import ru.zenrivia.store.api.entities.pojo.cart.ShoppingCart;
import ru.zenrivia.store.api.repository.ProductsRepository;
import ru.zenrivia.store.catalog.CatalogActivity;
import ru.zenrivia.store.category.renderer.CategoryRendererView;
import ru.zenrivia.store.navigation.BaseStoreActivity;
import ru.zenrivia.store.product.ProductActivity;
import ru.zenrivia.store.product.renderer.ProductRendererView;
import ru.zenrivia.store.search.SearchActivity;
import ru.zenrivia.store.ui.SpacesItemDecoration;
import ru.zenrivia.store.utils.Utils;

import shop.tornado.base.api.entities.pojo.product.Product;

public class SearchResultActivity extends BaseStoreActivity implements SearchResultMvpView {

    @InjectPresenter
    SearchResultMvpPresenter mPresenter;

    /**
     * initData runs here too, so the presenter is built with the intent's extras whichever of this
     * method and onCreate runs first; mCategoryId is null when the activity was started without a
     * category.
     */
    @ProvidePresenter
    SearchResultMvpPresenter provideSearchResultMvpPresenter() {
        initData();
        return new SearchResultMvpPresenter(getRepositoriesFacade(), mSearchQuery, mCategoryId);
    }

    @BindView(R.id.search_result_recycler)
    RecyclerView mCategoryRecycler;
    @BindView(R.id.search_result_refresh)
    SwipeRefreshLayout mCategoryRefresh;
    @BindView(R.id.search_result_subcategories_recycler)
    RecyclerView mCategoriesRecycler;
    @BindView(R.id.search_result_sort)
    TextView mSearchResultSort;
    @BindView(R.id.search_result_filters_icon)
    ImageView mSearchResultSortIcon;
    @BindView(R.id.search_result_subcategories_container)
    RelativeLayout mSubcategoriesContainer;
    @BindView(R.id.empty_container)
    RelativeLayout mEmptyContainer;

    private static final String EXTRA_SEARCH_QUERY = "EXTRA_SEARCH_QUERY";
    private static final String EXTRA_CATEGORY_ID = "EXTRA_CATEGORY_ID";
    private String mSearchQuery;
    private String mCategoryId;

    /**
     * mAdapter feeds the product grid and mAdapterCategories feeds the category strip.
     */
    private RendererRecyclerAdapter mAdapter, mAdapterCategories;

    /**
     * Kept as a field so the category click lambda can read and move its selected position.
     */
    private CategoryRendererView mCategoryRendererView;
    /**
     * Set by the sort menu and consumed by the next onProductsChanged, which scrolls the grid back
     * to the top once.
     */
    private boolean isChangeSort;
    private boolean isLastPage = false;
    /**
     * Written by isLoadPagination and setLoadingIndicator and read by the PaginationListener, so
     * no second page request starts while one is running.
     */
    private boolean isLoading;

    @Override
    protected int getLayout() {
        return R.layout.search_result_activity;
    }

    @Override
    protected int getContentView() {
        return -1;
    }

    /**
     * Without a category extra, initData leaves mCategoryId null and the search is not narrowed to
     * a category.
     */
    public static void start(Context context, String search) {
        Intent intent = new Intent(context, SearchResultActivity.class);
        intent.putExtra(EXTRA_SEARCH_QUERY, search);
        context.startActivity(intent);
    }

    public static void start(Context context, String search, String categoryId) {
        Intent intent = new Intent(context, SearchResultActivity.class);
        intent.putExtra(EXTRA_SEARCH_QUERY, search);
        intent.putExtra(EXTRA_CATEGORY_ID, categoryId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must come before setupViews because the title uses mSearchQuery. Both adapters
        // are created here because the presenter callbacks call setItems on them.
        initData();
        setupViews();
        setupRecycler();
        setupCategories();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so products and the sort bar are refreshed after returning from a
        // product or another screen.
        mPresenter.obtainLocalProducts();
        mPresenter.obtainVisibilitySortContainer();
    }

    @Override
    public void onProductsChanged(List<RendererModel> models) {
        mAdapter.setItems(models, Utils.diffCallback);
        if (isChangeSort) {
            isChangeSort = false;
            // Posted so the scroll runs on a later pass, after the adapter has taken the new
            // items.
            mCategoryRecycler.post(() -> mCategoryRecycler.scrollToPosition(0));
        }
    }

    /**
     * Once set, isLastPage stops PaginationListener from calling loadMoreItems until a
     * pull-to-refresh, a category change or a sort change clears it.
     */
    @Override
    public void isLastPage() {
        isLastPage = true;
        // The local products are also requested once more when the last page is reached.
        mPresenter.obtainLocalProducts();
    }

    @Override
    public void isLoadPagination(boolean isLoad) {
        isLoading = isLoad;
    }

    @Override
    public void onChangeListCategories(List<RendererModel> models) {
        // The category strip's container is hidden when the presenter sends an empty category
        // list.
        ViewCollections.set(mSubcategoriesContainer, ViewUtils.VISIBLE, !models.isEmpty());
        mAdapterCategories.setItems(models, Utils.diffCallback);
    }

    @OnClick(R.id.search_result_sort)
    public void onViewClicked(TextView view) {
        switch (view.getId()) {
            case R.id.search_result_sort:
                openSortMenu(view);
                break;
        }
    }

    @OnClick({R.id.search_button, R.id.catalogs_button})
    public void onEmptyContainerClicked(TextView view) {
        switch (view.getId()) {
            case R.id.search_button:
                SearchActivity.start(this, mSearchQuery);
                finish();
                break;
            case R.id.catalogs_button:
                CatalogActivity.start(this);
                finish();
                break;
        }
    }

    @Override
    public void setVisibilityEmptyContainer(boolean isVisibly) {
        // The grid and the empty panel are always set to opposite visibility.
        ViewCollections.set(mCategoryRefresh, ViewUtils.VISIBLE, !isVisibly);
        ViewCollections.set(mEmptyContainer, ViewUtils.VISIBLE, isVisibly);
    }

    @Override
    public void setVisibilityResultSortContainer(boolean isVisibly) {
        ViewCollections.set(mSearchResultSort, ViewUtils.VISIBLE, isVisibly);
        ViewCollections.set(mSearchResultSortIcon, ViewUtils.VISIBLE, isVisibly);
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        // Also updates isLoading, so the scroll listener does not request a page while a full load
        // shows the spinner.
        isLoading = active;
        super.setLoadingIndicator(active);
        mCategoryRefresh.setRefreshing(active);
    }

    @Override
    protected boolean onMenuItemClickListener(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_open_search:
                SearchActivity.start(this, mSearchQuery);
                finish();
                return true;
            default:
                return super.onMenuItemClickListener(item);
        }
    }

    @Override
    public void onChangedCart(ShoppingCart shoppingCart) {
        super.onChangedCart(shoppingCart);
    }

    @Override
    public void onChangedFavorite() {
        // Reloads products so their like state matches the changed favourites.
        super.onChangedFavorite();
        mPresenter.obtainLocalProducts();
    }

    private void setupViews() {
        setTitle(getString(R.string.search_title, mSearchQuery));
        visibleOpenSearch(true);
    }

    private void setupCategories() {
        mAdapterCategories = new RendererRecyclerAdapter();

        mCategoryRendererView = new CategoryRendererView(this,
                R.layout.category_vertical_view_holder, (category, position) -> {
            // isLoading() comes from the base activity, not the isLoading field; taps are ignored
            // while it reports true.
            if (isLoading()) return;
            int oldPosition = mCategoryRendererView.getSelectedPosition();
            mCategoryRendererView.setSelectedPosition(position);
            // Both the old and the new row are notified so each redraws its selected state; change
            // animations are turned off below, so this does not flicker.
            mAdapterCategories.notifyItemChanged(oldPosition);
            mAdapterCategories.notifyItemChanged(position);

            // If the renderer reports no selection after the tap, null is passed so the presenter
            // drops the category filter.
            String id = mCategoryRendererView.isSelected() ? category.getId() : null;
            // A new category means a new list, so paging must be allowed to start again.
            isLastPage = false;
            mPresenter.setSelectedCategory(id);
        });

        mAdapterCategories.registerRenderer(mCategoryRendererView);

        mCategoriesRecycler.addItemDecoration(new HorizontalItemDecorator(this));
        mCategoriesRecycler.setAdapter(mAdapterCategories);
        ((SimpleItemAnimator) mCategoriesRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        mCategoriesRecycler.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    private void setupRecycler() {
        mAdapter = new RendererRecyclerAdapter();
        mAdapter.registerRenderer(new ProductRendererView(this,
                R.layout.product_category_vertical_holder, new ProductRendererView.ProductCallBack() {
            @Override
            public void onItemClick(View view, Product product, int position) {
                // One callback serves every clickable view in a product cell and routes by the
                // clicked view's id.
                switch (view.getId()) {
                    case R.id.product_holder_root:
                        toProduct(product);
                        break;
                    case R.id.product_amount_root:
                    // All of these ids add one unit of the product to the cart.
                    case R.id.product_cart:
                    case R.id.product_amount_plus:
                    case R.id.product_kit_type:
                    case R.id.product_kit_type_value:
                        mShoppingCartPresenter.incrementProduct(product);
                        break;
                    case R.id.product_like:
                        if (((CompoundButton) view).isChecked()) {
                            // Returning early when the product already has a favourite id avoids
                            // adding it twice. On uncheck the id is cleared locally, so a later
                            // check adds it again.
                            if (product.getFavoriteId() != null) return;
                            mFavoritesPresenter.addFavorite(product);
                        } else {
                            mFavoritesPresenter.removeFavorite(product);
                            product.setFavoriteId(null);
                        }
                        break;
                    case R.id.product_amount_minus:
                        mShoppingCartPresenter.decrementProduct(product);
                        break;
                }
            }
        }));

        // Rows of this type are the loading footer; the span lookup below gives them the full row
        // width.
        mAdapter.registerRenderer(new PaginationRendererView(this,
                PaginationRendererView.PaginationRendererModel.TYPE));

        mCategoryRecycler.setAdapter(mAdapter);

        mCategoryRecycler.addItemDecoration(new SpacesItemDecoration(
                2,
                PixelUtils.getPixelsFromDp(this, 8), false, 0));
        ((SimpleItemAnimator) mCategoryRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        mCategoryRecycler.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);

        // The cast works because GridLayoutManager extends LinearLayoutManager. The recycler's
        // layout manager must be a GridLayoutManager, or the cast further down fails.
        mCategoryRecycler.addOnScrollListener(new PaginationListener(
                (LinearLayoutManager) mCategoryRecycler.getLayoutManager(),
                ProductsRepository.PRODUCTS_PER_PAGE) {

            @Override
            protected void loadMoreItems() {
                mPresenter.loadPagination();
            }

            @Override
            public boolean isLoading() {
                // Qualified because the listener's own isLoading() method would otherwise shadow
                // the activity's field.
                return SearchResultActivity.this.isLoading;
            }

            @Override
            public boolean isLast() {
                return isLastPage;
            }
        });
        ((GridLayoutManager) mCategoryRecycler.getLayoutManager()).setSpanSizeLookup(
                new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // With two spans per row, a product takes 1 span (two per row) and the
                        // pagination footer takes 2 (a whole row).
                        return mAdapter.getItemViewType(position) ==
                                PaginationRendererView.PaginationRendererModel.TYPE ? 2 : 1;
                    }
                });

        mCategoryRefresh.setOnRefreshListener(() -> {
            // Pull-to-refresh clears the last-page flag and reruns the whole search query.
            isLastPage = false;
            mPresenter.obtainProductsSearchQuery();
        });
    }

    private void toProduct(Product product) {
        ProductActivity.start(this, product);
    }

    private void openSortMenu(TextView view) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.inflate(R.menu.category_sort_menu);
        popupMenu.setOnMenuItemClickListener(item -> {
            // Both flags are set before the switch, so every sort choice restarts paging and
            // scrolls to the top when the new list arrives.
            isChangeSort = true;
            isLastPage = false;
            switch (item.getItemId()) {
                case R.id.sort_popular:
                    mPresenter.setProductSorting("popularity", "desc");
                    view.setText(item.getTitle());
                    return true;
                case R.id.sort_name:
                    // Each menu item maps to a field and direction pair, for example price
                    // ascending, and the sort label is set to the chosen item's title.
                    mPresenter.setProductSorting("product", "asc");
                    view.setText(item.getTitle());
                    return true;
                case R.id.sort_sale_desc:
                    mPresenter.setProductSorting("on_sale", "desc");
                    view.setText(item.getTitle());
                    return true;
                case R.id.sort_price_asc:
                    mPresenter.setProductSorting("price", "asc");
                    view.setText(item.getTitle());
                    return true;
                case R.id.sort_price_desc:
                    mPresenter.setProductSorting("price", "desc");
                    view.setText(item.getTitle());
                    return true;
            }
            return false;
        });
        popupMenu.show();
    }

    private void initData() {
        // getStringExtra returns null for an absent extra, so a missing query or category id stays
        // null.
        mSearchQuery = getIntent().getStringExtra(EXTRA_SEARCH_QUERY);
        mCategoryId = getIntent().getStringExtra(EXTRA_CATEGORY_ID);
    }
}
