/*
 * Shows the catalog screen: a vertical list of categories and a horizontal, page-snapping banner
 * carousel with an indicator, both fed by a global CategoriesPresenter through the
 * CategoriesMvpView callbacks. Each onStart and each swipe-to-refresh call mPresenter.obtain(),
 * whose results arrive in onCategoriesChanged and onBannersChanged. The carousel advances when the
 * presenter calls leafBanners; the HorizontalScrollListener callbacks cancel the presenter's timer
 * when scrolling starts and re-arm it from the visible page when scrolling stops.
 */
package ru.zenrivia.store.catalog.categories;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.PresenterType;
import com.arellomobile.mvp.presenter.ProvidePresenter;

import java.util.List;

import ru.zenrivia.base.ui.RecyclerScrollListener;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererRecyclerAdapter;
import ru.zenrivia.store.R;
import ru.zenrivia.store.api.entities.pojo.categories.Banner;
import ru.zenrivia.store.api.utils.PojoUtils;
import ru.zenrivia.store.catalog.renderer.BannerRendererView;
import ru.zenrivia.store.category.CategoryActivity;
import ru.zenrivia.store.category.renderer.CategoryRendererView;
import ru.zenrivia.store.deeplink.DeepLinkActivity;
import ru.zenrivia.store.navigation.BaseStoreFragment;
import ru.zenrivia.store.utils.EspressoTestingIdlingResource;
import ru.zenrivia.store.utils.MetricaUtils;
import ru.zenrivia.store.utils.NetworkUtils;
import ru.zenrivia.store.utils.ToastUtils;
import ru.zenrivia.store.utils.Utils;
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

import shop.tornado.base.api.entities.pojo.category.Category;

@SuppressWarnings("unused")
public class CategoriesFragment extends BaseStoreFragment
        implements CategoriesMvpView, RecyclerScrollListener.HorizontalScrollListener {

    @BindView(R.id.catalog_recycler) RecyclerView mCatalogRecycler;
    @BindView(R.id.catalog_banners_recycler) RecyclerView mCatalogBannersRecycler;
    @BindView(R.id.catalog_refresh) SwipeRefreshLayout mCatalogRefresh;
    @BindView(R.id.catalog_banners_indicator) ScrollingPagerIndicator mCatalogBannersIndicator;

    /**
     * Tag and GLOBAL type match those on providePresenter, so Moxy pairs this field with that
     * factory and keeps the presenter by tag rather than tying it to one fragment instance.
     */
    @InjectPresenter(tag = CategoriesPresenter.TAG, type = PresenterType.GLOBAL)
    CategoriesPresenter mPresenter;
    @ProvidePresenter(tag = CategoriesPresenter.TAG, type = PresenterType.GLOBAL)
    CategoriesPresenter providePresenter() {
        return new CategoriesPresenter(getRepositoriesFacade());
    }

    private RendererRecyclerAdapter mAdapter;
    private RendererRecyclerAdapter mAdapterBanners;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecycler();
        setupBannersRecycler();
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.catalog_categories_fragment;
    }

    private void setupBannersRecycler() {
        mAdapterBanners = new RendererRecyclerAdapter();
        mAdapterBanners.registerRenderer(new BannerRendererView(getContext(),
                R.layout.category_banner_view_holder, (banner, o) -> toBanner(banner)));
        // The listener forwards the carousel's scroll start and stop to startScroll and
        // stopScroll.
        setOnScrollChangeListenerToCatalogBannersRecycler();
        mCatalogBannersRecycler.setAdapter(mAdapterBanners);
        mCatalogBannersRecycler.setNestedScrollingEnabled(false);
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(mCatalogBannersRecycler);
        mCatalogBannersIndicator.attachToRecyclerView(mCatalogBannersRecycler);
    }

    @Override
    public void onCategoriesChanged(List<RendererModel> models) {
        mAdapter.setItems(models);
        // Balances the increment in CategoriesPresenter.obtain, so Espresso tests wait until the
        // category list has been set; banner loading takes no part in this.
        EspressoTestingIdlingResource.decrement();
    }

    @Override
    public void onBannersChanged(List<RendererModel> models) {
        mAdapterBanners.setItems(models);
    }

    /**
     * Called with the next page index from the presenter's timer; the resulting smooth scroll
     * passes through the same scroll listener as a user swipe.
     */
    @Override
    public void leafBanners(int position) {
        mCatalogBannersRecycler.smoothScrollToPosition(position);
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        // Keeps the base behaviour and also drives the swipe layout's spinner, so a
        // pull-to-refresh stops spinning once the presenter reports loading finished.
        super.setLoadingIndicator(active);
        mCatalogRefresh.setRefreshing(active);
    }

    private void setupRecycler() {
        mAdapter = new RendererRecyclerAdapter();
        mAdapter.registerRenderer(new CategoryRendererView(getContext(),
                R.layout.category_view_holder, (category, o) -> toCategory(category)));
        mCatalogRecycler.setAdapter(mAdapter);
        mCatalogRecycler.setNestedScrollingEnabled(false);
        mCatalogRefresh.setOnRefreshListener(() -> mPresenter.obtain());
    }

    private void toBanner(Banner banner) {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            ToastUtils.show(R.string.сheck_network_connection);
            return;
        }

        MetricaUtils.openBanner(banner);

        String link = null;
        if (PojoUtils.isNotNull(banner.getProductId()))
            link = String.format("tornado:///product/%s", banner.getProductId());
        else if (PojoUtils.isNotNull(banner.getCategoryId()))
            link = String.format("tornado:///category/%s", banner.getCategoryId());
        else if (PojoUtils.isNotNull(banner.getUrl()))
            link = banner.getUrl();

        // A banner with none of the three fields opens nothing, although the metric above has
        // already been sent.
        if (PojoUtils.isNull(link)) return;

        // Any link containing the app scheme, including a URL field that uses it, is opened in-app
        // through DeepLinkActivity; every other link goes to Utils.openUrl.
        if (link.contains("tornado:///")) {
            Uri uri = Uri.parse(link);
            DeepLinkActivity.openDeepLink(getActivity(), uri, false);
        }
        else Utils.openUrl(getContext(), link);
    }

    private void toCategory(Category category) {
        CategoryActivity.start(getActivity(), category);
    }

    /* Scroll Listener for Banners */

    private void setOnScrollChangeListenerToCatalogBannersRecycler() {
        mCatalogBannersRecycler.addOnScrollListener(new RecyclerScrollListener(this));
    }

    @Override
    public void startScroll() {
        mPresenter.clearTimer();
    }

    @Override
    public void stopScroll() {
        // The field is null after the view binding has been unbound, so a late callback does
        // nothing; a missing layout manager falls back to page 0.
        if (mCatalogBannersRecycler != null) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mCatalogBannersRecycler.getLayoutManager();
            int position = linearLayoutManager != null ? linearLayoutManager.findLastVisibleItemPosition() : 0;
            mPresenter.leafBanners(position);
        }
    }

    /* Life Cycle */

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to the screen reloads categories and banners and, on
        // success, restarts the carousel at the first banner.
        mPresenter.obtain();
    }

}
