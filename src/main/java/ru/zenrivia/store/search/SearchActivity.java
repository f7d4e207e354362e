/*
 * Search screen: the toolbar search field sends typed text to SearchPresenter, which answers
 * through SearchMvpView with three lists shown in separate recyclers: matching query history,
 * matching products and matching categories. A query is submitted by the keyboard search action,
 * the Enter key, a history row or a category tile, and each of these calls saveSearch. Once the
 * presenter reports the query saved, the activity opens SearchResultActivity with that query and
 * any chosen category id, then finishes. A menu item opens the code scanner instead.
 */
package ru.zenrivia.store.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ViewCollections;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;

import java.util.List;

import ru.zenrivia.base.ui.HorizontalItemDecorator;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererRecyclerAdapter;
import ru.zenrivia.base.utils.ViewUtils;
import ru.zenrivia.store.R;
import ru.zenrivia.store.api.utils.PojoUtils;
import ru.zenrivia.store.category.renderer.CategoryRendererView;
import ru.zenrivia.store.navigation.BaseStoreActivity;
import ru.zenrivia.store.product.ProductActivity;
import ru.zenrivia.store.scanner.ScannerActivity;
import ru.zenrivia.store.search.renderer.SearchHistoryHeaderRendererView;
import ru.zenrivia.store.search.renderer.SearchRendererView;
import ru.zenrivia.store.search.result.SearchResultActivity;
import ru.zenrivia.store.utils.MetricaUtils;
import ru.zenrivia.store.utils.Utils;

public class SearchActivity extends BaseStoreActivity implements SearchMvpView {
    /**
     * Intent key for an optional initial query; initData reads it back and gets null when
     * start(Context) was used.
     */
    private static final String EXTRA_SEARCH_QUERY = "EXTRA_SEARCH_QUERY";
    /**
     * Passed as ScannerActivity's first argument when scanning from this screen.
     */
    public static final String IGNORE_STATUS = "Y";

    @BindView(R.id.search_result)
    RecyclerView mSearchResultRecycler;
    @BindView(R.id.search_product)
    RecyclerView mSearchProductRecycler;
    @BindView(R.id.search_product_result)
    ConstraintLayout mSearchProductResult;
    @BindView(R.id.search_product_progress)
    ProgressBar mSearchProductProgress;
    @BindView(R.id.search_categories_recycler)
    RecyclerView mCategoryRecycler;
    @BindView(R.id.search_categories_container)
    ViewGroup mCategoryContainer;

    /**
     * Filled by the MVP library, which builds it through provideSearchPresenter.
     */
    @InjectPresenter
    SearchPresenter mSearchPresenter;

    private RendererRecyclerAdapter mSearchAdapter;
    private RendererRecyclerAdapter mProductAdapter;
    private RendererRecyclerAdapter mCategoryAdapter;

    private String mSearchQuery;
    /**
     * Set only by tapping a category tile; otherwise stays null and is forwarded as is to
     * SearchResultActivity in onSuccessQuerySave.
     */
    private String mCategoryId;

    /**
     * Builds the presenter over the repositories from getRepositoriesFacade; the presenter starts
     * loading history in its own constructor.
     */
    @ProvidePresenter
    SearchPresenter provideSearchPresenter() {
        return new SearchPresenter(getRepositoriesFacade());
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    public static void start(Context context, String query) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(EXTRA_SEARCH_QUERY, query);
        context.startActivity(intent);
    }

    @Override
    protected Integer getMenuId() {
        return R.menu.search_by_code;
    }

    /**
     * Handles only the scan-by-code item; returning false leaves other items to other handling.
     */
    @Override
    protected boolean onMenuItemClickListener(MenuItem item) {
        if (item.getItemId() == R.id.menu_search_code) {
            ScannerActivity.start(this, IGNORE_STATUS, false);
            return true;
        }

        return false;
    }

    @Override
    protected int getContentView() {
        return R.layout.search_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs first so that setupViews can prefill the field and the metrics event
        // receives the query, which may be null.
        initData();
        setupRecycler();
        setupViews();
        MetricaUtils.openSearch(mSearchQuery);
    }

    @Override
    public void onChangeListSearch(List<RendererModel> models) {
        mSearchAdapter.setItems(models);
    }

