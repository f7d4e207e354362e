/*
 * Drives a category filter screen. It shows the parent category at once, refreshes it from
 * CategoriesRepository, and then asks for the filters of the current category, keyed by a hash of
 * the selections so far. It turns each list of Filter objects into renderer models for the view.
 * Checking a variant, moving the price, changing category and resetting all edit the shared
 * mCheckedFilters map and mPrice string, then request again, so every response matches the latest
 * selections. applyFilters passes both back through the view, and onDestroy disposes every pending
 * request and timer.
 */
package ru.zenrivia.store.category.filter;

import com.arellomobile.mvp.MvpPresenter;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.store.api.RepositoriesFacade;
import ru.zenrivia.store.api.entities.pojo.categories.filters.Filter;
import ru.zenrivia.store.api.entities.pojo.categories.filters.Price;
import ru.zenrivia.store.api.entities.pojo.categories.filters.Variant;
import ru.zenrivia.store.api.repository.CategoriesRepository;
import ru.zenrivia.store.api.utils.PojoUtils;
import ru.zenrivia.store.category.filter.renderer.FilterNameRendererView;
import ru.zenrivia.store.category.filter.renderer.PriceRendererView;
import ru.zenrivia.store.category.filter.renderer.VariantsRendererView;
import ru.zenrivia.store.utils.FilterHashUtils;

import shop.tornado.base.api.entities.pojo.category.Category;
import shop.tornado.base.api.entities.pojo.product.ProductFiltersMap;
import shop.tornado.base.api.exception.RestException;

public class CategoryFilterPresenter extends MvpPresenter<CategoryFiltersMpvView> {

    /**
     * Holds every request and price timer started here, so onDestroy can dispose them together.
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * The latest filters request, kept apart so the next obtainFilters can remove and dispose it
     * before starting another.
     */
    private       Disposable           mFiltersDisposable;
    private final CategoriesRepository mCategoriesRepository;
    private       Category             mParentCategory;
    private       Category             mCurrentCategory;
    /**
     * Maps a filter id to a Set of Variant for variant filters, or to a "start-end" String for
     * price filters; its hash is what getRequest sends, so every selection change must reach this
     * map.
     */
    private       ProductFiltersMap    mCheckedFilters;
    /**
     * Selected price range as "start-end", for example "300-2000", or null when no range is set;
     * applyFilters hands it to the view.
     */
    private       String               mPrice;

    public CategoryFilterPresenter(RepositoriesFacade repositoriesFacade, Category parentCategory,
                                   Category currentCategory, String price) {
        mCategoriesRepository = repositoriesFacade.getCategoriesRepository();
        mParentCategory = parentCategory;
        mCurrentCategory = currentCategory;
        mCheckedFilters = new ProductFiltersMap();
        mPrice = price;
        // Runs in the constructor, so the parent category request starts as soon as the presenter
        // exists; mParentCategory must not be null, because its id is read.
        obtainParentCategory();
    }

    private void obtainParentCategory() {
        // Shows the category passed in right away, so the view has something to draw while the
        // fresh copy loads.
        getViewState().onParentCategoryChanged(mParentCategory);
        mCompositeDisposable.add(mCategoriesRepository.getCategory(mParentCategory.getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(parentCategory -> {
                    mParentCategory = parentCategory;
                    getViewState().onParentCategoryChanged(mParentCategory);
                }, throwable -> RestException.wrap(throwable, restException -> getViewState().showError(restException))));
    }

    public void setCheckedFilters(ProductFiltersMap checkedFilters) {
        // A null argument keeps the current selections, but filters are requested either way.
        if (checkedFilters != null) {
            mCheckedFilters = checkedFilters;
        }
        obtainFilters();
    }

    /**
     * The loading indicator is on from subscribe until success or error. An earlier request is
     * disposed here, so only the latest result redraws the view.
     */
    void obtainFilters() {
        if (mFiltersDisposable != null) mCompositeDisposable.remove(mFiltersDisposable);
        mFiltersDisposable = getRequest()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> getViewState().setLoadingIndicator(true))
                .doFinally(() -> getViewState().setLoadingIndicator(false))
                .subscribe(
                        this::createFilterRendererModel,
                        throwable -> RestException.check(throwable, getViewState())
                );
        mCompositeDisposable.add(mFiltersDisposable);
    }

