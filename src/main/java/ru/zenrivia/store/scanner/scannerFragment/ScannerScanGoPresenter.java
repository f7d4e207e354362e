/*
 * Drives the scan-and-go screen. When the view first attaches, it loads the sound setting and the
 * remote cart; after that it looks up scanned barcodes and adds or removes units of a product in
 * the local product table. Every flow runs as an RxJava chain kept in mCompositeDisposable and
 * posts its results to the view state on the main thread. A separate timer chain hides the shown
 * product ten seconds after the most recent startWaitHide call, and lookup, increment and
 * decrement all call it, so activity keeps the product visible. After each local change the cart
 * count is re-read from the local table.
 */
package ru.zenrivia.store.scanner.scannerFragment;

import com.arellomobile.mvp.MvpPresenter;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ru.zenrivia.store.api.RepositoriesFacade;
import ru.zenrivia.store.api.database.entities.ScannerProductEntity;
import ru.zenrivia.store.api.entities.pojo.scango.ScanGoCart;
import ru.zenrivia.store.api.repository.PreferencesRepository;
import ru.zenrivia.store.api.repository.ScanGoRepository;
import ru.zenrivia.store.api.repository.ScannerProductRepository;
import shop.tornado.base.api.exception.CodeException;
import shop.tornado.base.api.utils.CollectionsUtils;
import ru.zenrivia.store.api.utils.PojoUtils;

import shop.tornado.base.api.entities.Optional;
import shop.tornado.base.api.entities.pojo.scango.ScanGoProduct;
import shop.tornado.base.api.exception.RestException;
import shop.tornado.base.api.settings.KVSettingsRepository;
import shop.tornado.base.api.settings.KvSettingsProvider;

