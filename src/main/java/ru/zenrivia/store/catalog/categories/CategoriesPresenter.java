/*
 * Loads the catalog's categories and banners and drives the banner carousel. obtain starts two
 * independent RxJava loads on the io scheduler. Categories replace the rows of the local category
 * table before becoming renderer models. Banners are kept in mBanners, turned into models, and
 * then the carousel timer starts at page 0. The carousel uses a one-shot timer with mPosition as
 * its page state; clearTimer cancels it and leafBanners re-arms it.
 */
package ru.zenrivia.store.catalog.categories;

import com.arellomobile.mvp.InjectViewState;
import com.arellomobile.mvp.MvpPresenter;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.store.api.RepositoriesFacade;
import ru.zenrivia.store.api.database.entities.CategoryEntity;
import ru.zenrivia.store.api.entities.pojo.categories.Banner;
import ru.zenrivia.store.api.repository.CategoriesRepository;
import ru.zenrivia.store.api.repository.DatabaseRepository;
import shop.tornado.base.api.utils.CollectionsUtils;
import ru.zenrivia.store.catalog.renderer.BannerRendererView;
import ru.zenrivia.store.category.renderer.CategoryRendererView;
import ru.zenrivia.store.utils.EspressoTestingIdlingResource;

import shop.tornado.base.api.entities.pojo.category.Category;
import shop.tornado.base.api.exception.RestException;

@InjectViewState
@SuppressWarnings("unused")
public class CategoriesPresenter extends MvpPresenter<CategoriesMvpView> {

    static final String TAG = "CategoriesPresenter";

    // Repositories
    private final CategoriesRepository mCategoriesRepository;
    private final DatabaseRepository mDatabaseRepository;

    // For triggering changes
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * Kept apart from mCompositeDisposable so clearTimer can cancel pending carousel steps without
     * stopping a running load.
     */
    private final CompositeDisposable mTimerCompositeDisposable = new CompositeDisposable();

    // data
    private List<Banner> mBanners;
    /**
     * Page index last passed to leafBanners; the timer advances from it.
     */
    private int mPosition = 0;

    CategoriesPresenter(RepositoriesFacade repositories) {
        super();
        this.mCategoriesRepository = repositories.getCategoriesRepository();
        this.mDatabaseRepository = repositories.getDatabaseRepository();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing disposes every subscription, so no load result or timer tick reaches the view
        // state after destruction.
        mCompositeDisposable.clear();
        mTimerCompositeDisposable.clear();
    }

    void obtain() {
        // Balanced by the fragment's onCategoriesChanged, which only a successful category load
        // reaches.
        EspressoTestingIdlingResource.increment();

        obtainCategories();
        obtainBanners();
    }

    private void obtainCategories() {
        mCompositeDisposable.add(
                mCategoriesRepository.getCategories()
                        .subscribeOn(Schedulers.io())
                        .map(categories -> {
                            // Runs on the io thread once the list arrives, clearing the table
                            // first so the insert below replaces the stored tree instead of adding
                            // duplicates; a failed request leaves the old rows.
                            mDatabaseRepository.getCategoryDao().deleteAll();
                            return categories;
                        })
                        .map(categories -> {
                            // Flattens two levels: top-level categories are stored with a null
                            // parent and subcategories with their parent's id. For example, one
                            // category with three subcategories gives four rows; deeper levels are
                            // not stored.
                            List<CategoryEntity> entities = new ArrayList<>();
                            for (Category category : categories) {
                                entities.add(CategoryEntity.createCategoryEntity(category, null));
                                for (Category subcategory : CollectionsUtils.wrapListNonNull(category.getSubcategories())) {
                                    entities.add(CategoryEntity.createCategoryEntity(subcategory, category.getId()));
                                }
                            }
                            mDatabaseRepository.getCategoryDao().insert(entities);
                            return categories;
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> getViewState().setLoadingIndicator(true))
                        .doFinally(() -> getViewState().setLoadingIndicator(false))
                        .subscribe(
                                this::makeModels,
                                throwable -> RestException.check(throwable, getViewState())
                        )
        );
    }

    private void obtainBanners() {
        mCompositeDisposable.add(
                mCategoriesRepository.getBanners()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> getViewState().setLoadingIndicator(true))
                        .doFinally(() -> getViewState().setLoadingIndicator(false))
                        .subscribe(
                                banners -> {
                                    this.mBanners = banners;
                                    makeBannersModels();
                                    // Every successful banner load restarts the carousel at the
                                    // first page.
                                    leafBanners(0);
                                },
                                throwable -> RestException.check(throwable, getViewState())
                        )
        );
    }

    private void makeModels(List<Category> categories) {
        List<RendererModel> models = new ArrayList<>();
        for (Category category : categories)
            models.add(new CategoryRendererView.CategoryModel(category));
        getViewState().onCategoriesChanged(models);
    }

    private void makeBannersModels() {
        List<RendererModel> models = new ArrayList<>();
        for (Banner banner : mBanners)
            models.add(new BannerRendererView.BannerRendererModel(banner));
        getViewState().onBannersChanged(models);
    }

    /* Triggering Banners */

    void leafBanners(int position) {
        // Stores the current page, then arms one timer. Flowable.timer emits once, so a further
        // step needs another leafBanners call, such as the one the fragment's stopScroll makes
        // after each scroll.
        mPosition = position;
        mTimerCompositeDisposable.add(Flowable
                .timer(5, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .timeInterval()
                .filter(longTimed -> !mBanners.isEmpty())
                .map(longTimed -> {
                    // Wraps at the end: with three banners and mPosition 2, the step yields 3,
                    // which is reset to 0.
                    ++mPosition;
                    if (mPosition >= mBanners.size()) mPosition = 0;
                    return mPosition;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        position1 -> getViewState().leafBanners(position1),
                        throwable -> { /* timer errors are ignored */ }
                )
        );
    }

    /**
     * Cancels pending steps but keeps mPosition; the next leafBanners call sets the position anew.
     */
    void clearTimer() {
        mTimerCompositeDisposable.clear();
    }

}
