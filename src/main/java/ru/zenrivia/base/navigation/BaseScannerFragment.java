/*
 * Fragment base that wraps a ZXingScannerView limited to EAN-8, EAN-13, UPC-A and UPC-E barcodes
 * and passes each decoded code to a registered OnBarcodeScanListener. onViewCreated restores the
 * camera id, finds the scanner view and stretches its height. The subclass's checkPermission runs
 * on every onStart, and the camera is stopped in onStop. cameraStart needs the view found in
 * onViewCreated, because it configures and starts mScannerView. Subclasses supply the permission
 * handling and the display height.
 */
package ru.zenrivia.base.navigation;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.Arrays;
import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import ru.zenrivia.base.R;

public abstract class BaseScannerFragment extends BaseFragment implements me.dm7.barcodescanner.zxing.ZXingScannerView.ResultHandler
{

    /**
     * Bundle key under which initData reads back the camera id.
     */
    public static final String CAMERA_ID = "CAMERA_ID";
    /*Код интента сканера */
    public static final int INTENT_SCANNER = 100;

    /*Код интента сканирования позиции */
    public static final int INTENT_SCANNER_ITEMS = 101;

    private static final String SCAN_TYPE = "SCAN_TYPE";

    /**
     * The decoder looks only for these four formats.
     */
    private static final List<BarcodeFormat> FORMATS =
            Arrays.asList(BarcodeFormat.EAN_8, BarcodeFormat.EAN_13,
                    BarcodeFormat.UPC_A, BarcodeFormat.UPC_E);

    ZXingScannerView mScannerView;
    private OnBarcodeScanListener mBarcodeScanListener;
    /**
     * Camera index passed to startCamera; it is 0 unless a saved state holds another value.
     */
    private int mCameraId = 0;

    /**
     * Устанавливает обработчик события сканирования.
     */
    public void setBarcodeScanListener(OnBarcodeScanListener listener)
    {
        mBarcodeScanListener = listener;
    }

    @Override
    protected int getFragmentLayout()
    {
        return R.layout.base_scanner_fragment;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        checkPermission();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        initData(savedInstanceState);
        mScannerView = view.findViewById(R.id.scanner);
        // Sets the height to the display height plus that height divided by 4.7, at full parent
        // width; for example, 1000 px gives 1212.77, truncated to 1212 px.
        setParamsScannerView();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Stops the camera opened by cameraStart, so it is released each time the fragment stops.
        mScannerView.stopCamera();
    }

    /**
     * Запуск камеры
     */
    public void cameraStart()
    {
        mScannerView.setFormats(FORMATS);
        // Routes decode results to this fragment's handleResult.
        mScannerView.setResultHandler(this);
        mScannerView.setAutoFocus(true);
        mScannerView.startCamera(mCameraId);
    }

    /**
     * Вызывается при старте фрагмента
     */
    public abstract void checkPermission();

    private void initData(Bundle savedInstanceState)
    {
        // With no saved state, or no stored key, the camera id stays 0.
        if (savedInstanceState != null)
            mCameraId = savedInstanceState.getInt(CAMERA_ID, 0);
    }

    /**
     * Установка параметров для окон сканирования
     */
    private void setParamsScannerView()
    {
        // расчет высоты
        double height = myDisplayHeight() + myDisplayHeight() / 4.7;

        // установка парметров
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT
                        , (int) height);

        // установка параметров для отрисовки
        mScannerView.setLayoutParams(params);
    }

    /**
     * Возвращает высоту экрана устройства
     */
    public abstract int myDisplayHeight();


    @Override
    public void handleResult(Result rawResult)
    {
        // ошибка.
        if (rawResult == null) return;

        // Surrounding whitespace is removed before the code is passed on.
        String itemCode = rawResult.getText().trim();

        // setBarcodeScanListener must have been called before a scan arrives, because the code and
        // its format go straight to that listener.
        mBarcodeScanListener.onBarcodeScanned(itemCode, rawResult.getBarcodeFormat());
    }

    /**
     * Вызывается после сканирования штрихкода
     */
    public interface OnBarcodeScanListener
    {
        /**
         * Receives the trimmed text and the format the decoder detected.
         */
        void onBarcodeScanned(String code, BarcodeFormat barcodeFormat);
    }

}
