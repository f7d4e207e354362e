/*
 * Hosts the catalog screen as a tabbed pager under bottom navigation, opened on either the catalog
 * tab or the favorites tab. The static start methods put the wanted tab index into an intent
 * extra, and onCreate and onNewIntent read it into mPagerPosition. onResume applies that index to
 * the pager once and then clears it, so later resumes keep whatever page is showing. onCreate
 * raises an Espresso idling counter, and setupPager lowers it once the adapter and tabs are
 * attached.
 */
package ru.zenrivia.store.catalog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;

import ru.zenrivia.base.ui.CustomViewPager;
import ru.zenrivia.store.R;
import ru.zenrivia.store.navigation.BottomNavigationActivity;
import ru.zenrivia.store.search.SearchActivity;
import ru.zenrivia.store.utils.CriticalUpdateUtils;
import ru.zenrivia.store.utils.EspressoTestingIdlingResource;
import ru.zenrivia.store.utils.MetricaUtils;

public class CatalogActivity extends BottomNavigationActivity {

    private static final String PAGER_POSITION_EXTRA = "PAGER_POSITION_EXTRA";

    private static final int CATALOG_POSITION = 0;
    private static final int FAVORITE_POSITION = 1;

    @BindView(R.id.catalog_tabs)
    TabLayout mCatalogTabs;
    @BindView(R.id.catalog_pager)
    CustomViewPager mCatalogPager;

    /**
     * Null means no tab switch is pending; the boxed Integer lets onResume tell "nothing pending"
     * apart from tab 0.
     */
    private Integer mPagerPosition;

    public static void start(final Context context) {
        start(context, CATALOG_POSITION);
    }

    public static void startFavorites(final Context context) {
        start(context, FAVORITE_POSITION);
    }

    private static void start(final Context context, final int pagerPosition) {
        final Intent intent = new Intent(context, CatalogActivity.class);
        intent.putExtra(PAGER_POSITION_EXTRA, pagerPosition);
        // CLEAR_TOP together with SINGLE_TOP reuses an existing instance at the top of the task,
        // which then receives the intent in onNewIntent rather than onCreate.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EspressoTestingIdlingResource.increment();
        initData(getIntent());

        visibilitySearch(true);
        setupPager();

        MetricaUtils.openCatalog();
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        initData(intent);
    }

    private void initData(final Intent intent) {
        // A missing extra falls back to 0, the catalog tab.
        mPagerPosition = intent.getIntExtra(PAGER_POSITION_EXTRA, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When check returns true the method returns before applying the pending tab, so
        // mPagerPosition stays set for the next resume.
        if (CriticalUpdateUtils.check(this)) {
            return;
        }

        if (mPagerPosition != null) {
            mCatalogPager.setCurrentItem(mPagerPosition);
            mPagerPosition = null;
        }
    }

    private void setupPager() {
        mCatalogPager.setOffscreenPageLimit(2);
        mCatalogPager.setPagingEnabled(false);
        mCatalogPager.setAdapter(new CatalogPagerAdapter(getSupportFragmentManager(), this));
        mCatalogTabs.setupWithViewPager(mCatalogPager);
        EspressoTestingIdlingResource.decrement();
    }

    @OnClick(R.id.title_search_view)
    public void onClickSearch() {
        SearchActivity.start(this);
    }

    @Override
    protected int getContentView() {
        return -1;
    }

    @Override
    protected int getLayout() {
        return R.layout.catalog_activity;
    }

    @Override
    protected int getScreenSection() {
        return R.string.navigation_catalog;
    }
}