    private void createFilterRendererModel(List<Filter> filters) {
        // The three variant lists grow together, so index i in variantsFilters, variantsNames and
        // variantsIds describes the same filter.
        List<RendererModel> listFilters = new ArrayList<>();
        List<List<RendererModel>> variantsFilters = new ArrayList<>();
        List<String> variantsNames = new ArrayList<>();
        List<String> variantsIds = new ArrayList<>();

        for (Filter filter : filters) {
            List<RendererModel> variantModels = new ArrayList<>();
            // Field type "V" is a list of checkable variants and "P" a price range; a filter of
            // any other type produces no model.
            if ("V".equalsIgnoreCase(filter.getFieldType())) {
                // Variants the response reports as selected are put into mCheckedFilters, so the
                // hash of the next request keeps them even if the user never touched them here.
                if (PojoUtils.isNotNull(filter.getSelectedVariants())) {
                    for (Variant variant : filter.getSelectedVariants()) {
                        variant.setFilterId(filter.getFilterId());
                        variant.setChecked(true);
                        updateCheckedFilterVariant(true, variant);
                    }
                }
                if (PojoUtils.isNotNull(filter.getVariants())) {
                    // The shown list holds both plain and selected variants, sorted by name; each
                    // gets its filter id so a later checkbox tap finds its set in mCheckedFilters.
                    for (Variant variant : sortingVariants(filter)) {
                        variant.setFilterId(filter.getFilterId());
                        variantModels.add(new VariantsRendererView.VariantRendererModel(variant));
                    }
                    // A variant filter whose variant list is null is left out of all three lists,
                    // which keeps them aligned.
                    variantsNames.add(filter.getName());
                    variantsIds.add(filter.getFilterId());
                    variantsFilters.add(variantModels);
                }
            } else if ("P".equalsIgnoreCase(filter.getFieldType())) {
                // The range starts as the filter's own min and max and is narrowed or replaced by
                // stored selections below.
                int start = filter.getMin();
                int end = filter.getMax();

                listFilters.add(new FilterNameRendererView.FilterNameRendererModel(filter));

                /* не пришли в фильтрах минимальная цена и максимальная цена установленный в толлбаре */
                if (mPrice != null) {
                    // mPrice must be two integers joined by '-', as setPrice and this method write
                    // it; the same string also becomes this filter's checked price.
                    mCheckedFilters.put(filter.getFilterId(), mPrice);
                    String[] currentPrice = mPrice.split("-");
                    int currentStart = Integer.parseInt(currentPrice[0]);
                    int currentTo = Integer.parseInt(currentPrice[1]);
                    // Clamps to the overlap: with min 100, max 5000 and mPrice "300-2000", start
                    // becomes 300 and end becomes 2000.
                    start = start < currentStart ? currentStart : start;
                    end = end > currentTo ? currentTo : end;
                }
                /* пришли в фильтрах минимальная цена и максимальная цена установленный в поле mCheckedFilters */
                if (mCheckedFilters.containsKey(filter.getFilterId())) {
                    String[] currentPrice = ((String) mCheckedFilters.get(filter.getFilterId())).split("-");
                    start = Integer.parseInt(currentPrice[0]);
                    end = Integer.parseInt(currentPrice[1]);
                }

                // Writes the range back, so after a first response with nothing chosen, mPrice
                // becomes the full range, for example "100-5000".
                mPrice = String.format("%s-%s", start, end);

                listFilters.add(new PriceRendererView.PriceRendererModel(new Price(filter, start, end)));
            }

        }
        // Variant lists are pushed before the flat list; the view state keeps the latest of each
        // for views that attach later.
        getViewState().onChangeFiltersVariant(variantsFilters, variantsNames, variantsIds);
        getViewState().onChangeListFilters(listFilters);
    }

    /* Обработка нажатия в чекбоксе */
    void setCheckedVariant(boolean isChecked, Variant variant) {
        updateCheckedFilterVariant(isChecked, variant);
        obtainFilters();
    }

