/*
 * Sits between ScannerQrStorePresenter and its views, and applies view calls according to Moxy
 * state strategies. Each view method wraps its arguments in a command, lets mViewCommands record
 * it through beforeApply, forwards the call to every attached view, and then calls afterApply. If
 * no view is attached, the method returns after recording, so the command waits in the queue and
 * is applied when a view attaches. The command classes hold the arguments needed for that replay.
 */
package ru.zenrivia.store.scanner.qrStore;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import shop.tornado.base.api.entities.pojo.address.ShipmentAddress;
import shop.tornado.base.api.exception.RestException;

public class ScannerQrStoreMvpView$$State extends MvpViewState<ScannerQrStoreMvpView> implements ScannerQrStoreMvpView {
  @Override
  public void hideCamera() {
    HideCameraCommand hideCameraCommand = new HideCameraCommand();
    // beforeApply runs before the no-view check, so the command is queued even when no view is
    // attached to receive it.
    mViewCommands.beforeApply(hideCameraCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for(ScannerQrStoreMvpView view : mViews) {
      view.hideCamera();
    }

    // Reached only when at least one view received the call; with no views attached, afterApply is
    // skipped.
    mViewCommands.afterApply(hideCameraCommand);
  }

  @Override
  public void showIncorrectQr() {
    ShowIncorrectQrCommand showIncorrectQrCommand = new ShowIncorrectQrCommand();
    mViewCommands.beforeApply(showIncorrectQrCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for(ScannerQrStoreMvpView view : mViews) {
      view.showIncorrectQr();
    }

    mViewCommands.afterApply(showIncorrectQrCommand);
  }

  @Override
  public void storeNotFound() {
    StoreNotFoundCommand storeNotFoundCommand = new StoreNotFoundCommand();
    mViewCommands.beforeApply(storeNotFoundCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for(ScannerQrStoreMvpView view : mViews) {
      view.storeNotFound();
    }

    mViewCommands.afterApply(storeNotFoundCommand);
  }

  @Override
  public void onSuccessFindStore(ShipmentAddress address) {
    // The address is stored in the command, so a view that attaches later still receives the found
    // store.
    OnSuccessFindStoreCommand onSuccessFindStoreCommand = new OnSuccessFindStoreCommand(address);
    mViewCommands.beforeApply(onSuccessFindStoreCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for(ScannerQrStoreMvpView view : mViews) {
      view.onSuccessFindStore(address);
    }

    mViewCommands.afterApply(onSuccessFindStoreCommand);
  }

  @Override
  public void setLoadingIndicator(boolean loading) {
    SetLoadingIndicatorCommand setLoadingIndicatorCommand = new SetLoadingIndicatorCommand(loading);
    // Under AddToEndSingleStrategy only the latest loading value stays queued. For example, true
    // followed by false leaves a single command with false to replay.
    mViewCommands.beforeApply(setLoadingIndicatorCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for(ScannerQrStoreMvpView view : mViews) {
      view.setLoadingIndicator(loading);
    }

    mViewCommands.afterApply(setLoadingIndicatorCommand);
  }

  @Override
  public void showError(RestException restException) {
    // Errors use SkipStrategy and are never queued, so an error raised while no view is attached
    // does not reach any later view.
    ShowErrorCommand showErrorCommand = new ShowErrorCommand(restException);
    mViewCommands.beforeApply(showErrorCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for(ScannerQrStoreMvpView view : mViews) {
      view.showError(restException);
    }

    mViewCommands.afterApply(showErrorCommand);
  }

  public class HideCameraCommand extends ViewCommand<ScannerQrStoreMvpView> {
    HideCameraCommand() {
      // AddToEndSingleStrategy removes any queued command of this class before adding the new one,
      // so two hideCamera calls made while detached replay only once.
      super("hideCamera", AddToEndSingleStrategy.class);
    }

    @Override
    public void apply(ScannerQrStoreMvpView mvpView) {
      mvpView.hideCamera();
    }
  }

  public class ShowIncorrectQrCommand extends ViewCommand<ScannerQrStoreMvpView> {
    ShowIncorrectQrCommand() {
      super("showIncorrectQr", AddToEndSingleStrategy.class);
    }

    @Override
    public void apply(ScannerQrStoreMvpView mvpView) {
      mvpView.showIncorrectQr();
    }
  }

  public class StoreNotFoundCommand extends ViewCommand<ScannerQrStoreMvpView> {
    StoreNotFoundCommand() {
      // The queued storeNotFound command stays in the queue after it is applied, so a view that
      // reattaches, for example after recreation, gets the not-found dialog or toast again.
      super("storeNotFound", AddToEndSingleStrategy.class);
    }

    @Override
    public void apply(ScannerQrStoreMvpView mvpView) {
      mvpView.storeNotFound();
    }
  }

  public class OnSuccessFindStoreCommand extends ViewCommand<ScannerQrStoreMvpView> {
    public final ShipmentAddress address;

    OnSuccessFindStoreCommand(ShipmentAddress address) {
      super("onSuccessFindStore", AddToEndSingleStrategy.class);
      this.address = address;
    }

    @Override
    public void apply(ScannerQrStoreMvpView mvpView) {
      mvpView.onSuccessFindStore(address);
    }
  }

  public class SetLoadingIndicatorCommand extends ViewCommand<ScannerQrStoreMvpView> {
    public final boolean loading;

    SetLoadingIndicatorCommand(boolean loading) {
      super("setLoadingIndicator", AddToEndSingleStrategy.class);
      this.loading = loading;
    }

    @Override
    public void apply(ScannerQrStoreMvpView mvpView) {
      mvpView.setLoadingIndicator(loading);
    }
  }

  public class ShowErrorCommand extends ViewCommand<ScannerQrStoreMvpView> {
    public final RestException restException;

    ShowErrorCommand(RestException restException) {
      super("showError", SkipStrategy.class);
      this.restException = restException;
    }

    @Override
    public void apply(ScannerQrStoreMvpView mvpView) {
      mvpView.showError(restException);
    }
  }
}
