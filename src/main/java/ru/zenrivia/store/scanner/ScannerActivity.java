/*
 * Portrait scanning screen that hosts one scanner fragment in the scanner_fragment container. The
 * local-cart extra picks a ScannerScanGoFragment when true or a ScannerSearchStoreFragment
 * otherwise. start packs both extras into the intent, and onCreate reads them in initData before
 * setupViews builds the views. When the activity is recreated, the fragment that the fragment
 * manager restored is reused instead of being added again. In local-cart mode a gesture detector
 * sees touches first, so an upward swipe opens the scan-and-go cart dialog.
 */
package ru.zenrivia.store.scanner;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import ru.zenrivia.store.R;
import ru.zenrivia.store.navigation.BaseStoreActivity;
import ru.zenrivia.store.scanner.scannerFragment.ScannerScanGoFragment;
import ru.zenrivia.store.scanner.scannerSearch.ScannerSearchStoreFragment;
import ru.zenrivia.store.ui.CustomDetector;

public class ScannerActivity extends BaseStoreActivity {

    /**
     * These keys name both the intent extras and the fragment arguments.
     */
    public static final String EXTRA_IGNORE_STATUS   = "EXTRA_IGNORE_STATUS";
    public static final String EXTRA_LOCAL_CART = "EXTRA_LOCAL_CART";

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.title_scan_text_view)
    TextView mTitleTextView;
    @BindView(R.id.scanner_sound_toggle)
    ImageView mScannerSoundToggle;
    @BindView(R.id.toolbar_scan)
    Toolbar mToolbarScan;

    @BindView(R.id.scanner_cart)
    FrameLayout mScannerCartLayout;

    @BindView(R.id.scanner_fragment)
    FrameLayout mScannerLayout;

    private ScannerScanGoFragment mScannerScanGoFragment;

    private String mIgnoreStatus;
    private boolean mLocalCart;
    private GestureDetector mGestureDetector;

    @Override
    protected int getContentView() {
        return R.layout.scanner_activity;
    }

    public static void start(Context context, String status, boolean isLocalCart) {
        Intent starter = new Intent(context, ScannerActivity.class);
        starter.putExtra(EXTRA_IGNORE_STATUS, status);
        starter.putExtra(EXTRA_LOCAL_CART, isLocalCart);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // initData must come first, because setupViews and createFragment read mLocalCart and
        // mIgnoreStatus.
        initData();
        setupViews();
    }

    private void setupViews() {
        // The base navigation toolbar and cart are hidden, since this screen uses its own
        // mToolbarScan.
        if (getNavigationToolbar() != null) getNavigationToolbar().setVisibility(View.GONE);
        visibleShoppingCart(false);

        mTitleTextView.setText(R.string.scan_code);
        mToolbarScan.setNavigationOnClickListener(view -> onBackPressed());
        mToolbarScan.setNavigationIcon(R.drawable.vector_toolbar_arrow_back);

        // Adding a new fragment on top of a restored one would stack two scanners in the same
        // container.
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.scanner_fragment);
        if (restored == null) {
            BaseScannerStoreFragment scannerFragment = createFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.scanner_fragment, scannerFragment).commit();
        } else if (restored instanceof ScannerScanGoFragment) {
            mScannerScanGoFragment = (ScannerScanGoFragment) restored;
        }

        // Swipe handling exists only in local-cart mode. mScannerScanGoFragment is always
        // assigned in that mode, created or restored, so onSwipeUp has a fragment to call.
        if(mLocalCart) {
            mGestureDetector = new GestureDetector(this, new CustomDetector(new CustomDetector.TypeGestureListener() {
                @Override
                public void onSwipeUp() {
                    mScannerScanGoFragment.openCartDialog();
                }

                @Override
                public void onSwipeDown() {

                }

                @Override
                public void onStartLongPress() {

                }
            }));
        }
    }

    private BaseScannerStoreFragment createFragment(){
        if(mLocalCart){
            createScanGoFragment();
            return mScannerScanGoFragment;
        }

        return createSearchFragment();
    }

    private void createScanGoFragment(){
        mScannerScanGoFragment = new ScannerScanGoFragment();
        // The capacity of 1 is only an initial size; the Bundle grows to hold both entries.
        Bundle args = new Bundle(1);
        args.putString(EXTRA_IGNORE_STATUS, mIgnoreStatus);
        args.putBoolean(EXTRA_LOCAL_CART, mLocalCart);
        mScannerScanGoFragment.setArguments(args);
    }

    private ScannerSearchStoreFragment createSearchFragment(){
        ScannerSearchStoreFragment searchStoreFragment = new ScannerSearchStoreFragment();
        Bundle args = new Bundle(1);
        args.putString(EXTRA_IGNORE_STATUS, mIgnoreStatus);
        searchStoreFragment.setArguments(args);
        return searchStoreFragment;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The detector sees every touch before the child views do, and a touch it consumes never
        // reaches them.
        if (mGestureDetector != null && mGestureDetector.onTouchEvent(event)) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Whenever a detector exists, its result is returned and the superclass handler is
        // skipped.
        if(mGestureDetector != null)
        return mGestureDetector.onTouchEvent(event);

        return super.onTouchEvent(event);
    }

    private void initData() {
        mIgnoreStatus = getIntent().getStringExtra(EXTRA_IGNORE_STATUS);
        // A missing extra defaults to true, so an intent without it opens scan-and-go mode.
        mLocalCart = getIntent().getBooleanExtra(EXTRA_LOCAL_CART, true);
    }

    /**
     * Both accessors return views bound in the binding constructor; they return null after unbind.
     */
    public Toolbar getNavigationToolbarScan() {
        return mToolbarScan;
    }

    public ImageView getScannerSoundToggle() {
        return mScannerSoundToggle;
    }
}
