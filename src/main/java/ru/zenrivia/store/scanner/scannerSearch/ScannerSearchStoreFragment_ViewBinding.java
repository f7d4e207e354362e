/*
 * Connects the fragment's view fields to views in its inflated layout and clears them again. The
 * constructor looks up each id under source and casts the result to the field's type; a missing id
 * or wrong type fails there with a message naming the field. unbind sets the same five fields to
 * null and can run only once per binding.
 */
package ru.zenrivia.store.scanner.scannerSearch;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.zenrivia.store.R;
import ru.zenrivia.store.ui.ZXingAutofocusScannerView;

public class ScannerSearchStoreFragment_ViewBinding implements Unbinder {
    private ScannerSearchStoreFragment target;

    public ScannerSearchStoreFragment_ViewBinding(ScannerSearchStoreFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws instead of returning null, so these fields stay non-null
        // from construction until unbind.
        target.mScannerView = Utils.findRequiredViewAsType(source, R.id.scanner, "field 'mScannerView'", ZXingAutofocusScannerView.class);
        target.mArrowContainer = Utils.findRequiredViewAsType(source, R.id.scanner_group_arrow_container, "field 'mArrowContainer'", ViewGroup.class);
        target.mProductItem = Utils.findRequiredViewAsType(source, R.id.scanner_product_item, "field 'mProductItem'", ViewGroup.class);
        target.mProductProgressBar = Utils.findRequiredViewAsType(source, R.id.scanner_product_progress, "field 'mProductProgressBar'", ProgressBar.class);
        target.mImageCart = Utils.findRequiredViewAsType(source, R.id.scanner_image_cart, "field 'mImageCart'", ImageView.class);
    }

    @Override
    public void unbind() {
        ScannerSearchStoreFragment target = this.target;
        // target also marks whether unbind has run: it is null only after an earlier unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mScannerView = null;
        target.mArrowContainer = null;
        target.mProductItem = null;
        target.mProductProgressBar = null;
        target.mImageCart = null;
    }
}
