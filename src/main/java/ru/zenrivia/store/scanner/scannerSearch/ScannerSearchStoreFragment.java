/*
 * Runs the camera screen that searches the store by scanned barcode. The camera starts once the
 * base class reports camera permission. Each decoded code is trimmed and passed to the presenter,
 * which answers through the view methods here by opening a product screen, opening a result list,
 * or showing a not-found toast and resuming scanning. The sound toggle button and the toolbar used
 * to size the scanner view come from the hosting ScannerActivity. Whether scans beep is kept in
 * mSound, which is set from the saved setting and flipped by the toggle.
 */
package ru.zenrivia.store.scanner.scannerSearch;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.core.view.OneShotPreDrawListener;

import butterknife.BindView;
import butterknife.ViewCollections;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.google.zxing.Result;

import java.util.List;
import java.util.Objects;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import ru.zenrivia.base.utils.Utils;
import ru.zenrivia.base.utils.ViewUtils;
import ru.zenrivia.store.R;
import ru.zenrivia.store.product.ProductActivity;
import ru.zenrivia.store.scanner.BaseScannerStoreFragment;
import ru.zenrivia.store.scanner.ScannerActivity;
import ru.zenrivia.store.search.result.ScannerSearchResultActivity;
import ru.zenrivia.store.ui.CountDrawable;
import ru.zenrivia.store.ui.ZXingAutofocusScannerView;
import ru.zenrivia.store.utils.ToastUtils;

import shop.tornado.base.api.entities.pojo.product.Product;

public class ScannerSearchStoreFragment extends BaseScannerStoreFragment implements ZXingScannerView.ResultHandler, ScannerSearchMvpView {
    private static final String CAMERA_ID = "CAMERA_ID";
    private String mIgnoreStatus;

    /**
     * Camera index passed to startCamera; it is 0 unless a saved instance state supplies
     * CAMERA_ID.
     */
    private int mCameraId = 0;
    private ScannerActivity mScannerActivity;

    @BindView(R.id.scanner)
    ZXingAutofocusScannerView mScannerView;
    @BindView(R.id.scanner_group_arrow_container)
    ViewGroup mArrowContainer;
    @BindView(R.id.scanner_product_item)
    ViewGroup mProductItem;
    @BindView(R.id.scanner_product_progress)
    ProgressBar mProductProgressBar;
    @BindView(R.id.scanner_image_cart)
    ImageView mImageCart;

    /**
     * Taken from ScannerActivity in setupViews rather than bound from this fragment's layout.
     */
    private ImageView mScannerSoundToggle;
    /**
     * Whether a successful scan beeps; it starts true and is overwritten by the loaded setting or
     * by the toggle.
     */
    private boolean mSound = true;

    private RelativeLayout.LayoutParams layoutParams;

    private int myTopMarginScannerView = 0;

    @InjectPresenter
    ScannerSearchPresenter mScannerSearchPresenter;

    @ProvidePresenter
    ScannerSearchPresenter providePresenter() {
        return new ScannerSearchPresenter(getRepositoriesFacade());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initData(savedInstanceState);

        setupViews();
    }

    @Override
    public void onStop() {
        mScannerView.stopCamera();
        super.onStop();
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.scanner_fragment;
    }

    @Override
    public void handleResult(Result rawResult) {
        if (rawResult != null) {
            // Surrounding whitespace is removed so the lookup uses only the code itself.
            String result = rawResult.getText().trim();

            mScannerSearchPresenter.searchProduct(result);

            if (mSound) {
                // Play notification if it required
                Utils.runAttention(getContext(), R.raw.beep);
            }
        }
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        super.setLoadingIndicator(active);

        // Only showing the indicator hides the product item; hiding the indicator leaves the item
        // as it is.
        if(active) {
            ViewCollections.set(mProductItem, ViewUtils.VISIBLE, false);
        }

        ViewCollections.set(mProductProgressBar, ViewUtils.VISIBLE, active);
    }

    @Override
    public void setScannerSoundToggle(boolean soundOn) {
        mSound = soundOn;

        // requireNonNull makes a detached fragment fail here rather than inside getDrawable.
        Drawable drawable = ContextCompat.getDrawable(Objects.requireNonNull(getActivity()),
                soundOn ? R.drawable.vector_scan_sound_on : R.drawable.vector_scan_sound_off);
        mScannerSoundToggle.setImageDrawable(drawable);
    }

    @Override
    public void onProductSearched(Product product) {
        ProductActivity.start(getContext(), product);
    }

    @Override
    public void onProductsSearched(List<Product> products) {
        ScannerSearchResultActivity.start(getContext(), products);
    }

