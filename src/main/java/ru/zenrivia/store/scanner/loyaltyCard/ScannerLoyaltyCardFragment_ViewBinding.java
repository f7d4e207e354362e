/*
 * Connects the fragment's scanner field to the view with id scanner, and clears that field again
 * on unbind.
 */
package ru.zenrivia.store.scanner.loyaltyCard;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import ru.zenrivia.store.R;

public class ScannerLoyaltyCardFragment_ViewBinding implements Unbinder {
  private ScannerLoyaltyCardFragment target;

  public ScannerLoyaltyCardFragment_ViewBinding(ScannerLoyaltyCardFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the layout has no view with this id or if that view is not a
    // ZXingScannerView, so the layout and the field type must agree.
    target.mScannerView = Utils.findRequiredViewAsType(source, R.id.scanner, "field 'mScannerView'", ZXingScannerView.class);
  }

  @Override
  public void unbind() {
    ScannerLoyaltyCardFragment target = this.target;
    // A second call to unbind throws, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScannerView = null;
  }
}
