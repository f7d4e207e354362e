/*
 * Decides which ScanGo store a scanned QR code points to. On first view attach it loads the store
 * list, from the repository's BehaviorProcessor if that has a value and otherwise from a remote
 * request. findStore then checks the URI host and path, and looks the store id up in that list.
 * Every outcome reaches the view only through getViewState(), and onDestroy clears the pending
 * subscription.
 */
package ru.zenrivia.store.scanner.qrStore;

import com.arellomobile.mvp.MvpPresenter;
import com.google.common.base.CharMatcher;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.processors.BehaviorProcessor;

import java.net.URI;

import ru.zenrivia.store.api.RepositoriesFacade;
import ru.zenrivia.store.api.repository.AddressesRepository;

import shop.tornado.base.api.entities.pojo.address.ShipmentAddress;
import shop.tornado.base.api.entities.pojo.address.ShipmentAddresses;
import shop.tornado.base.api.exception.RestException;
import shop.tornado.base.api.utils.CollectionsUtils;
import shop.tornado.base.api.utils.PojoUtils;

public class ScannerQrStorePresenter extends MvpPresenter<ScannerQrStoreMvpView> {

  /**
   * Null until loading succeeds; findStore treats null as store not found.
   */
  private ShipmentAddresses mScanGoStores;
  private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

  private final AddressesRepository mAddressesRepository;

  public ScannerQrStorePresenter(RepositoriesFacade repositoriesFacade) {
    mAddressesRepository = repositoriesFacade.getAddressesRepository();
  }

  @Override
  protected void onFirstViewAttach() {
    super.onFirstViewAttach();
    obtainScanGoStore();
  }

  void obtainScanGoStore() {
    BehaviorProcessor<ShipmentAddresses> localScanGoAddress =
        mAddressesRepository.getLocalScanGoShipmentAddress();
    // hasValue guards getValue, which returns null on a processor that holds no value.
    if (localScanGoAddress.hasValue()) {
      mScanGoStores = localScanGoAddress.getValue();
    }
    // A list already held makes the network request unnecessary.
    if (mScanGoStores != null) {
      return;
    }
    mCompositeDisposable.add(mAddressesRepository.getScanGoShipmentAddress()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(scanGoShipmentAddresses -> {
          mScanGoStores = scanGoShipmentAddresses;
        }, throwable -> RestException.check(throwable, getViewState())));
  }

  void findStore(String qrData) {
    if (PojoUtils.isNull(qrData)) {
      getViewState().showIncorrectQr();
      return;
    }
    URI serviceUri;
    try {
      // URI.create throws IllegalArgumentException for text that is not valid URI syntax, such as
      // text containing a space.
      serviceUri = URI.create(qrData);
    } catch (IllegalArgumentException e) {
      getViewState().showIncorrectQr();
      return;
    }

    // Only this host is accepted, compared ignoring case. Text with no host, such as a plain code
    // like ABC123, gives a null host and falls to the else branch.
    if (serviceUri.getHost() != null
        && serviceUri.getHost().equalsIgnoreCase("qr.retailer.example")) {
      String path = serviceUri.getPath();
      if ((path.indexOf('/') < 0 || path.lastIndexOf('/') < 0)) {
        getViewState().showIncorrectQr();
        return;
      }
      // Expected path: /scango/<numeric store id>
      String serviceInfo;
      // Worked example: /scango/123 has two slashes, so serviceInfo is scango, the text between
      // them. /scango has one slash, which gives scango here but also storeId scango, and that
      // fails the number check. /scango/123/ has three slashes and gives an empty serviceInfo.
      switch (CharMatcher.is('/').countIn(path)) {
        case 2:
          serviceInfo = path.substring(path.indexOf('/') + 1, path.lastIndexOf('/'));
          break;
        case 1:
          serviceInfo = path.substring(path.indexOf('/') + 1);
          break;
        default:
          serviceInfo = "";
      }

      if (!serviceInfo.equalsIgnoreCase("scango")) {
        getViewState().showIncorrectQr();
        return;
      }

      String storeId = path.substring(path.lastIndexOf('/') + 1);
      try {
        // The parsed value only serves as a check, and a number outside the long range fails it.
        // The id is then compared as text, so 0123 does not match a store whose id is 123.
        Long.parseLong(storeId);
      } catch (NumberFormatException e) {
        getViewState().showIncorrectQr();
        return;
      }
      // A list that has not loaded yet, or failed to load, is reported as not found rather than as
      // a bad code.
      if (mScanGoStores == null) {
        getViewState().storeNotFound();
        return;
      }
      ShipmentAddress founded = null;
      // Favorites are searched first, then the other list, comparing ids ignoring case.
      for (ShipmentAddress shipmentAddress : CollectionsUtils.wrapListNonNull(mScanGoStores.getFavorites())) {
        if (shipmentAddress.getId().equalsIgnoreCase(storeId)) {
          founded = shipmentAddress;
          break;
        }
      }
      for (ShipmentAddress shipmentAddress : CollectionsUtils.wrapListNonNull(mScanGoStores.getOther())) {
        if (shipmentAddress.getId().equalsIgnoreCase(storeId)) {
          founded = shipmentAddress;
          break;
        }
      }
      if (founded == null) {
        getViewState().storeNotFound();
      } else {
        getViewState().onSuccessFindStore(founded);
      }
    } else {
      getViewState().showIncorrectQr();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Clearing disposes the pending store request, so its callback does not run after the
    // presenter is destroyed.
    mCompositeDisposable.clear();
  }
}