    @Override
    public void onProductNotFound() {
        ToastUtils.show(getString(R.string.scan_code_item_not_found));
        // Hands this fragment back as the result handler and restarts the preview so the next code
        // can be scanned.
        mScannerView.resumeCameraPreview(this);
    }

    // В случае если есть разрешение на камеру
    @Override
    protected void workWithCamera() {
        cameraStart();
    }

    @Override
    protected void permissionDenied() {
        ToastUtils.show(R.string.no_permission_camera);
        // Without camera permission the screen cannot scan, so its activity is closed after the
        // toast.
        getActivity().finish();
    }

    private void cameraStart() {
        mScannerView.setFormats(FORMATS);
        // The handler is set before startCamera so the first decoded frame already reaches
        // handleResult.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera(mCameraId);
        mScannerView.setAutoFocus(true);
    }

    @Override
    public void setProductsCount(int count) {
        // The cast requires the cart image to be a LayerDrawable with a layer whose id is
        // shopping_cart_menu_badge.
        LayerDrawable icon = (LayerDrawable) mImageCart.getDrawable();

        CountDrawable badge = initBadgeIfNeed(icon);

        // Update LayerDrawable's BadgeDrawable
        badge.setCount(String.valueOf(count));
        // mutate keeps the badge change from reaching other views that share this drawable's
        // state.
        icon.mutate();
        // Setting the layer also installs a newly created badge when the layer held a different
        // kind of drawable.
        icon.setDrawableByLayerId(R.id.shopping_cart_menu_badge, badge);
    }

    private CountDrawable initBadgeIfNeed(LayerDrawable icon) {
        Drawable badgeDrawable = icon.findDrawableByLayerId(R.id.shopping_cart_menu_badge);
        // Reuses the existing badge so its count is updated in place; otherwise a new badge is
        // made for the caller to put into the layer.
        if (badgeDrawable != null && badgeDrawable instanceof CountDrawable) {
            return (CountDrawable)badgeDrawable;
        } else {
            return new CountDrawable(Objects.requireNonNull(getContext()));
        }
    }

    private void setParamsScannerView() {
        final double extraHeightDivisor = 4.7;

        // The frame is the usable height plus a 1/4.7 share of it. For example, 1880 px gives 1880
        // + 400 = 2280 px, and a quarter of that, 570 px, becomes a negative top margin that pulls
        // the view upward.
        double scanFrameSize = (myDisplayHeight() + (myDisplayHeight()/extraHeightDivisor));
        myTopMarginScannerView = (int) (scanFrameSize / 4);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,(int) scanFrameSize);
        layoutParams.topMargin = -myTopMarginScannerView;
        mScannerView.setLayoutParams(layoutParams);

    }

    private int myDisplayHeight() {
        // Usable height is the display height minus the status bar and the scan toolbar; for
        // example, 2000 - 60 - 60 = 1880 px.
        int myheightPixels = getResources().getDisplayMetrics().heightPixels;
        int heightStatusNavBar = 0;
        // The status bar height is looked up by name in the system resources; if the lookup fails,
        // the status bar counts as 0.
        int resourceIdStatBar = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceIdStatBar > 0) {
            heightStatusNavBar = getResources().getDimensionPixelSize(resourceIdStatBar);
        }
        return myheightPixels - heightStatusNavBar - mScannerActivity.getNavigationToolbarScan().getHeight();
    }

    private void setupViews() {
        mScannerActivity = (ScannerActivity) getActivity();
        if (mScannerActivity != null) {
            mScannerSoundToggle = mScannerActivity.getScannerSoundToggle();
        }
        // Sizing reads the toolbar through mScannerActivity, so it has to run after that field is
        // set and after the toolbar has been laid out.
        OneShotPreDrawListener.add(mScannerView, this::setParamsScannerView);

        // Starts the cart badge at 0.
        setProductsCount(0);

        ViewCollections.set(mArrowContainer, ViewUtils.VISIBLE, false);

        mScannerSoundToggle.setOnClickListener(v -> {
            // Toast and icon are chosen from mSound before it flips, so they describe the new
            // state: with sound on, the sound-off text and icon appear, mSound becomes false, and
            // false is saved.
            ToastUtils.show(mSound ? R.string.scanner_sound_off : R.string.scanner_sound_on);
            Drawable drawable = ContextCompat.getDrawable(getActivity(),
                    mSound ? R.drawable.vector_scan_sound_off : R.drawable.vector_scan_sound_on);
            mScannerSoundToggle.setImageDrawable(drawable);
            mScannerSearchPresenter.setSettings(mSound = !mSound);
        });
    }

    private void initData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Falls back to camera 0 when the saved state has no CAMERA_ID.
            mCameraId = savedInstanceState.getInt(CAMERA_ID, 0);
        }

        mIgnoreStatus = getArguments().getString("EXTRA_IGNORE_STATUS");
    }
}