    @SuppressWarnings("unchecked")
    private void updateCheckedFilterVariant(boolean isChecked, Variant variant) {
        // Creates the set on first use for a filter id; the cast below assumes anything already
        // stored under a variant filter's id is a Set of Variant.
        if (!mCheckedFilters.containsKey(variant.getFilterId()))
            mCheckedFilters.put(variant.getFilterId(), new HashSet<>());
        workWithCheckedVariants(isChecked, variant, (Set<Variant>) mCheckedFilters.get(variant.getFilterId()));
    }

    private void workWithCheckedVariants(boolean isChecked, Variant variant, Set<Variant> variants) {
        if (isChecked) {
            // Whether a repeated variant adds a second entry depends on Variant's equals and
            // hashCode.
            variants.add(variant);
        } else {
            // Removal matches on variant id only, so every stored entry with that id is dropped;
            // removing through the iterator avoids a ConcurrentModificationException inside the
            // loop.
            for (Iterator<Variant> iterator = variants.iterator(); iterator.hasNext(); ) {
                Variant v = iterator.next();
                if (v.getVariantId().equals(variant.getVariantId())) iterator.remove();
            }
        }
    }

    void setPrice(Filter filter, int start, int end) {
        // For start 200 and end 900 this gives "200-900", the format createFilterRendererModel
        // parses.
        String currentPrice = String.format("%s-%s", start, end);
        mPrice = currentPrice;
        // Only a changed value schedules a request; repeating the stored range updates mPrice and
        // nothing else.
        if (!mCheckedFilters.containsKey(filter.getFilterId())
                || !currentPrice.equalsIgnoreCase((String) mCheckedFilters.get(filter.getFilterId()))) {
            mCheckedFilters.put(filter.getFilterId(), currentPrice);

            // Waits one second on the main thread before reloading. Earlier timers are not
            // cancelled, so quick changes each call obtainFilters, and each call drops the request
            // before it, leaving only the last result on screen.
            mCompositeDisposable.add(Completable.timer(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .subscribe(this::obtainFilters));
        }
    }

    void clearPrice() {
        resetPrice();
        obtainFilters();
    }

    void setCurrentCategory(Category category) {
        // Picking a category with the same id does nothing; a different one drops the price but
        // keeps checked variants, then reloads.
        if (!mCurrentCategory.getId().equals(category.getId())) {
            mCurrentCategory = category;
            resetPrice();
            obtainFilters();
        }
    }

    private Single<List<Filter>> getRequest() {
        // Built on each call, so the hash reflects mCheckedFilters as it is when obtainFilters
        // runs.
        return mCategoriesRepository.getFiltersForCategoryByFilterHash(mCurrentCategory.getId(),
                FilterHashUtils.createFilterHash(mCheckedFilters));
    }

    private List<Variant> sortingVariants(Filter filter) {
        List<Variant> variants = filter.getVariants();
        // Adds the selected variants into the list getVariants returns, and the sort below
        // reorders that same list in place.
        if (filter.getSelectedVariants() != null) variants.addAll(filter.getSelectedVariants());

        // Case-insensitive by name, so "apple", "Banana", "cherry" keep that order.
        Collections.sort(variants, (variant1, variant2) ->
                variant1.getVariantName().compareToIgnoreCase(variant2.getVariantName()));
        return variants;
    }

    void applyFilters() {
        // The view state delivers this once, so a view created later does not receive it again.
        getViewState().applyFilters(mCheckedFilters, mPrice);
    }

    void resetFilter() {
        // Uses a new map instead of clear(), so a map handed out earlier through applyFilters or
        // received by setCheckedFilters is left unchanged.
        mCheckedFilters = new ProductFiltersMap();
        mPrice = null;
        obtainFilters();
    }

    private void resetPrice() {
        mPrice = null;
        // Checked variants stay; only the price string and the entry under key "1" are dropped,
        // and the caller decides whether to reload.
        mCheckedFilters.remove("1");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes every request and timer still running; clear leaves the container usable,
        // unlike dispose.
        mCompositeDisposable.clear();
    }
}
