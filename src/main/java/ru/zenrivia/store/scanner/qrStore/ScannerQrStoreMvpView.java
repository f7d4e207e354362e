/*
 * Declares the store-scanner view contract. AddToEndSingleStrategy on the interface applies to all
 * four methods, and setLoadingIndicator and showError come from BaseView.
 */
package ru.zenrivia.store.scanner.qrStore;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import ru.zenrivia.base.ui.BaseView;

import shop.tornado.base.api.entities.pojo.address.ShipmentAddress;

@StateStrategyType(AddToEndSingleStrategy.class)
public interface ScannerQrStoreMvpView extends BaseView {
  void hideCamera();
  void showIncorrectQr();
  void storeNotFound();
  void onSuccessFindStore(ShipmentAddress address);
}
