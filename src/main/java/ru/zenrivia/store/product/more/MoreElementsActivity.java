/*
 * Shows a paginated, sortable grid of products for a ProductMoreElements request passed in the
 * launching intent, titled with a name from the same intent. start puts both values into the
 * intent, and the presenter is built from the same extras. The presenter then pushes product lists
 * through onProductsChange and paging state through setLoadingIndicator, isLoadPagination and
 * isLastPage. Those callbacks set the isLoading and isLastPage flags that the scroll listener
 * reads before asking for the next page, and pull-to-refresh clears isLastPage and reloads. Taps
 * on product cards go to the product screen, the favorites presenter or the cart presenter, and
 * the sort menu sends a field and direction to the presenter.
 */
package ru.zenrivia.store.product.more;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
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
import com.arellomobile.mvp.presenter.ProvidePresenter;

import java.util.List;

import ru.zenrivia.base.ui.PaginationListener;
import ru.zenrivia.base.ui.PaginationRendererView;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererRecyclerAdapter;
import ru.zenrivia.base.utils.PixelUtils;
import ru.zenrivia.base.utils.ViewUtils;
import ru.zenrivia.store.R;
import ru.zenrivia.store.api.entities.pojo.products.ProductMoreElements;
import ru.zenrivia.store.navigation.BaseStoreActivity;
import ru.zenrivia.store.product.ProductActivity;
import ru.zenrivia.store.product.renderer.ProductRendererView;
import ru.zenrivia.store.ui.SpacesItemDecoration;
import ru.zenrivia.store.utils.Utils;

public class MoreElementsActivity extends BaseStoreActivity implements MoreElementsMvpView {
  /**
   * Extra keys shared by start and initData.
   */
  private static final String MORE_ELEMENTS_TAG = "MORE_ELEMENTS_TAG";
  private static final String NAME_TAG = "NAME_TAG";
  private RendererRecyclerAdapter mAdapter;
  @BindView(R.id.more_element_recycler) RecyclerView mMoreElementRecycler;
  @BindView(R.id.more_element_refresh) SwipeRefreshLayout mMoreElementRefresh;
  @BindView(R.id.more_element_sort_container) ViewGroup mSortContainer;
  @BindView(R.id.more_element_sort) TextView mSortTextView;

  /**
   * Read by the scroll listener: while true, no further page is requested. Both
   * setLoadingIndicator and isLoadPagination write it.
   */
  private boolean isLoading;
  /**
   * Set when the presenter reports the last page and cleared by pull-to-refresh, so scrolling asks
   * for no more pages until the next refresh.
   */
  private boolean isLastPage = false;
  @InjectPresenter MoreElementsPresenter mPresenter;
  private ProductMoreElements mProductMoreElements;
  private String mName;

  /**
   * Reads the extras itself so that mProductMoreElements is filled before the presenter is
   * constructed, whether or not onCreate's own initData call has run yet.
   */
  @ProvidePresenter MoreElementsPresenter provideMoreElementsPresenter() {
    initData();
    return new MoreElementsPresenter(getRepositoriesFacade(), mProductMoreElements);
  }

  public static void start(final Context context, final ProductMoreElements moreElements, final String name) {
    final Intent intent = new Intent(context, MoreElementsActivity.class);
    intent.putExtra(MORE_ELEMENTS_TAG, moreElements);
    intent.putExtra(NAME_TAG, name);
    context.startActivity(intent);
  }

  @Override protected int getContentView() {
    return -1;
  }

  @Override protected int getLayout() {
    return R.layout.more_elements_activity;
  }

  @Override protected Integer getMenuId() {
    return null;
  }

