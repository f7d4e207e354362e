/*
 * Shows the products of one category in a two-column grid, with a horizontal row of subcategories
 * above it and sort and filter controls. User actions (picking a subcategory, a sort order,
 * returning from the filter screen, pull-to-refresh, scrolling near the end) update local state
 * and then call CategoryPresenter, which answers through the CategoryMvpView callbacks with new
 * list items and paging flags. The isChangeSort flag connects these steps: it is set before any
 * change of category, sort or filter, it stops onResume from reloading local products meanwhile,
 * and the next product update clears it and scrolls to the top. isLoading and isLastPage gate the
 * pagination scroll listener.
 */
package ru.zenrivia.store.category;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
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
import com.arellomobile.mvp.presenter.PresenterType;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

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
import ru.zenrivia.store.category.filter.CategoryFilterActivity;
import ru.zenrivia.store.category.filter.FilterProviderMvpView;
import ru.zenrivia.store.category.filter.FilterProviderPresenter;
import ru.zenrivia.store.category.renderer.CategoryRendererView;
import ru.zenrivia.store.navigation.BottomNavigationActivity;
import ru.zenrivia.store.product.ProductActivity;
import ru.zenrivia.store.product.renderer.ProductRendererView;
import ru.zenrivia.store.search.SearchActivity;
import ru.zenrivia.store.ui.SpacesItemDecoration;
import ru.zenrivia.store.utils.EspressoTestingIdlingResource;
import ru.zenrivia.store.utils.MetricaUtils;
import ru.zenrivia.store.utils.Utils;

import shop.tornado.base.api.entities.pojo.category.Category;
import shop.tornado.base.api.entities.pojo.product.Product;

import timber.log.Timber;

