/*
 * Hosts a camera scanner that reads a barcode of any supported format and hands the trimmed text
 * to a LoyaltyCardBarcodeListener. The base scanner fragment drives the screen through
 * workWithCamera, permissionDenied and getFragmentLayout. cameraStart registers this fragment as
 * the scanner's result handler, and handleResult passes each decoded value on. The camera index
 * comes from saved state, and the camera is released in onStop.
 */
package ru.zenrivia.store.scanner.loyaltyCard;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import ru.zenrivia.store.R;
import ru.zenrivia.store.scanner.BaseScannerStoreFragment;
import ru.zenrivia.store.utils.ToastUtils;

public class ScannerLoyaltyCardFragment extends BaseScannerStoreFragment implements ZXingScannerView.ResultHandler {

  private static final String CAMERA_ID = "CAMERA_ID";

  @BindView(R.id.scanner)
  ZXingScannerView mScannerView;

  private LoyaltyCardBarcodeListener mListener;
  /**
   * Camera index passed to startCamera; it is 0 unless saved state holds CAMERA_ID.
   */
  private int mCameraId = 0;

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
    // Without camera permission the screen cannot scan, so the user is told and the hosting
    // activity is closed.
    ToastUtils.show(R.string.no_permission_camera);
    getActivity().finish();
  }

  @Override
  protected int getFragmentLayout() {
    return R.layout.scanner_loyalty_card_fragment;
  }

  @Override
  public void handleResult(Result rawResult) {
    if (rawResult != null) {
      String barcode = rawResult.getText().trim();
      // setListener must have been called before a code is decoded, because mListener is used here
      // without a check.
      mListener.onScannedBarcode(barcode);
    }
  }

  @Override
  public void onStop() {
    // Releasing the camera before super.onStop frees it while the fragment is not visible.
    mScannerView.stopCamera();
    super.onStop();
  }

  private void initData(Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      mCameraId = savedInstanceState.getInt(CAMERA_ID, 0);
    }
  }

  private void cameraStart() {
    mScannerView.setFormats(ZXingScannerView.ALL_FORMATS);
    // The handler is registered before startCamera so that frames decoded once the camera runs are
    // delivered to this fragment.
    mScannerView.setResultHandler(this);
    mScannerView.startCamera(mCameraId);
    mScannerView.setAutoFocus(true);
  }

  public interface LoyaltyCardBarcodeListener {
    void onScannedBarcode(String barcode);
  }

  public void setListener(LoyaltyCardBarcodeListener listener) {
    mListener = listener;
  }
}
