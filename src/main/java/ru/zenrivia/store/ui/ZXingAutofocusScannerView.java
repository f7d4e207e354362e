package ru.zenrivia.store.ui;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;

import java.util.List;

import me.dm7.barcodescanner.core.CameraWrapper;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Scanner view that switches the camera to continuous autofocus where the camera offers it, so
 * codes held close are read without waiting for the periodic focus calls.
 */
public class ZXingAutofocusScannerView extends ZXingScannerView {

    public ZXingAutofocusScannerView(Context context) {
        super(context);
    }

    public ZXingAutofocusScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setupCameraPreview(CameraWrapper cameraWrapper) {
        if (cameraWrapper != null && cameraWrapper.mCamera != null) {
            try {
                Camera.Parameters parameters = cameraWrapper.mCamera.getParameters();
                List<String> focusModes = parameters.getSupportedFocusModes();
                if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                    cameraWrapper.mCamera.setParameters(parameters);
                }
            } catch (RuntimeException e) {
                // Cameras that reject the parameters keep the library's periodic autofocus.
            }
        }
        super.setupCameraPreview(cameraWrapper);
    }
}
