/*
 * Scans a QR code with the camera to pick a store, and reports the chosen ShipmentAddress to a
 * StoreFindListener. Each decoded text goes to ScannerQrStorePresenter.findStore, which answers
 * through showIncorrectQr, storeNotFound or onSuccessFindStore; the first two resume the preview
 * so the user can try again. If camera permission is denied, or the user picks that option in the
 * not-found dialog, the host NearAddressMapActivity opens manual store choice and the back stack
 * is popped. The PAY_CONFIRM argument changes not-found handling from a dialog to a toast.
 */
package ru.zenrivia.store.scanner.qrStore;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.ViewCollections;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import ru.zenrivia.base.utils.ToastUtils;
import ru.zenrivia.base.utils.ViewUtils;
import ru.zenrivia.store.R;
import ru.zenrivia.store.map.NearAddressMapActivity;
import ru.zenrivia.store.scanner.BaseScannerStoreFragment;
import ru.zenrivia.store.ui.ZXingAutofocusScannerView;
import ru.zenrivia.store.utils.CustomAlertDialogHolder;
import ru.zenrivia.store.utils.DialogUtils;

import shop.tornado.base.api.entities.pojo.address.ShipmentAddress;

public class ScannerQrStoreFragment extends BaseScannerStoreFragment
    implements ZXingScannerView.ResultHandler, ScannerQrStoreMvpView {

  @InjectPresenter
  ScannerQrStorePresenter mPresenter;

  private static final String CAMERA_ID = "CAMERA_ID";
  /**
   * Argument key read in initData. When it is true, storeNotFound shows a toast instead of the
   * manual-choice dialog.
   */
  public static final String PAY_CONFIRM = "PAY_CONFIRM";

  @BindView(R.id.scanner)
  ZXingAutofocusScannerView mScannerView;

  @BindView(R.id.scanner_continue_scan)
  View mContinueScan;

  private StoreFindListener mStoreFindListener;
  private int mCameraId = 0;
  private boolean mPayConfirm = false;

  @ProvidePresenter
  ScannerQrStorePresenter provideScannerQrStorePresenter() {
    // Called through the presenter binder, and gives the presenter the repositories facade it
    // reads addresses from.
    return new ScannerQrStorePresenter(getRepositoriesFacade());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initData(savedInstanceState);
  }

  @Override
  protected void workWithCamera() {
    cameraStart();
  }

  @Override
  protected void permissionDenied() {
    // Falls back to choosing a store by hand instead of closing the screen.
    openChoiceStoreManual();
  }

  @Override
  protected int getFragmentLayout() {
    return R.layout.scanner_qr_store;
  }

  @Override
  public void handleResult(Result rawResult) {
    if (rawResult != null) {
      String scannedData = rawResult.getText().trim();
      // After it delivers a result, the scanner view stops its preview and drops its handler, so
      // scanning stays paused until one of the view methods below resumes it.
      mPresenter.findStore(scannedData);
    }
  }

  @OnClick(R.id.scanner_continue_scan)
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.scanner_continue_scan:
        if (mScannerView != null) {
          // resumeCameraPreview registers this fragment as the handler again and restarts the
          // preview. The null check covers a click that arrives after the views are unbound.
          mScannerView.resumeCameraPreview(this);
        }
        // Hides the continue button once scanning has resumed.
        ViewCollections.set(mContinueScan, ViewUtils.VISIBLE, false);
        break;
    }
  }

  @Override
  public void onStop() {
    mScannerView.stopCamera();
    super.onStop();
  }

  @Override
  public void hideCamera() {

  }

  @Override
  public void showIncorrectQr() {
    ToastUtils.show(R.string.near_store_qr_incorrect);
    // The 2000 ms delay keeps the toast visible before scanning restarts. The lambda checks the
    // view again because unbind may have cleared it in the meantime.
    mScannerView.postDelayed(() -> {
      if (mScannerView != null) {
        mScannerView.resumeCameraPreview(this);
      }
    }, 2000);
  }

  @Override
  public void storeNotFound() {
    // In pay-confirm mode a missing store is only reported, and scanning restarts after 2000 ms,
    // with no path to the manual list.
    if (mPayConfirm) {
      ToastUtils.show(R.string.near_shop_pay_confirm_error);
      mScannerView.postDelayed(() -> {
        if (mScannerView != null) {
          mScannerView.resumeCameraPreview(this);
        }
      }, 2000);
    } else {
      // Otherwise a dialog offers manual store choice (positive) or another scan, which resumes
      // after 1000 ms (negative).
      DialogUtils.showCustomAlertDialog(getContext(),
          R.layout.scan_store_not_found,
          R.string.near_qr_shop_not_found,
          new CustomAlertDialogHolder.ButtonsClickCallback() {
            @Override
            public void onClickPositive() {
              openChoiceStoreManual();
            }

            @Override
            public void onClickNegative() {
              mScannerView.postDelayed(() -> {
                if (mScannerView != null) {
                  mScannerView.resumeCameraPreview(ScannerQrStoreFragment.this);
                }
              }, 1000);
            }
          });
    }
  }

  @Override
  public void onSuccessFindStore(ShipmentAddress store) {
    // With no listener set, the found store is dropped and the preview stays paused.
    if (mStoreFindListener != null) {
      mStoreFindListener.onStoreFind(store);
    }
  }

  public interface StoreFindListener {
    void onStoreFind(ShipmentAddress shipmentAddress);
  }

  private void initData(Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      // Camera index restored from saved state; it is 0 by default.
      mCameraId = savedInstanceState.getInt(CAMERA_ID, 0);
    }
    if (getArguments() != null) {
      mPayConfirm = getArguments().getBoolean(PAY_CONFIRM, false);
    }
  }

  private void cameraStart() {
    // Unlike the loyalty-card scanner, this one decodes only FORMATS_QR from the base class
    // instead of all formats.
    mScannerView.setFormats(FORMATS_QR);
    mScannerView.setResultHandler(this);
    mScannerView.startCamera(mCameraId);
    mScannerView.setAutoFocus(true);
  }

  private void openChoiceStoreManual() {
    // The cast requires the host activity to be NearAddressMapActivity. After the manual address
    // screen is started, the top entry of the fragment back stack is popped.
    NearAddressMapActivity activity = (NearAddressMapActivity)getActivity();
    activity.startShipmentAddressActivity();
    getActivity().getSupportFragmentManager().popBackStack();
  }

  public void setStoreFindListener(StoreFindListener storeFindListener) {
    mStoreFindListener = storeFindListener;
  }
}
