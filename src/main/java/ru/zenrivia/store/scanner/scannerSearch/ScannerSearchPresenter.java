/*
 * Drives the barcode search screen. When the first view attaches, it loads the scanner sound
 * setting; it then looks up products by scanned barcode and reports each outcome through the view
 * state. Results are observed on the Android main thread. Every subscription is collected in one
 * CompositeDisposable, which is cleared in onDestroy. setSettings writes only after getSettings
 * has stored a settings provider.
 */
package ru.zenrivia.store.scanner.scannerSearch;

import com.arellomobile.mvp.MvpPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import ru.zenrivia.store.api.RepositoriesFacade;
import ru.zenrivia.store.api.repository.ProductsRepository;

import shop.tornado.base.api.exception.RestException;
import shop.tornado.base.api.settings.KVSettingsRepository;
import shop.tornado.base.api.settings.KvSettingsProvider;

public class ScannerSearchPresenter extends MvpPresenter<ScannerSearchMvpView> {
    private final ProductsRepository mProductsRepository;
    private final KVSettingsRepository mKVSettingsRepository;

    private final CompositeDisposable mCompositeDisposable;

    /**
     * Null until the first settings load succeeds; setSettings checks it so that toggles made
     * before then are ignored.
     */
    private KvSettingsProvider mAidSettingsProvider;

    public ScannerSearchPresenter(RepositoriesFacade repositoriesFacade) {
        super();
        mProductsRepository = repositoriesFacade.getProductsRepository();
        mKVSettingsRepository = repositoriesFacade.getKVSettingsRepository();

        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        getSettings();
    }

    private void getSettings() {
        // A failure is handed to RestException.check together with the view state, and the toggle
        // is left unchanged.
        mCompositeDisposable.add(
                mKVSettingsRepository.aidSettings()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aidSettingsOptional -> {
                            mAidSettingsProvider = aidSettingsOptional.getData();
                            // The key android_scan_product defaults to true, so sound is on when
                            // no value has been saved.
                            boolean soundOn = mAidSettingsProvider.getBoolean("android_scan_product", true);
                            getViewState().setScannerSoundToggle(soundOn);
                        }, throwable -> RestException.check(throwable, getViewState())));
    }

    void setSettings(boolean soundOn) {
        if (mAidSettingsProvider != null) {
            mAidSettingsProvider.put("android_scan_product", soundOn);
        }
    }

    public void searchProduct(String barcode) {
        // Loading is switched on at subscription and off in doFinally, which runs after success,
        // error or disposal, so the indicator is cleared on every path.
        mCompositeDisposable.add(
                mProductsRepository.getProductByBarcode(barcode)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(d -> getViewState().setLoadingIndicator(true))
                        .doFinally(() -> getViewState().setLoadingIndicator(false))
                        .subscribe(products -> {
                            // Picks the view call by result size: 0 products means not found,
                            // exactly 1 opens that product, and 3, for example, go to the list
                            // screen.
                            if(products.getProducts().isEmpty()) {
                                getViewState().onProductNotFound();
                            } else {
                                if(products.getProducts().size() == 1) {
                                    getViewState().onProductSearched(products.getProducts().get(0));
                                } else {
                                    getViewState().onProductsSearched(products.getProducts());
                                }
                            }
                        }, throwable -> RestException.check(throwable, getViewState()))
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing disposes pending settings and search requests, so no callback reaches the view
        // state after the presenter is destroyed.
        mCompositeDisposable.clear();
    }
}
