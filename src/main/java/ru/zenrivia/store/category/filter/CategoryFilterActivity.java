/*
 * Lets the user narrow a category by subcategory, price and variant filters, and sends the choice
 * back to the category screen. Launch extras feed initData, which runs both while presenters are
 * injected and again in onCreate. The LOCAL CategoryFilterPresenter then drives the screen through
 * the view callbacks, filling the subcategory, price and variant lists, and taps on those lists go
 * back to it. Its applyFilters callback ends the flow: the filter map goes into the GLOBAL
 * provider and the rest into the result intent.
 */
package ru.zenrivia.store.category.filter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.ViewCollections;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.PresenterType;
import com.arellomobile.mvp.presenter.ProvidePresenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.zenrivia.base.ui.OnViewsClickListener;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererRecyclerAdapter;
import ru.zenrivia.base.utils.ViewUtils;
import ru.zenrivia.store.R;
import ru.zenrivia.store.api.entities.pojo.categories.filters.Variant;
import ru.zenrivia.store.api.utils.PojoUtils;
import ru.zenrivia.store.category.filter.renderer.FilterNameRendererView;
import ru.zenrivia.store.category.filter.renderer.PriceRendererView;
import ru.zenrivia.store.category.filter.renderer.VariantsRendererView;
import ru.zenrivia.store.category.renderer.CategoryRendererView;
import ru.zenrivia.store.navigation.BaseStoreActivity;
import ru.zenrivia.store.utils.FilterHashUtils;

import shop.tornado.base.api.entities.pojo.category.Category;
import shop.tornado.base.api.entities.pojo.product.ProductFiltersMap;

/**
 * Фильтры категории: подкатегория, цена и варианты. "Apply" stores the checked filters in the
 * shared FilterProviderPresenter and returns the price, the category and its position to
 * CategoryActivity; leaving the screen otherwise changes nothing there.
 */
public class CategoryFilterActivity extends BaseStoreActivity implements CategoryFiltersMpvView, FilterProviderMvpView {

    /**
     * CategoryActivity.onActivityResult reads the result under this request code.
     */
    public static final int CATEGORY_FILTER_REQUEST_CODE = 456;
    /**
     * The current-category and position keys are also reused for the saved state and for the
     * result extras.
     */
    private static final String EXTRA_CATEGORY_PARENT = "EXTRA_CATEGORY_PARENT";
    private static final String EXTRA_CATEGORY_CURRENT = "EXTRA_CATEGORY_CURRENT";
    private static final String EXTRA_CATEGORY_CURRENT_POSITION = "EXTRA_CATEGORY_CURRENT_POSITION";
    private static final String EXTRA_PRICE = "EXTRA_PRICE";
    private static final String EXTRA_IS_CHECKED_FILTERS = "EXTRA_IS_CHECKED_FILTERS";

    @BindView(R.id.category_filter_subcategories)
    RecyclerView mSubcategoriesRecycler;
    @BindView(R.id.category_filter_list)
    RecyclerView mFiltersRecycler;
    @BindView(R.id.category_filter_variants)
    LinearLayout mVariantsContainer;
    @BindView(R.id.category_filter_progress)
    ProgressBar mProgressBar;

    /**
     * Declared before mPresenter: the presenters are provided in this order, and
     * provideCategoryFilterPresenter reads the filters held here.
     */
    @InjectPresenter(type = PresenterType.GLOBAL, tag = "FilterProviderPresenter")
    FilterProviderPresenter mFilterProviderPresenter;
    @InjectPresenter
    CategoryFilterPresenter mPresenter;

    private Category mParentCategory;
    private Category mCurrentCategory;
    /**
     * Position of the current subcategory among the parent's subcategories, -1 for none.
     */
    private int mCurrentPosition;
    /**
     * Passed to the presenter as received; this class never parses it.
     */
    private String mPrice;
    /**
     * Whether the category screen had filters applied. It decides whether the presenter starts
     * from a copy of the shared filters or from none.
     */
    private boolean mIsCheckedFilters;
    /**
     * Kept from onCreate so that initData, which may run before the rest of onCreate, can prefer
     * the restored selection.
     */
    private Bundle mSavedState;