    @Override
    public void onChangeListProduct(List<RendererModel> models) {
        mProductAdapter.setItems(models, Utils.diffCallback);
    }

    /**
     * Reached once the presenter has stored the query; the activity then finishes, so Back from
     * the results does not return here.
     */
    @Override
    public void onSuccessQuerySave(String query) {
        MetricaUtils.openSearchQuery(query);
        SearchResultActivity.start(this, query, mCategoryId);
        finish();
    }

    @Override
    public void onChangeListCategories(List<RendererModel> models) {
        // The container is shown only when PojoUtils.isNotNull accepts the list, otherwise it
        // stays hidden.
        ViewCollections.set(mCategoryContainer, ViewUtils.VISIBLE, PojoUtils.isNotNull(models));
        mCategoryAdapter.setItems(models, Utils.diffCallback);
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        super.setLoadingIndicator(active);
        // While loading, the progress bar takes the product list's place; with active false the
        // list comes back.
        ViewCollections.set(mSearchProductProgress, ViewUtils.VISIBLE, active);
        ViewCollections.set(mSearchProductRecycler, ViewUtils.VISIBLE, !active);
    }

    private void setupRecycler() {

        mSearchAdapter = new RendererRecyclerAdapter();
        // Two renderers share one adapter: the history header, whose action clears all stored
        // queries, and query rows, which submit their text through saveSearch.
        mSearchAdapter.registerRenderer(new SearchHistoryHeaderRendererView(this, R.layout.search_history_header_holder,
                ((view, item, position) -> mSearchPresenter.clearQueries())));
        mSearchResultRecycler.setAdapter(mSearchAdapter);
        mSearchAdapter.registerRenderer(new SearchRendererView(this, R.layout.search_holder,
                ((item, position) -> mSearchPresenter.saveSearch(item.getText()))));
        mSearchResultRecycler.setAdapter(mSearchAdapter);

        mProductAdapter = new RendererRecyclerAdapter();
        // Product rows reuse the row renderer but open the product screen instead of saving a
        // query.
        mProductAdapter.registerRenderer(new SearchRendererView(this, R.layout.search_holder,
                ((item, position) -> ProductActivity.start(this, item.getProduct()))));
        mSearchProductRecycler.setAdapter(mProductAdapter);

        mCategoryAdapter = new RendererRecyclerAdapter();
        // The category id is stored before saveSearch because the save finishes in
        // onSuccessQuerySave, which reads mCategoryId; the query sent is the field's current text.
        mCategoryAdapter.registerRenderer(new CategoryRendererView(this, R.layout.category_vertical_view_holder,
                (category, position) -> {
                    mCategoryId = category.getId();
                    mSearchPresenter.saveSearch(getTitleSearch().getText().toString());
                }));
        mCategoryRecycler.addItemDecoration(new HorizontalItemDecorator(this));
        mCategoryRecycler.setAdapter(mCategoryAdapter);
        // Hidden until onChangeListCategories supplies categories.
        ViewCollections.set(mCategoryContainer, ViewUtils.VISIBLE, false);
    }

    private void setupViews() {
        visibilitySearch(true);
        if (getTitleSearch() == null || mSearchQuery == null) {
            getTitleSearch().setHint(R.string.search_title_hint);
        } else {
            // The text is set before the watcher is attached, so a prefilled query does not reach
            // setQueryText here.
            getTitleSearch().setText(mSearchQuery);
        }
        getTitleSearch().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit reaches the presenter, which refilters history and, for text
                // PojoUtils.isNotNull accepts, restarts the category and product searches.
                mSearchPresenter.setQueryText(s.toString());
            }
        });
        // The keyboard's search action submits the typed text; other actions fall through to
        // default handling.
        getTitleSearch().setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                mSearchPresenter.saveSearch(v.getText().toString());
                return true;
            }
            return false;
        });
        // A hardware Enter press submits too; only ACTION_DOWN is acted on, so one press saves
        // once.
        getTitleSearch().setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN &&
                    keyCode == KeyEvent.KEYCODE_ENTER) {

                mSearchPresenter.saveSearch(getTitleSearch().getText().toString());
                return true;
            }
            return false;
        });
        getTitleSearch().requestFocus();
    }

    private void initData() {
        // Null when the activity was started without a query.
        mSearchQuery = getIntent().getStringExtra(EXTRA_SEARCH_QUERY);
    }
}