public class ScannerScanGoPresenter
  extends MvpPresenter<ScannerFragmentMvpView>
{
  /**
   * Delay in milliseconds that startWaitHide pushes into the hide timer: 10000 ms means the
   * product card is hidden 10 s after the last push.
   */
  private static final Long WAIT_FOR_HIDE = 10000L;
  /**
   * Репозитории
   */
  private final ScanGoRepository           mScanGoRepository;
  private final ScannerProductRepository   mLocalRepository;
  private final KVSettingsRepository       mKVSettingsRepository;
  private final PreferencesRepository      mPreferencesRepository;
  /**
   * Stays null until the aidSettings load succeeds, so setSettings ignores any call made before
   * then.
   */
  private       KvSettingsProvider         mAidSettingsProvider;
  /**
   * Поток событий для скрытия товара по времени
   */
  private final BehaviorProcessor<Long>    mChangedProductItemBehavior     = BehaviorProcessor.create();
  /**
   * Выполнение таймера, чтобы перезапустить его заново и очистить предыдущий
   */
  private final CompositeDisposable        mChangedProductItemTimerDisposable = new CompositeDisposable();
  /**
   * Выполнены действия в презентере (подписки и тд)
   */
  private final CompositeDisposable        mCompositeDisposable;

  /**
   * Only takes the repositories from the facade; no subscription starts until the view first
   * attaches.
   */
  public ScannerScanGoPresenter(RepositoriesFacade repositoriesFacade) {
    mLocalRepository = repositoriesFacade.getScannerProductRepository();
    mKVSettingsRepository = repositoriesFacade.getKVSettingsRepository();
    mScanGoRepository = repositoriesFacade.getScanGoRepository();
    mPreferencesRepository = repositoriesFacade.getPreferencesRepository();
    mCompositeDisposable = new CompositeDisposable();
  }

  /**
   * Первое создание представления.
   */
  @Override
  protected void onFirstViewAttach() {
    super.onFirstViewAttach();
    // getSettings and obtainScannerCart only start subscriptions and return at once; their results
    // arrive later on the main thread.
    getSettings();
    // Each delay from the processor cancels the pending timer and starts a new one, so hideProduct
    // fires only after a full quiet period: pushes at 0 s and 4 s hide the product at 14 s, not at
    // 10 s. onBackpressureLatest keeps only the newest delay when values arrive faster than they
    // are handled. The processor replays its latest value to this subscriber, so a startWaitHide
    // made before the first attach still starts a timer.
    mCompositeDisposable.add(mChangedProductItemBehavior
                                 .onBackpressureLatest()
                                 .subscribeOn(Schedulers.io())
                                 .subscribe((Long millis) -> {
                                   mChangedProductItemTimerDisposable.clear();
                                   mChangedProductItemTimerDisposable.add(
                                     Single
                                       .timer(millis, TimeUnit.MILLISECONDS)
                                       .observeOn(AndroidSchedulers.mainThread())
                                       .subscribe((Long p1) -> getViewState().hideProduct())
                                         );
                                 }));
    /**
     * <p>Получить корзину сканирования/полученную из интернета</p>
     */
    obtainScannerCart();
  }

  /**
   * Получить настройки
   */
  private void getSettings() {
    mCompositeDisposable.add(mKVSettingsRepository.aidSettings()
                                 .subscribeOn(Schedulers.io())
                                 .observeOn(AndroidSchedulers.mainThread())
                                 .subscribe((Optional<KvSettingsProvider> aidSettings) -> {
                                   mAidSettingsProvider = aidSettings.getData();
                                   // The sound toggle is read under android_scan_product, with
                                   // true passed as the second argument, and the value is pushed
                                   // straight to the view.
                                   boolean soundOn = mAidSettingsProvider.getBoolean("android_scan_product", true);
                                   getViewState().setScannerSoundToggle(soundOn);
                                 }, (Throwable t) -> RestException.check(t, getViewState())));
  }

  void setSettings(boolean soundOn) {
    // Writes to the same key that getSettings reads. Nothing is written until the settings have loaded.
    if (mAidSettingsProvider == null) {
      return;
    }
    mAidSettingsProvider.put("android_scan_product", soundOn);
  }

  /**
   * Скрыть товар. Запуск отсчета
   */
  public void startWaitHide() {
    // Each call restarts the ten-second countdown rather than adding a second one, through the
    // subscriber set up in onFirstViewAttach.
    mChangedProductItemBehavior.onNext(WAIT_FOR_HIDE);
  }

  /**
   * <p>Получить товар из внешнего источника по barcode и отобразить его</p>
   * <br>
   *
   * @param barcode штрих код
   */
  void obtainProduct(String barcode) {
    // Restarting the countdown before the request gives the card already on screen a fresh 10 s; a
    // found product restarts it again once it is shown.
    startWaitHide();
    mCompositeDisposable.add(mScanGoRepository.getScanGoProductByBarcode(barcode)
                                 .flatMap(mScanGoRepository::wrapScanGoProduct)
                                 .onErrorResumeNext((Throwable e) -> RestException.wrapFunc(e, (Integer status) -> {
                                   if (status == CodeException.NOT_FOUND) {
                                     return Single.just(ScanGoProduct.createEmptyProduct());
                                   }
                                   else {
                                     throw new RestException(status);
                                   }
                                 }))
                                 .observeOn(AndroidSchedulers.mainThread())
                                 .doOnSubscribe((Disposable disposable) -> getViewState().setLoadingIndicator(true))
                                 .doFinally(() -> getViewState().setLoadingIndicator(false))
                                 .subscribe((ScanGoProduct generalProduct) -> {
                                   // A result without a barcode is reported through
                                   // onProductNotFound and leaves the timer as it was started
                                   // before the request.
                                   if (PojoUtils.isNull(generalProduct.getBarcode())) {
                                     getViewState().onProductNotFound();
                                     return;
                                   }
                                   getViewState().onProductChanged(generalProduct);
                                   startWaitHide();
                                 }, (Throwable e) -> RestException.check(e, getViewState())));
  }

  /**
   * <p>Увеличить кол-во товара в локальной базе данных на единицу измерения</p>
   *
   * @param generalProduct товар
   */
  public void incrementProduct(final ScanGoProduct generalProduct) {
    // The product is looked up by barcode in the local table; an empty result inserts a new row,
    // and otherwise the amount of the first matching row is increased.
    mCompositeDisposable.add(mLocalRepository.findByProductBarcode(generalProduct.getBarcode())
                                 .flatMap((List<ScannerProductEntity> entities) -> {
                                   if (entities.isEmpty()) {
                                     ScannerProductEntity scannerProductEntity = new ScannerProductEntity();
                                     // Catalogue details are copied only when the scanned item has
                                     // a nested product; name, unit, prices, barcode and type are
                                     // copied either way.
                                     if (generalProduct.getProduct() != null) {
                                       scannerProductEntity.setProductId(generalProduct.getProduct().getId());
                                       scannerProductEntity.setDiscount(generalProduct.getProduct().getDiscount());
                                       scannerProductEntity.setWeight(generalProduct.getProduct().getWeight());
                                       scannerProductEntity.setUrl(generalProduct.getProduct().getUrl());
                                       scannerProductEntity.setSku(generalProduct.getProduct().getSku());
                                       scannerProductEntity.setRating(generalProduct.getProduct().getRating());
                                       scannerProductEntity.setQtyStep(generalProduct.getProduct().getQtyStep());
                                       scannerProductEntity.setInStock(generalProduct.getProduct().getInStock());
                                       scannerProductEntity.setComposition(generalProduct.getProduct().getComposition());

                                       // The small image URL is copied only when wrapMapNonNull
                                       // reports the main image as non-empty.
                                       if (!CollectionsUtils.wrapMapNonNull(generalProduct.getProduct().getMainImage()).isEmpty()) {
                                         scannerProductEntity.setImagesUrl(generalProduct.getProduct().getMainImage().getSmall().getUrl());
                                       }
                                     }
                                     scannerProductEntity.setUnit(generalProduct.getUnit());
                                     scannerProductEntity.setPrice(generalProduct.getPrice());
                                     scannerProductEntity.setOldPrice(generalProduct.getOldPrice());
                                     scannerProductEntity.setName(generalProduct.getName());
                                     // An amount encoded in the barcode becomes the starting cart
                                     // amount and the amount, so a barcode amount of 0.75 inserts
                                     // a row holding 0.75.
                                     if (PojoUtils.isNotNull(generalProduct.getAmountInBarcode())) {
                                       BigDecimal amountDecimal = new BigDecimal(generalProduct.getAmountInBarcode());
                                       scannerProductEntity.setAmountInCart(amountDecimal);
                                       scannerProductEntity.setAmount(amountDecimal);
                                     }
                                     else {
                                       // Without a barcode amount the row starts at one unit and
                                       // the step is forced to 1, replacing any qtyStep copied
                                       // from the product above.
                                       scannerProductEntity.setAmountInCart(BigDecimal.ONE);
                                       scannerProductEntity.setAmount(BigDecimal.ONE);
                                       scannerProductEntity.setQtyStep(BigDecimal.ONE);
                                     }
                                     scannerProductEntity.setBarcode(generalProduct.getBarcode());
                                     // The new row is tagged with the shipment id stored in
                                     // preferences and starts with its send flag at 0.
                                     scannerProductEntity.setShopId(mPreferencesRepository.getPreferencesEntity().getScanGoShipmentId());
                                     scannerProductEntity.setType(generalProduct.getType());
                                     scannerProductEntity.setSend(0);
                                     return mLocalRepository.insert(scannerProductEntity);
                                   }
                                   else {
                                     // Only the first match is updated, even if several rows share
                                     // the barcode. For example, 2 in the cart plus a barcode
                                     // amount of 0.5 stores 2.5, and with no barcode amount 2
                                     // becomes 3.
                                     ScannerProductEntity entity = entities.get(0);
                                     BigDecimal newAmount;
                                     if (PojoUtils.isNotNull(generalProduct.getAmountInBarcode())) {
                                       BigDecimal amountDecimal = new BigDecimal(generalProduct.getAmountInBarcode());
                                       newAmount = entity.getAmountInCart().add(amountDecimal);
                                     }
                                     else {
                                       newAmount = entity.getAmountInCart().add(BigDecimal.ONE);
                                     }
                                     return mLocalRepository.updateAmount(generalProduct.getBarcode(), newAmount);
                                   }
                                 })
                                 .flatMap((Integer status) -> {
                                   // The send flag is reset to 0 only when the previous step
                                   // returned 2; any other result is replaced with 1 and the reset
                                   // is skipped.
                                   if (status == 2) {
                                     return mLocalRepository.updateSend(generalProduct.getBarcode(), 0);
                                   }
                                   return Single.just(1);
                                 })
                                 .subscribeOn(Schedulers.io())
                                 .observeOn(AndroidSchedulers.mainThread())
                                 .subscribe((Integer res) -> {
                                   // On success the product count is re-read from the local table
                                   // and the hide countdown restarts.
                                   obtainLocalScannerCart();
                                   startWaitHide();
                                 }, (Throwable t) -> RestException.check(t, getViewState())));
  }

  /**
   * <p>Уменьшить кол-во товара в локальной базе данных; при количестве, равном единице, товар удаляется</p>
   *
   * @param product товар
   */
  public void decrementProduct(ScanGoProduct product) {
    // Mirrors incrementProduct: the first row for the barcode is reduced, or deleted when it would
    // run out.
    mCompositeDisposable.add(mLocalRepository.findByProductBarcode(product.getBarcode())
                                 .flatMap((List<ScannerProductEntity> entities) -> {
                                   // An empty result makes get(0) throw, and that error ends in
                                   // the error callback through RestException.check.
                                   ScannerProductEntity entity = entities.get(0);
                                   // compareTo ignores scale, so an amount of 1 with any scale
                                   // removes the row.
                                   if (entity.getAmountInCart().compareTo(BigDecimal.ONE) == 0) {
                                     return mLocalRepository.removeProductByBarcode(product.getBarcode());
                                   }
                                   // With a barcode amount, the stored amount drops by that amount
                                   // and the row is deleted at zero or below: 1.5 minus 0.5 stores
                                   // 1.0, while 0.5 minus 0.75 deletes the row.
                                   if (PojoUtils.isNotNull(product.getAmountInBarcode())) {
                                     BigDecimal amount = entity.getAmountInCart().subtract(new BigDecimal(product.getAmountInBarcode()));
                                     if (amount.signum() <= 0) {
                                       return mLocalRepository.removeProductByBarcode(product.getBarcode());
                                     }
                                     return mLocalRepository.updateAmount(product.getBarcode(), amount);
                                   }
                                   // Without a barcode amount one unit is removed, so 3 becomes 2;
                                   // a row holding exactly 1 was already deleted above.
                                   BigDecimal amount = entity.getAmountInCart().subtract(BigDecimal.ONE);
                                   return mLocalRepository.updateAmount(product.getBarcode(), amount);
                                 })
                                 .flatMap((Integer status) -> mLocalRepository.updateSend(product.getBarcode(), 0))
                                 .subscribeOn(Schedulers.io())
                                 .observeOn(AndroidSchedulers.mainThread())
                                 .subscribe((Integer result) -> {
                                   obtainLocalScannerCart();
                                   startWaitHide();
                                 }, (Throwable t) -> RestException.check(t, getViewState())));
  }

  /**
   * <p>Получить Полученную корзину из интернета и сохранить их в локалке
   * <br><br>
   * Получить состояние корзины из локалки</p>
   */
  public void obtainScannerCart() {
    // The filled products of the remote cart are wrapped and merged into the local table, and then
    // the whole local table is read back for the count.
    mCompositeDisposable.add(mScanGoRepository.getCart()
                                 .flatMap((ScanGoCart scanGoCart) -> mScanGoRepository.wrapProducts(scanGoCart.getFilledInCartProducts()))
                                 .flatMap(mLocalRepository::updateLocalProducts)
                                 .flatMap(updated -> mLocalRepository.getAll())
                                 .observeOn(AndroidSchedulers.mainThread())
                                 .subscribe((List<ScannerProductEntity> products) -> getViewState().setProductsCount(products.size()),
                                            (Throwable t) -> RestException.check(t, getViewState())));
  }

  /**
   * <p>Получить полученную корзину из локалки</p>
   */
  public void obtainLocalScannerCart() {
    // Reads only the local table and skips the network; increment and decrement call this after
    // each change.
    mCompositeDisposable.add(mLocalRepository.getAll()
                                 .observeOn(AndroidSchedulers.mainThread())
                                 .subscribe((List<ScannerProductEntity> products) -> getViewState().setProductsCount(products.size()),
                                            (Throwable t) -> RestException.check(t, getViewState())));
  }

  /**
   * Нужно для очистки данных
   */

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Clearing disposes every subscription, including the subscriber that starts the hide timers
    // and any pending hide timer.
    mCompositeDisposable.clear();
    mChangedProductItemTimerDisposable.clear();
  }
}