    private RendererRecyclerAdapter mSubcategoriesAdapter;
    /**
     * Held so the click handler can set and then read the selected position.
     */
    private CategoryRendererView mCategoryRendererView;
    private RendererRecyclerAdapter mFiltersAdapter;
    /**
     * One adapter per variant filter, in the order of mVariantFilterIds.
     */
    private final List<RendererRecyclerAdapter> mVariantAdapters = new ArrayList<>();
    /**
     * Ids the variant lists were last built for; they start empty, so the first non-empty set of
     * ids builds them.
     */
    private List<String> mVariantFilterIds = new ArrayList<>();
    /**
     * The clicked view must be a CompoundButton, or the cast throws. The model's flag is set
     * before the presenter records the change, so a rebind shows the new state.
     */
    private final OnViewsClickListener<Variant> mOnVariantClickListener = (view, variant, position) -> {
        boolean isChecked = ((CompoundButton) view).isChecked();
        variant.setChecked(isChecked);
        mPresenter.setCheckedVariant(isChecked, variant);
    };

    public static void start(Activity activity, Category parentCategory, Category currentCategory,
                             int currentPosition, String price, boolean isCheckedFilters) {
        Intent intent = new Intent(activity, CategoryFilterActivity.class);
        intent.putExtra(EXTRA_CATEGORY_PARENT, parentCategory);
        intent.putExtra(EXTRA_CATEGORY_CURRENT, currentCategory);
        intent.putExtra(EXTRA_CATEGORY_CURRENT_POSITION, currentPosition);
        intent.putExtra(EXTRA_PRICE, price);
        intent.putExtra(EXTRA_IS_CHECKED_FILTERS, isCheckedFilters);
        // Started for a result: unless applyFilters sets RESULT_OK, the caller gets the default
        // canceled result and keeps its filters.
        activity.startActivityForResult(intent, CATEGORY_FILTER_REQUEST_CODE);
    }

    @ProvidePresenter(type = PresenterType.GLOBAL, tag = "FilterProviderPresenter")
    FilterProviderPresenter provideFilterPresenter() {
        // Used only when no provider is stored under the tag yet.
        return new FilterProviderPresenter();
    }

    /**
     * The screen opens with the filters applied on the category screen. The presenter edits a
     * copy of them, so leaving without "apply" keeps the applied ones as they were.
     */
    @ProvidePresenter
    CategoryFilterPresenter provideCategoryFilterPresenter() {
        // Runs here because presenters are provided during super.onCreate, before the fields below
        // are filled in onCreate.
        initData();
        CategoryFilterPresenter presenter = new CategoryFilterPresenter(getRepositoriesFacade(),
                mParentCategory, mCurrentCategory, mPrice);
        // When the category screen reports no applied filters, the presenter starts from null, not
        // from whatever the shared provider still holds.
        presenter.setCheckedFilters(mIsCheckedFilters
                ? copyFilters(mFilterProviderPresenter.getProductFiltersMap()) : null);
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must be set before super.onCreate, because the presenter provider calls initData from
        // inside it.
        mSavedState = savedInstanceState;
        super.onCreate(savedInstanceState);
        // Called again so the fields are filled even when a stored presenter was reused and the
        // provider did not run.
        initData();
        setTitle(R.string.category_filter_title);
        setupSubcategories();
        setupFilters();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the subcategory selection is saved, because initData takes the other values from
        // the launch intent again.
        outState.putParcelable(EXTRA_CATEGORY_CURRENT, mCurrentCategory);
        outState.putInt(EXTRA_CATEGORY_CURRENT_POSITION, mCurrentPosition);
    }