public class CategoryActivity extends BottomNavigationActivity implements
        CategoryMvpView,
        FilterProviderMvpView {

    /**
     * Holds a whole Category parcelable, not just an id, as start() and initData show.
     */
    private static final String EXTRA_CATEGORY_ID = "EXTRA_CATEGORY_ID";
    private static final String EXTRA_SEARCH_QUERY = "EXTRA_SEARCH_QUERY";

    /**
     * The category the screen was opened for; it is also the fallback when no subcategory is
     * selected.
     */
    private Category mParentCategory;

    @BindView(R.id.category_recycler)
    RecyclerView mCategoryRecycler;
    @BindView(R.id.category_refresh)
    SwipeRefreshLayout mCategoryRefresh;
    @BindView(R.id.category_subcategories_recycler)
    RecyclerView mCategorySubcategoriesRecycler;
    @BindView(R.id.category_collapsing)
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    @BindView(R.id.category_sort)
    TextView mCategorySort;
    @BindView(R.id.category_filters)
    TextView mCategoryFilters;

    @InjectPresenter
    CategoryPresenter mPresenter;
    @InjectPresenter(type = PresenterType.GLOBAL, tag = "FilterProviderPresenter")
    FilterProviderPresenter mFilterProviderPresenter;

    private RendererRecyclerAdapter mAdapter;
    /**
     * Set from setLoadingIndicator and isLoadPagination; the pagination listener reads it to avoid
     * asking for a page while one is loading.
     */
    private boolean isLoading;
    /**
     * Once true, the pagination listener stops requesting pages; every change of category, sort or
     * filter and every refresh resets it to false.
     */
    private boolean isLastPage = false;
    private String mSortTitle;
    private String mPrice;

    private RendererRecyclerAdapter mAdapterSubcategories;
    private CategoryRendererView mCategoryRendererView;

    /**
     * The category whose products are shown: either the parent or the selected subcategory.
     */
    private Category mCurrentCategory;

    private boolean mIsCheckedFilters = false;

    /**
     * Index of the selected subcategory in the subcategory row; -1 means none is selected.
     */
    private int mCurrentCategoryPosition = -1;

    /**
     * True between a user change of category, sort or filter and the next onProductsChanged call.
     */
    private boolean isChangeSort;

    public static void start(Context context, Category categoryId) {
        Intent starter = new Intent(context, CategoryActivity.class);
        starter.putExtra(EXTRA_CATEGORY_ID, categoryId);
        context.startActivity(starter);
    }

    @ProvidePresenter
    CategoryPresenter providePresenter() {
        // Calls initData itself so mParentCategory is read from the intent before the presenter is
        // built, whether or not onCreate's own initData call has run yet.
        initData();
        return new CategoryPresenter(getRepositoriesFacade(), mParentCategory);
    }

    @ProvidePresenter(type = PresenterType.GLOBAL, tag = "FilterProviderPresenter")
    FilterProviderPresenter provideFilterPresenter() {
        return new FilterProviderPresenter();
    }


    @Override
    protected int getLayout() {
        return R.layout.category_activity;
    }

    @Override
    protected int getContentView() {
        return -1;
    }

    @Override
    protected int getScreenSection() {
        return R.string.navigation_catalog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        setupViews();
        setupRecycler();
        setupSubcategories();

        // The filter presenter is global and shared by tag, so filters left by an earlier category
        // screen are cleared each time this screen is created.
        mFilterProviderPresenter.clearFilters();

        MetricaUtils.openCategory(mParentCategory);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While a category, sort or filter change is pending, the reload is skipped so local
        // products do not replace the results being fetched.
        if (!isChangeSort) {
            mPresenter.obtainLocalProducts();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onProductsChanged(List<RendererModel> items) {
        Timber.tag("appcall").e(new NullPointerException(), "onProductsChanged");
        // The diff callback turns the replacement into item-level updates instead of a full
        // redraw.
        mAdapter.setItems(items, Utils.diffCallback);
        // After a user-driven change the grid jumps back to the first item, since the old scroll
        // position belongs to the previous list.
        if (isChangeSort) {
            isChangeSort = false;
            mCategoryRecycler.scrollToPosition(0);
        }
        // Balances an increment made elsewhere so UI tests wait until products arrive.
        EspressoTestingIdlingResource.decrement();
    }

    @Override
    public void onParentCategoryChanged(Category category) {
        mParentCategory = category;
        setTitle(category.getName());
    }

    @Override
    public void isLastPage() {
        // Marks the end of paging, then reloads local products so the list can be rebuilt without
        // a further page being requested.
        isLastPage = true;
        mPresenter.obtainLocalProducts();
    }

    @Override
    public void isLoadPagination(boolean isLoading) {
        this.isLoading = isLoading;
    }

    @Override
    public void onChangeListCategories(List<RendererModel> models) {
        // An empty subcategory list hides the row and sets scroll flags to 0, so the collapsing
        // toolbar stays fixed. A non-empty list lets the toolbar scroll away until it is
        // collapsed.
        boolean isVisibleSubcategories = !models.isEmpty();
        ViewCollections.set(mCategorySubcategoriesRecycler, ViewUtils.VISIBLE, isVisibleSubcategories);
        final AppBarLayout.LayoutParams params =
                (AppBarLayout.LayoutParams) mCollapsingToolbarLayout.getLayoutParams();
        int flag = isVisibleSubcategories
                ? AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
                : 0;
        params.setScrollFlags(flag);
        mAdapterSubcategories.setItems(models, Utils.diffCallback);
    }

    @Override
    public void onChangedCart(ShoppingCart cart) {
        super.onChangedCart(cart);
    }

    @Override
    public void onChangedFavorite() {
        super.onChangedFavorite();
        // Reloads products so each card reflects the changed favourite state.
        mPresenter.obtainLocalProducts();
    }

    @OnClick({R.id.category_sort, R.id.category_filters})
    public void onViewClicked(TextView view) {
        switch (view.getId()) {
            case R.id.category_sort:
                openSortMenu(view);
                break;
            case R.id.category_filters:
                // Sends the current filter state so the filter screen opens with the same
                // selection; its answer comes back in onActivityResult.
                CategoryFilterActivity.start(this, mParentCategory, mCurrentCategory,
                        mCurrentCategoryPosition, mPrice, mIsCheckedFilters);
                break;
        }
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        // The field is updated too, so the subcategory click handler and the pagination listener
        // see the same loading state as the spinner.
        isLoading = active;
        super.setLoadingIndicator(active);
        mCategoryRefresh.setRefreshing(active);
    }

    @Override
    protected boolean onMenuItemClickListener(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_open_search:
                SearchActivity.start(this);
                return true;
            default:
                return super.onMenuItemClickListener(item);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result that carries data from the filter screen is applied; cancelling
        // leaves the current state unchanged.
        if (requestCode == CategoryFilterActivity.CATEGORY_FILTER_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            mPrice = data.getStringExtra("EXTRA_PRICE");
            mCurrentCategory = data.getParcelableExtra("EXTRA_CATEGORY_CURRENT");
            // A missing position falls back to -1, meaning no subcategory is selected.
            mCurrentCategoryPosition = data.getIntExtra("EXTRA_CATEGORY_CURRENT_POSITION", -1);

            // If the flag is absent, filters are treated as applied, and the filter button shows
            // its selected state.
            mIsCheckedFilters = data.getBooleanExtra("EXTRA_IS_CHECKED_FILTERS", true);

            mCategoryFilters.setSelected(mIsCheckedFilters);

            // Results will be replaced, so paging restarts and the next update scrolls to the top.
            isChangeSort = true;
            isLastPage = false;
            mPresenter.setCurrentCategory(mCurrentCategory, false);
            int oldCategoryPosition = mCategoryRendererView.getSelectedPosition();
            // Both the old row and the new row are rebound so the highlight moves; if the position
            // did not change, nothing is redrawn.
            if (oldCategoryPosition != mCurrentCategoryPosition) {
                mCategoryRendererView.setSelectedPosition(mCurrentCategoryPosition);
                mAdapterSubcategories.notifyItemChanged(mCurrentCategoryPosition);
                mAdapterSubcategories.notifyItemChanged(oldCategoryPosition);
            }

            // The filter map comes from the shared global presenter that the filter screen filled.
            mPresenter.applyFilter(mFilterProviderPresenter.getProductFiltersMap());
        }
    }

    private void initData() {
        Intent intent = getIntent();
        // Both fields start as the category passed to start(), so the first load shows the parent
        // category.
        mCurrentCategory = mParentCategory = intent.getParcelableExtra(EXTRA_CATEGORY_ID);

        Resources resources = getResources();
        // Popularity is the initial sort label; openSortMenu replaces it with the chosen item's
        // title.
        mSortTitle = resources.getString(R.string.category_sort_popular);
    }

    private void setupViews() {
        setTitle(mParentCategory.getName());
        visibleOpenSearch(true);
        mCategorySort.setText(mSortTitle);
    }

    private void setupSubcategories() {
        mAdapterSubcategories = new RendererRecyclerAdapter();
        mCategoryRendererView = new CategoryRendererView(this,
                R.layout.category_vertical_view_holder, (category, position) -> {

            // Taps are ignored while a load is running, so the selection cannot change under a
            // request in flight.
            if (isLoading())
                return;

            isChangeSort = true;
            int oldPosition = mCategoryRendererView.getSelectedPosition();

            mCategoryRendererView.setSelectedPosition(position);
            // Both the previous row and the tapped row are rebound so the highlight moves. Turning
            // off change animations below stops these rebinds from flickering.
            mAdapterSubcategories.notifyItemChanged(oldPosition);
            mAdapterSubcategories.notifyItemChanged(position);

            mCurrentCategoryPosition = mCategoryRendererView.getSelectedPosition();
            // If no subcategory is selected after the tap, the parent category is used, so the
            // grid shows the whole parent again.
            if (!mCategoryRendererView.isSelected()) {
                category = mParentCategory;
            }
            mCurrentCategory = category;

            isLastPage = false;
            mPresenter.setCurrentCategory(mCurrentCategory);
        });
        mAdapterSubcategories.registerRenderer(mCategoryRendererView);

        mCategorySubcategoriesRecycler.addItemDecoration(new HorizontalItemDecorator(this));
        mCategorySubcategoriesRecycler.setAdapter(mAdapterSubcategories);
        ((SimpleItemAnimator) mCategorySubcategoriesRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        mCategorySubcategoriesRecycler.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    private void setupRecycler() {

        mAdapter = new RendererRecyclerAdapter();
        mAdapter.registerRenderer(new ProductRendererView(this,
                R.layout.product_category_vertical_holder, (view, product, position) -> {
            switch (view.getId()) {
                case R.id.product_cart:
                case R.id.product_kit_type:
                case R.id.product_kit_type_value:
                case R.id.product_amount_root:
                case R.id.product_amount_plus:
                    mShoppingCartPresenter.incrementProduct(product, true);
                    break;
                case R.id.product_amount_minus:
                    mShoppingCartPresenter.decrementProduct(product);
                    break;
                case R.id.product_like:
                    // A checked like button on a product that already has a favourite id needs no
                    // request. Unchecking removes the favourite and clears the id at once, so a
                    // later check adds it again.
                    if (((CompoundButton) view).isChecked()) {
                        if (product.getFavoriteId() != null) {
                            break;
                        }
                        mFavoritesPresenter.addFavorite(product);
                    } else {
                        mFavoritesPresenter.removeFavorite(product);
                        product.setFavoriteId(null);
                    }
                    break;
                case R.id.product_holder_root:
                    toProduct(product);
                    break;
            }
        }));
        mAdapter.registerRenderer(new PaginationRendererView(this, PaginationRendererView.PaginationRendererModel.TYPE));

        // Spacing for a two-column grid with 8dp gaps, converted to pixels for this screen's
        // density.
        mCategoryRecycler.addItemDecoration(new SpacesItemDecoration(2, PixelUtils.getPixelsFromDp(this, 8), false, 0));
        mCategoryRecycler.setAdapter(mAdapter);
        ((SimpleItemAnimator) mCategoryRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        mCategoryRecycler.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
        // The listener is given the page size and reads this activity's isLoading and isLastPage
        // to decide when to call loadMoreItems. The cast to LinearLayoutManager works because
        // GridLayoutManager extends it.
        mCategoryRecycler.addOnScrollListener(new PaginationListener((LinearLayoutManager) mCategoryRecycler.getLayoutManager(), ProductsRepository.PRODUCTS_PER_PAGE) {
            @Override
            protected void loadMoreItems() {
                mPresenter.loadPagination();
            }

            @Override
            public boolean isLoading() {
                return CategoryActivity.this.isLoading;
            }

            @Override
            public boolean isLast() {
                return CategoryActivity.this.isLastPage;
            }
        });
        ((GridLayoutManager) mCategoryRecycler.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mAdapter.getItemViewType(position) == PaginationRendererView.PaginationRendererModel.TYPE ? 2 : 1;
            }
        });

        mCategoryRefresh.setOnRefreshListener(() -> {
            // A refresh starts paging over, so the end-of-list flag is cleared before the first
            // page is fetched again.
            isLastPage = false;
            mPresenter.obtainProducts();
        });
    }

    private void toProduct(Product item) {
        ProductActivity.start(this, item);
    }

    private void openSortMenu(TextView sortView) {
        PopupMenu popupMenu = new PopupMenu(this, sortView);
        popupMenu.inflate(R.menu.category_sort_menu);
        popupMenu.setOnMenuItemClickListener(menuItem -> {
            // These flags are set before the item is checked, so they also apply to an unknown
            // item, which returns false and changes no sorting.
            isChangeSort = true;
            isLastPage = false;
            switch (menuItem.getItemId()) {
                case R.id.sort_name:
                    // Each option passes the presenter a sort field and a direction, then shows
                    // the chosen item's title on the sort button.
                    mPresenter.setProductSorting("product", "asc");
                    mSortTitle = menuItem.getTitle().toString();
                    sortView.setText(mSortTitle);
                    return true;
                case R.id.sort_popular:
                    mPresenter.setProductSorting("popularity", "desc");
                    mSortTitle = menuItem.getTitle().toString();
                    sortView.setText(mSortTitle);
                    return true;
                case R.id.sort_price_asc:
                    mPresenter.setProductSorting("price", "asc");
                    mSortTitle = menuItem.getTitle().toString();
                    sortView.setText(mSortTitle);
                    return true;
                case R.id.sort_price_desc:
                    mPresenter.setProductSorting("price", "desc");
                    mSortTitle = menuItem.getTitle().toString();
                    sortView.setText(mSortTitle);
                    return true;
                case R.id.sort_sale_desc:
                    mPresenter.setProductSorting("on_sale", "desc");
                    mSortTitle = menuItem.getTitle().toString();
                    sortView.setText(mSortTitle);
                    return true;
                default:
                    return false;
            }
        });

        // The button shows the current sort title while the menu is open; the title changes only
        // when an option is picked.
        sortView.setText(mSortTitle);
        popupMenu.show();
    }
}