  @Override protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initData();
    setTitle(mName);
    setupRecycler();
  }

  /**
   * Runs on every resume, so the product list is requested again each time the screen returns to
   * the front, for example after coming back from ProductActivity.
   */
  @Override protected void onResume() {
    super.onResume();
    mPresenter.obtainLocalProducts();
  }

  @Override
  public void setLoadingIndicator(boolean active) {
    // The base loading indicator, the swipe-refresh spinner and the pagination listener's
    // isLoading all follow this one flag.
    isLoading = active;
    super.setLoadingIndicator(active);
    mMoreElementRefresh.setRefreshing(active);
  }

  @Override
  public void onProductsChange(final List<RendererModel> models, final ProductMoreElements productMoreElements, final boolean isShowSort) {
    setupViews(productMoreElements, isShowSort);
    mAdapter.setItems(models, Utils.diffCallback);
  }

  @Override
  public void isLastPage() {
    // After the flag is set, the local product list is requested from the presenter again.
    isLastPage = true;
    mPresenter.obtainLocalProducts();
  }

  @Override
  public void isLoadPagination(final boolean load) {
    isLoading = load;
  }

  private void initData() {
    mProductMoreElements = getIntent().getParcelableExtra(MORE_ELEMENTS_TAG);
    mName = getIntent().getStringExtra(NAME_TAG);
  }

  private void setupViews(final ProductMoreElements productMoreElements, final boolean isShowSort) {
    // The sort row is shown or hidden according to isShowSort.
    ViewCollections.set(mSortContainer, ViewUtils.VISIBLE, isShowSort);

    // Each later check overrides the earlier ones, so the priority is price ascending, then price
    // descending, popularity, name, sale, and otherwise an empty label. For example, params whose
    // values include "price", "desc" and "asc" show the ascending-price label, because that check
    // runs last. Only the map's values are checked, not its keys.
    String productSort = productMoreElements.getParams().containsValue("on_sale") ? getString(R.string.category_sort_sale_desc) : "";
    productSort = productMoreElements.getParams().containsValue("product") ? getString(R.string.category_sort_name) : productSort;
    productSort = productMoreElements.getParams().containsValue("popularity") ? getString(R.string.category_sort_popular) : productSort;
    productSort = productMoreElements.getParams().containsValue("price") && productMoreElements.getParams().containsValue("desc")
        ? getString(R.string.category_sort_price_desc)
        : productSort;
    productSort = productMoreElements.getParams().containsValue("price") && productMoreElements.getParams().containsValue("asc")
        ? getString(R.string.category_sort_price_asc)
        : productSort;
    mSortTextView.setText(productSort);
  }

  private void setupRecycler() {
    mAdapter = new RendererRecyclerAdapter();
    // One click callback serves every clickable part of a product card; the parts are told apart
    // by view id, and ids not listed here are ignored.
    mAdapter.registerRenderer(new ProductRendererView(this, R.layout.product_category_vertical_holder, (view, product, position) -> {
      switch (view.getId()) {
        case R.id.product_holder_root:
          ProductActivity.start(this, product);
          break;
        case R.id.product_like:
          if (((CompoundButton) view).isChecked()) {
            // A product that already has a favorite id is not added a second time.
            if (product.getFavoriteId() != null) return;
            mFavoritesPresenter.addFavorite(product);
          } else {
            mFavoritesPresenter.removeFavorite(product);
            // The favorite id is cleared locally right away, so checking the button again passes
            // the null test above and adds the favorite again.
            product.setFavoriteId(null);
          }
          break;
        // The kit type, its value, the amount area and the cart button all add one unit; only the
        // minus button removes one.
        case R.id.product_kit_type:
        case R.id.product_kit_type_value:
        case R.id.product_amount_root:
        case R.id.product_cart:
          mShoppingCartPresenter.incrementProduct(product);
          break;
        case R.id.product_amount_minus:
          mShoppingCartPresenter.decrementProduct(product);
          break;
        case R.id.product_amount_plus:
            mShoppingCartPresenter.incrementProduct(product);
            break;
      }
    }));
    // The spacing is given in dp and converted to pixels for the screen density.
    mMoreElementRecycler.addItemDecoration(new SpacesItemDecoration(2, PixelUtils.getPixelsFromDp(this, 8), false, 0));
    mAdapter.registerRenderer(new PaginationRendererView(this, PaginationRendererView.PaginationRendererModel.TYPE));
    ((SimpleItemAnimator) mMoreElementRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
    mMoreElementRecycler.setAdapter(mAdapter);
    // The layout manager is cast to LinearLayoutManager for the listener, which works because
    // GridLayoutManager extends it. The layout must supply a GridLayoutManager, because the code
    // casts to one again below.
    mMoreElementRecycler.addOnScrollListener(new PaginationListener((LinearLayoutManager) mMoreElementRecycler.getLayoutManager(), 20) {
      @Override protected void loadMoreItems() {
        mPresenter.loadPagination();
      }

      @Override public boolean isLoading() {
        return MoreElementsActivity.this.isLoading;
      }

      @Override public boolean isLast() {
        return MoreElementsActivity.this.isLastPage;
      }
    });
    ((GridLayoutManager) mMoreElementRecycler.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override public int getSpanSize(final int position) {
        // The pagination row takes two spans so it fills a full row, while each product cell takes
        // one.
        return mAdapter.getItemViewType(position) == PaginationRendererView.PaginationRendererModel.TYPE ? 2 : 1;
      }
    });
    mMoreElementRefresh.setOnRefreshListener(() -> {
      // isLastPage is cleared before products are requested again, so paging can resume on the
      // refreshed list.
      isLastPage = false;
      mPresenter.getProducts();
    });
  }

  @OnClick(R.id.more_element_sort) public void onViewClicked(TextView textView) {
    openSortMenu(textView);
  }

  private void openSortMenu(final TextView textView) {
    final PopupMenu popup = new PopupMenu(this, textView);
    popup.inflate(R.menu.category_sort_menu);

    popup.setOnMenuItemClickListener(item -> {
      switch (item.getItemId()) {
        case R.id.sort_sale_desc:
          // Each item passes a field name and a direction; these are the same strings that
          // setupViews later looks for among the params values to choose the label.
          mPresenter.setProductSorting("on_sale", "desc");
          return true;
        case R.id.sort_name:
          mPresenter.setProductSorting("product", "asc");
          return true;
        case R.id.sort_popular:
          mPresenter.setProductSorting("popularity", "desc");
          return true;
        case R.id.sort_price_desc:
          mPresenter.setProductSorting("price", "desc");
          return true;
        case R.id.sort_price_asc:
          mPresenter.setProductSorting("price", "asc");
          return true;
        default:
          // Unknown items are not consumed, so the menu can handle them elsewhere.
          return false;
      }
    });

    popup.show();
  }
}