    @Override
    protected int getContentView() {
        return R.layout.category_filter_activity;
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        super.setLoadingIndicator(active);
        ViewCollections.set(mProgressBar, ViewUtils.VISIBLE, active);
    }

    @OnClick({R.id.category_filter_apply, R.id.category_filter_reset})
    public void onViewClicked(View view) {
        // Only the two ids registered in @OnClick reach here; any other id would be ignored.
        switch (view.getId()) {
            case R.id.category_filter_apply:
                mPresenter.applyFilters();
                break;
            case R.id.category_filter_reset:
                mPresenter.resetFilter();
                break;
        }
    }

    @Override
    public void onParentCategoryChanged(Category parentCategory) {
        // Kept so that clearing the subcategory selection falls back to the newest parent.
        mParentCategory = parentCategory;
        List<RendererModel> models = new ArrayList<>();
        // A parent with null or no subcategories gives an empty list and hides the recycler.
        if (parentCategory.getSubcategories() != null) {
            for (Category category : parentCategory.getSubcategories()) {
                models.add(new CategoryRendererView.CategoryVerticalModel(category));
            }
        }
        ViewCollections.set(mSubcategoriesRecycler, ViewUtils.VISIBLE, !models.isEmpty());
        mSubcategoriesAdapter.setItems(models);
    }

    @Override
    public void onChangeListFilters(List<RendererModel> list) {
        mFiltersAdapter.setItems(list);
    }

