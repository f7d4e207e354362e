/*
 * Connects a ScannerQrStoreFragment to its inflated layout: the constructor looks up the scanner
 * view and the continue-scan button in source, stores them in the fragment's fields and routes
 * button clicks to onViewClicked. unbind undoes all of it and may run only once per binding.
 */
package ru.zenrivia.store.scanner.qrStore;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.zenrivia.store.R;
import ru.zenrivia.store.ui.ZXingAutofocusScannerView;

/**
 * Binds the scanner view and the continue-scan button, whose click goes to onViewClicked.
 */
public class ScannerQrStoreFragment_ViewBinding implements Unbinder {
  private ScannerQrStoreFragment target;

  private View continueScanView;

  public ScannerQrStoreFragment_ViewBinding(final ScannerQrStoreFragment target, View source) {
    this.target = target;

    View view;
    target.mScannerView = Utils.findRequiredViewAsType(source, R.id.scanner, "field 'mScannerView'", ZXingAutofocusScannerView.class);
    view = Utils.findRequiredView(source, R.id.scanner_continue_scan, "field 'mContinueScan' and method 'onViewClicked'");
    target.mContinueScan = view;
    continueScanView = view;
    // The debouncing listener drops clicks that arrive too close after the previous one, so a
    // quick double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ScannerQrStoreFragment target = this.target;
    // A second unbind throws here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScannerView = null;
    target.mContinueScan = null;

    // Removing the listener also drops the anonymous listener's hold on the fragment.
    continueScanView.setOnClickListener(null);
    continueScanView = null;
  }
}
