/*
 * Base for scanner fragments: it asks for the camera permission through Dexter every time the
 * fragment starts. A grant calls workWithCamera and a denial calls permissionDenied, and
 * subclasses supply both. The static barcode format lists are shared constants that other code can
 * read.
 */
package ru.zenrivia.store.scanner;

import android.Manifest;

import com.google.zxing.BarcodeFormat;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.zenrivia.store.navigation.BaseStoreFragment;

public abstract class BaseScannerStoreFragment extends BaseStoreFragment {


    /**
     * The singleton lists are immutable; the Arrays.asList list is fixed-size, but its elements
     * can still be replaced.
     */
    public static final List<BarcodeFormat> FORMATS_QR = Collections.singletonList(BarcodeFormat.QR_CODE);
    public static final List<BarcodeFormat> FORMATS_LOYALTY_CARD = Collections.singletonList(BarcodeFormat.EAN_13);

    public static final List<BarcodeFormat> FORMATS = Arrays.asList(
            BarcodeFormat.EAN_8,
            BarcodeFormat.EAN_13
    );

    @Override
    public void onStart() {
        super.onStart();
        // Because this runs on each onStart, returning to the fragment checks again and can call
        // workWithCamera again.
        checkPermission();
    }

    protected void checkPermission() {
        Dexter.withActivity(getActivity())
                .withPermission(Manifest.permission.CAMERA)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        workWithCamera();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        permissionDenied();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // No rationale is shown; the request goes straight on to the system
                        // permission dialog.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    protected abstract void workWithCamera();

    protected abstract void permissionDenied();
}