    /**
     * Each variant filter gets its own titled list. The lists are built again only when the set of
     * filters changes; otherwise only their items are replaced.
     */
    @Override
    public void onChangeFiltersVariant(List<List<RendererModel>> moduleList, List<String> filterNames,
                                       List<String> filterIds) {
        // List.equals compares ids in order, so the same filters in another order also rebuild the
        // lists.
        if (!filterIds.equals(mVariantFilterIds)) {
            mVariantsContainer.removeAllViews();
            mVariantAdapters.clear();
            // Groups are built in filterNames order, and moduleList is later matched to them by
            // index: with ids [a, b] and names [Color, Size], moduleList.get(1) fills the Size
            // list.
            for (String filterName : filterNames) {
                // Inflated with attachToRoot false and added explicitly below, so each group gets
                // its own adapter first.
                View group = getLayoutInflater().inflate(R.layout.category_filter_variants_group, mVariantsContainer, false);
                ((TextView) group.findViewById(R.id.category_filter_variants_name)).setText(filterName);
                RendererRecyclerAdapter adapter = new RendererRecyclerAdapter();
                adapter.registerRenderer(new VariantsRendererView(this, R.layout.variant_holder, mOnVariantClickListener));
                ((RecyclerView) group.findViewById(R.id.category_filter_variants_recycler)).setAdapter(adapter);
                mVariantAdapters.add(adapter);
                mVariantsContainer.addView(group);
            }
            // A copy, so later changes to the caller's list do not affect the next comparison.
            mVariantFilterIds = new ArrayList<>(filterIds);
        }
        // moduleList must not be longer than the adapters built, or get(i) throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < moduleList.size(); i++) {
            mVariantAdapters.get(i).setItems(moduleList.get(i));
        }
    }

    /**
     * The result extras are the ones CategoryActivity.onActivityResult reads; the filter map itself
     * goes through the shared FilterProviderPresenter.
     */
    @Override
    public void applyFilters(ProductFiltersMap checkedFilters, String price) {
        // Stored before the result is set, so the category screen finds the new map when the
        // result arrives.
        mFilterProviderPresenter.setCurrentFilters(checkedFilters);

        Intent data = new Intent();
        data.putExtra(EXTRA_PRICE, price);
        data.putExtra(EXTRA_CATEGORY_CURRENT, mCurrentCategory);
        data.putExtra(EXTRA_CATEGORY_CURRENT_POSITION, mCurrentPosition);
        // The flag is whatever PojoUtils.isNotNull reports for the hash of the checked filters.
        // The category screen can pass it back on the next launch, where it decides whether the
        // shared map is copied.
        data.putExtra(EXTRA_IS_CHECKED_FILTERS, PojoUtils.isNotNull(FilterHashUtils.createFilterHash(checkedFilters)));
        setResult(RESULT_OK, data);
        finish();
    }

    private void initData() {
        Intent intent = getIntent();
        mParentCategory = intent.getParcelableExtra(EXTRA_CATEGORY_PARENT);
        mCurrentCategory = intent.getParcelableExtra(EXTRA_CATEGORY_CURRENT);
        // -1 when the extra is absent, which leaves no subcategory selected.
        mCurrentPosition = intent.getIntExtra(EXTRA_CATEGORY_CURRENT_POSITION, -1);
        mPrice = intent.getStringExtra(EXTRA_PRICE);
        mIsCheckedFilters = intent.getBooleanExtra(EXTRA_IS_CHECKED_FILTERS, false);
        // Saved state overrides only the selection; the parent, price and flag stay as launched.
        if (mSavedState != null) {
            mCurrentCategory = mSavedState.getParcelable(EXTRA_CATEGORY_CURRENT);
            mCurrentPosition = mSavedState.getInt(EXTRA_CATEGORY_CURRENT_POSITION, -1);
        }
    }

    private void setupSubcategories() {
        mSubcategoriesAdapter = new RendererRecyclerAdapter();
        mCategoryRendererView = new CategoryRendererView(this, R.layout.category_vertical_view_holder, (category, position) -> {
            // Tapping the selected subcategory clears the selection and falls back to the parent,
            // as on the category screen.
            mCategoryRendererView.setSelectedPosition(position);
            mSubcategoriesAdapter.notifyDataSetChanged();
            // Read back after the renderer applied the tap, because the renderer decides whether
            // the tap selected the row or cleared it.
            mCurrentPosition = mCategoryRendererView.getSelectedPosition();
            mCurrentCategory = mCategoryRendererView.isSelected() ? category : mParentCategory;
            // The presenter gets the subcategory, or the parent when the selection was cleared.
            mPresenter.setCurrentCategory(mCurrentCategory);
        });
        // -1 leaves nothing selected.
        mCategoryRendererView.setSelectedPosition(mCurrentPosition);
        mSubcategoriesAdapter.registerRenderer(mCategoryRendererView);
        mSubcategoriesRecycler.setAdapter(mSubcategoriesAdapter);
    }

    private void setupFilters() {
        mFiltersAdapter = new RendererRecyclerAdapter();
        // The name row exists only for the price filter; its close icon clears the price.
        mFiltersAdapter.registerRenderer(new FilterNameRendererView(this, R.layout.filter_name_holder,
                (filter, position) -> mPresenter.clearPrice()));
        // The price row reports the filter and its from and to bounds, and the presenter stores
        // them.
        mFiltersAdapter.registerRenderer(new PriceRendererView(this, R.layout.filter_price, null,
                (filter, from, to) -> mPresenter.setPrice(filter, from, to)));
        mFiltersRecycler.setAdapter(mFiltersAdapter);
    }

    /**
     * Copies the map and every set of variants in it, because the presenter adds to and removes
     * from those sets.
     */
    private static ProductFiltersMap copyFilters(ProductFiltersMap filters) {
        // A null map stays null, which the presenter receives like the case with no applied
        // filters.
        if (filters == null) return null;
        ProductFiltersMap copy = new ProductFiltersMap();
        // Only Set values are copied, and shallowly: the copied set is new, but it holds the same
        // element objects; other values are shared with the original map.
        for (Map.Entry<String, Serializable> entry : filters.entrySet()) {
            copy.put(entry.getKey(), entry.getValue() instanceof Set
                    ? new HashSet<>((Set<?>) entry.getValue()) : entry.getValue());
        }
        return copy;
    }
}
