/*
 * Finds the store nearest the user, shows it on a Yandex map with a bottom sheet of its details,
 * and falls back to scanning a store QR code when none is close or location is unavailable.
 * onCreate asks the presenter for the current city, and onCurrentCityChange hands it to MapFacade.
 * A location from onUserLocation or from the map's user-point listener goes to
 * presenter.findNearest. The presenter answers through onSuccessFindNearestStore or
 * onStopCalcNearestAddress. The flags mManualChoice, mScanQr and mStopCalc, together with
 * mCurrentShipmentAddress, decide whether onResume and onUserLocation start a new search or keep
 * the store already chosen.
 */
package ru.zenrivia.store.map;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.ViewCollections;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.BasePermissionListener;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.mapview.MapView;
import com.yandex.runtime.image.ImageProvider;

import java.util.List;
import java.util.Map;

import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.utils.LocationUtils;
import ru.zenrivia.base.utils.MapUtils;
import ru.zenrivia.base.utils.ViewUtils;
import ru.zenrivia.store.R;
import ru.zenrivia.store.address.shipment.ShipmentAddressActivity;
import ru.zenrivia.store.address.shipment.ShipmentAddressMvpView;
import ru.zenrivia.store.address.shipment.ShipmentAddressPresenter;
import ru.zenrivia.store.api.entities.enumeration.StoreListType;
import ru.zenrivia.store.api.entities.pojo.cart.ShoppingCart;
import ru.zenrivia.store.api.utils.PojoUtils;
import ru.zenrivia.store.location.LocationMvpView;
import ru.zenrivia.store.navigation.BaseStoreActivity;
import ru.zenrivia.store.scanner.ScannerActivity;
import ru.zenrivia.store.scanner.qrStore.ScannerQrStoreFragment;
import ru.zenrivia.store.utils.CustomAlertDialogHolder;
import ru.zenrivia.store.utils.DialogUtils;
import ru.zenrivia.store.utils.ToastUtils;
import ru.zenrivia.store.utils.Utils;

import shop.tornado.base.api.entities.pojo.address.ShipmentAddress;
import shop.tornado.base.api.entities.pojo.location.City;
import shop.tornado.base.api.entities.pojo.order.TimeInterval;

import timber.log.Timber;

public class NearAddressMapActivity extends BaseStoreActivity
        implements ShipmentAddressMvpView, LocationMvpView, ScannerQrStoreFragment.StoreFindListener {

    /**
     * Intent extra holding the optional ShipmentAddress; start(Context) stores null, and initData
     * reads it back.
     */
    private static final String EXTRA_ADDRESS = "EXTRA_ADDRESS";

    /**
     * Passed to ScannerActivity.start in onSuccessSaveScanGo.
     */
    public static final String IGNORE_STATUS = "Y";
    /**
     * Threshold for the distance reported by findNearest: above it, the scan prompt is shown
     * instead of the store.
     */
    public static final int MIN_DISTANCE = 500;

    /**
     * When the location settings screen returns with this code, onActivityResult re-runs
     * checkLocation, but only if location is now enabled.
     */
    private static final int REQUEST_CODE_LOCATION_SETTINGS = 12345;

    @InjectPresenter
    ShipmentAddressPresenter mPresenter;

    /**
     * The store in use; null means none is chosen yet, and onResume and onBackPressed then call
     * checkLocation. setImageMap attaches it to the placemark, so it must be set before a marker
     * is drawn.
     */
    private ShipmentAddress mCurrentShipmentAddress = null;

    @BindView(R.id.shipment_address_name)
    TextView mShipmentAddressName;
    @BindView(R.id.shipment_address_phone)
    TextView mShipmentAddressPhone;
    @BindView(R.id.shipment_address)
    TextView mShipmentAddress;
    @BindView(R.id.shipment_address_like)
    CheckBox mShipmentAddressLike;
    @BindView(R.id.shipment_address_time)
    TextView mShipmentAddressTime;

    @BindView(R.id.shipment_address_functions)
    LinearLayout mShipmentAddressFunctions;

    @BindView(R.id.near_address_bottom_sheet)
    RelativeLayout mBottomSheet;

    @BindView(R.id.shipment_address_time_collection_text)
    TextView mShipmentAddressTimeCollectionText;
    @BindView(R.id.shipment_address_time_collection)
    TextView mShipmentAddressTimeCollection;

    @BindView(R.id.near_address_shipment_map)
    MapView mMapView;

    @BindView(R.id.loader)
    ProgressBar mLoader;

    @BindView(R.id.scanner_qr_fragment)
    ViewGroup mScannerQRFragment;

    @BindView(R.id.near_address_scan_container)
    ViewGroup mScanQrContainer;
    @BindView(R.id.near_address_container)
    ViewGroup mStoreContainer;

    private ShipmentAddress mExtraShipmentAddress = null;

    /**
     * True after the user was sent to pick an address or to app settings; while set, onResume and
     * onUserLocation skip the automatic nearest-store search.
     */
    private boolean mManualChoice = false;

    /**
     * Set when the presenter stops the search, so later results in onSuccessFindNearestStore do
     * not update the screen; checkLocation clears it.
     */
    private boolean mStopCalc = false;
    /**
     * True while QR scanning is in progress or the screen was opened with an address; blocks
     * location-driven searches.
     */
    private boolean mScanQr = false;

    private final int mStoreListType = StoreListType.NEAR;

    private MapFacade mMapFacade;
    private Point mUserPoint;

    public static void start(Context context) {
        start(context, null);
    }

    /**
     * With a non-null address, initData shows that store at once and saves it for scan and go,
     * skipping the search.
     */
    public static void start(Context context, ShipmentAddress shipmentAddress) {
        Intent start = new Intent(context, NearAddressMapActivity.class);
        start.putExtra(EXTRA_ADDRESS, shipmentAddress);
        context.startActivity(start);
    }

    @ProvidePresenter
    ShipmentAddressPresenter providePresenter() {
        return new ShipmentAddressPresenter(
                getRepositoriesFacade(),
                mStoreListType
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPresenter.getCurrentCity();

        // setupViews must run before initData, because initData's showStoreInfo draws through
        // mMapFacade.
        setupViews();
        initData();
    }

    /**
     * Registers this activity so the QR fragment added by startScanQr can report a found store
     * through onStoreFind.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        if (fragment instanceof ScannerQrStoreFragment) {
            ((ScannerQrStoreFragment) fragment).setStoreFindListener(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        mMapFacade.onStart();
    }
    @Override
    protected void onStop() {
        super.onStop();

        mMapFacade.onStop();
    }

    @Override
    public void onChangedList(List<RendererModel> rendererModels) {
        mMapFacade.registerUserPointListener(() -> {
            mUserPoint = mMapFacade.getUserPoint();
            if (mUserPoint == null) {
                openChoiceStoreDialog();
            } else {
                mPresenter.findNearest(mUserPoint.getLatitude(), mUserPoint.getLongitude());
            }
        });
    }

    @Override
    public void onChangedCart(ShoppingCart cart) {
        super.onChangedCart(cart);
    }

    @Override
    public void onCurrentCityChange(City currentCity) {
        mMapFacade.setCurrentCity(currentCity);
        // The city is set on the facade before its object listener is started.
        mMapFacade.initObjectListener();
    }

    @Override
    public void onSuccessSaveScanGo() {
        ScannerActivity.start(this, IGNORE_STATUS, true);
    }

    /**
     * Marks the search as stopped so late results are ignored, stops the presenter's timer and
     * offers the manual choice.
     */
    @Override
    public void onStopCalcNearestAddress() {
        mStopCalc = true;
        mPresenter.stopTimerScanGo();

        openChoiceStoreDialog();
    }

    /**
     * The store is remembered even when mStopCalc is set, so onResume shows it later. Example: at
     * distance 800 the bottom sheet appears with the scan container and the details hidden; at
     * distance 300 the marker is placed and the details filled.
     */
    @Override
    public void onSuccessFindNearestStore(ShipmentAddress shipmentAddress, double distance) {
        mPresenter.stopTimerScanGo();

        mCurrentShipmentAddress = shipmentAddress;

        if (!mStopCalc) {
                changeVisibilityBottomSheet(true);

                // Too far from the nearest store: offer to scan the store QR code instead
                if (distance > MIN_DISTANCE) changeVisibleScan(true);
                else {
                    changeVisibleScan(false);

                    // Coordinates come as strings and are parsed into a map point.
                    Point point = new Point(
                            Double.parseDouble(shipmentAddress.getLatitude()),
                            Double.parseDouble(shipmentAddress.getLongitude())
                    );
                    setImageMap(point);

                    setShippingAddressInfo(mCurrentShipmentAddress);
                }
        }
    }

    /**
     * The scan button and the dialog's negative button both open the QR scanner; positive saves
     * the current store, which must be non-null, for scan and go.
     */
    @OnClick({R.id.near_address_scan_qr, R.id.positive, R.id.negative})
    public void onClick(Button view) {
        switch (view.getId()) {
            case R.id.near_address_scan_qr:
            case R.id.negative:
                startScanQr();
                break;
            case R.id.positive: {
                openScanGo();
                break;
            }
            default:
                break;
        }
    }

    /**
     * With the scanner fragment on the back stack, Back closes it and clears mScanQr, and checks
     * location again if no store was chosen. Otherwise it stops location updates and finishes.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            closeScanFragment();
            mScanQr = false;

            if (mCurrentShipmentAddress == null) checkLocation();
        } else {
            mLocationPresenter.stopChange(this);
            finish();
        }
    }

    /**
     * Android calls this before onResume. Clearing mManualChoice when the address picker returns
     * empty lets onResume resume the automatic search. A returned address is shown directly.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returning from the settings screen with location still off matches no branch, so nothing
        // is rechecked here.
        if (requestCode == REQUEST_CODE_LOCATION_SETTINGS && LocationUtils.isEnabled(this)) {
            checkLocation();
        } else if (requestCode == ShipmentAddressActivity.SHIPMENT_ADDRESS_REQUEST_CODE && data == null && mManualChoice) {
            mManualChoice = false;
        } else if (requestCode == ShipmentAddressActivity.SHIPMENT_ADDRESS_REQUEST_CODE && data != null) {
            Timber.tag("MANUAL_TAG").e("onActivityResult::mManualChoice::%s", mManualChoice);
            mCurrentShipmentAddress = data.getParcelableExtra("SHIPMENT_ADDRESS_EXTRA");
            showStoreInfo(mCurrentShipmentAddress);
        }
    }

    /**
     * Starts a search only when nothing blocks it and no store is chosen; otherwise it redraws the
     * chosen store, if any.
     */
    @Override
    protected void onResume() {
        super.onResume();

        Timber.tag("MANUAL_TAG").e("onResume::mManualChoice::%s", mManualChoice);
        if (!mManualChoice && !mScanQr && mCurrentShipmentAddress == null) checkLocation();
        else {
            if (mCurrentShipmentAddress != null) {
                showStoreInfo(mCurrentShipmentAddress);
            }
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.near_address_map_activity;
    }

    @Override
    protected Integer getMenuId() {
        return null;
    }

    /**
     * Posted through the bottom sheet view so the UI work runs on the main thread. mScanQr stays
     * true, so later locations do not replace the scanned store.
     */
    @Override
    public void onStoreFind(ShipmentAddress shipmentAddress) {
        mBottomSheet.post(() -> {
            mCurrentShipmentAddress = shipmentAddress;
            closeScanFragment();
            showStoreInfo(shipmentAddress);
        });
    }

    @Override
    public void onUserLocation(Location location) {
        super.onUserLocation(location);

        // Null locations are ignored, as are all locations while a manual or QR choice is in
        // progress.
        if (location != null && !mManualChoice && !mScanQr) {
            mPresenter.findNearest(location.getLatitude(), location.getLongitude());
        }
    }

    @Override
    public void onChangedListProductNotAvail(List<RendererModel> list) {}

    /**
     * For a launch with an address, it sets mScanQr so no search runs. It then shows the store,
     * saves its id through openScanGo and clears the extra field so it is used once.
     */
    private void initData() {
        mExtraShipmentAddress = getIntent().getParcelableExtra(EXTRA_ADDRESS);
        if (mExtraShipmentAddress != null) {
            mCurrentShipmentAddress = mExtraShipmentAddress;
            mScanQr = true;
            showStoreInfo(mCurrentShipmentAddress);
            openScanGo();
            mExtraShipmentAddress = null;
        }
    }

    /**
     * Starts with the timetable rows and the function bar hidden, and the loader shown instead of
     * the bottom sheet. MapFacade receives setShippingAddressInfo as its callback, and automatic
     * moves to the user's point are turned off.
     */
    private void setupViews() {
        setTitle(R.string.shop);

        ViewCollections.set(mShipmentAddressTimeCollectionText, ViewUtils.VISIBLE, false);
        ViewCollections.set(mShipmentAddressTimeCollection, ViewUtils.VISIBLE, false);
        ViewCollections.set(mShipmentAddressFunctions, ViewUtils.VISIBLE, false);
        changeVisibilityBottomSheet(false);

        mMapFacade = new MapFacade(this, mMapView, this::setShippingAddressInfo);
        mMapFacade.setTransitionToUserPoint(false);
    }

    /**
     * Three cases. If location services are off, a dialog offers the system location settings or
     * the manual choice. If the permissions are missing, a dialog offers a permission request or
     * the manual choice. Otherwise it starts user-point updates and asks the presenter for the
     * scan-and-go address.
     */
    private void checkLocation() {
        // Cleared so the results of this new search are shown again.
        mStopCalc = false;
        if (!LocationUtils.isEnabled(this)) {
            DialogUtils.showCustomAlertDialog(
                    this,
                    R.layout.near_address_map_dialog,
                    R.string.dialog_message_enabled_location,
                    new CustomAlertDialogHolder.ButtonsClickCallback() {
                        @Override
                        public void onClickPositive() {
                            startActivityForResult(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                                    REQUEST_CODE_LOCATION_SETTINGS);
                        }

                        @Override
                        public void onClickNegative() {
                            openChoiceStoreDialog();
                        }
                    });
        } else if (!isLocationEnabled()) {
            DialogUtils.showCustomAlertDialog(
                    this,
                    R.layout.near_address_map_dialog,
                    R.string.dialog_message_enabled_location,
                    new CustomAlertDialogHolder.ButtonsClickCallback() {
                        @Override
                        public void onClickPositive() {
                            MapUtils.checkLocationPermissions(
                                    NearAddressMapActivity.this,
                                    new BasePermissionListener() {
                                        @Override
                                        public void onPermissionGranted(PermissionGrantedResponse response) {
                                            mPresenter.obtainScanGoShipmentAddress();
                                        }

                                        @Override
                                        public void onPermissionDenied(PermissionDeniedResponse response) {
                                            super.onPermissionDenied(response);
                                            // Keeps onResume from re-running checkLocation after
                                            // the user comes back from the app settings screen.
                                            mManualChoice = true;
                                            openAppSettingForLocationPermission();
                                        }

                                        @Override
                                        public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                                            super.onPermissionRationaleShouldBeShown(permission, token);
                                        }
                                    });
                        }

                        @Override
                        public void onClickNegative() {
                            openChoiceStoreDialog();
                        }
                    });
        } else {
            mLocationPresenter.obtainChangeUserPoints(this);
            mPresenter.obtainScanGoShipmentAddress();
        }
    }

    /**
     * Positive opens the QR scanner; negative stops location updates and leaves the screen.
     */
    private void openChoiceStoreDialog() {
        DialogUtils.showCustomAlertDialog(
                this,
                R.layout.near_address_store_not_found,
                R.string.near_shop_not_found,
                new CustomAlertDialogHolder.ButtonsClickCallback() {
                    @Override
                    public void onClickPositive() {
                        startScanQr();
                    }

                    @Override
                    public void onClickNegative() {
                        mLocationPresenter.stopChange(NearAddressMapActivity.this);
                        finish();
                    }
                });
    }

    /**
     * Tries this package's app-details settings screen first, then the general app list if
     * starting it throws, then shows a toast if both fail. The dialog is dismissed in every case.
     */
    private void openAppSettingForLocationPermission() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton(R.string.enabled, (dialogInterface, i) -> {
            Uri uri = Uri.fromParts("package", getPackageName(), null);

            try {
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception e) {
                try {
                    Intent intent = new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e1) {
                    ToastUtils.show(R.string.settings_screen_not_found);
                }
            }

            dialogInterface.dismiss();
        });
        builder.setMessage(R.string.dialog_message_enabled_location_settings);
        builder.show();
    }

    /**
     * The flag is set before launch so no automatic search overrides the pick. onActivityResult
     * clears it or shows the returned store when a result with SHIPMENT_ADDRESS_REQUEST_CODE
     * arrives.
     */
    public void startShipmentAddressActivity() {
        mManualChoice = true;
        ShipmentAddressActivity.start(this, true);
    }

    /**
     * True only when both fine and coarse location permissions are granted; whether location
     * services are on is not checked here.
     */
    private boolean isLocationEnabled() {
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Takes Object because it also serves as the MapFacade callback; anything that is not a
     * ShipmentAddress is ignored.
     */
    private void setShippingAddressInfo(Object object) {
        if (!(object instanceof ShipmentAddress)) return;

        ShipmentAddress shipmentAddress = (ShipmentAddress) object;

        mMapFacade.resetAnchor();
        mShipmentAddressName.setText(shipmentAddress.getName());
        mShipmentAddressPhone.setText(shipmentAddress.getPhone());
        // The phone row shows only when the phone passes PojoUtils.isNotNull.
        ViewCollections.set(mShipmentAddressPhone, ViewUtils.VISIBLE, PojoUtils.isNotNull(shipmentAddress.getPhone()));

        mShipmentAddress.setText(shipmentAddress.getAddress());

        // The like box is always shown checked and is made non-clickable, so it works only as an
        // indicator.
        mShipmentAddressLike.setChecked(true);

        mShipmentAddressLike.setClickable(false);

        ViewCollections.set(mShipmentAddressTime, ViewUtils.VISIBLE, PojoUtils.isNotNull(shipmentAddress.getTimetable()));
        Map<String, List<TimeInterval>> time = shipmentAddress.getTimetable();
        // A timetable that fails isNotNull clears the text; the row was already hidden above.
        if (PojoUtils.isNotNull(time)) {
            mShipmentAddressTime.setText(getString(R.string.shipment_address_work_time, Utils.createTimeWork(time)));
        } else {
            mShipmentAddressTime.setText(null);
        }
    }

    /**
     * Parses the coordinates, places and centres the marker, and fills the details. It then shows
     * the bottom sheet with the loader hidden and the store container with the scan prompt hidden.
     */
    private void showStoreInfo(ShipmentAddress shipmentAddress) {
        Point point = new Point(
                Double.parseDouble(shipmentAddress.getLatitude()),
                Double.parseDouble(shipmentAddress.getLongitude())
        );
        setImageMap(point);
        setShippingAddressInfo(shipmentAddress);
        changeVisibilityBottomSheet(true);
        changeVisibleScan(false);
    }

    /**
     * The scan prompt and the store details are exclusive: showing one hides the other.
     */
    private void changeVisibleScan(boolean visible) {
        ViewCollections.set(mScanQrContainer, ViewUtils.VISIBLE, visible);
        ViewCollections.set(mStoreContainer, ViewUtils.VISIBLE, !visible);
    }



    private void setImageMap(Point point) {
        ImageProvider imageProvider = ImageProvider.fromResource(this, R.drawable.marker_near_address);
        // The marker carries mCurrentShipmentAddress, not data taken from the point, and the
        // camera moves to zoom 17 with the flag set to true.
        if (point != null) {
            mMapFacade.addPlacemark(point, imageProvider, mCurrentShipmentAddress);
            mMapFacade.moveToPoint(point, 17, true);
        }
    }



    /**
     * The bottom sheet and the loader are exclusive, so the loader shows until a store is
     * displayed.
     */
    private void changeVisibilityBottomSheet(boolean visible) {
        ViewCollections.set(mBottomSheet, ViewUtils.VISIBLE, visible);
        ViewCollections.set(mLoader, ViewUtils.VISIBLE, !visible);
    }



    public void closeScanFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // Pops only the top entry, and only when the back stack is non-empty.
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        }
    }

    /**
     * Stops location updates so no later search replaces the store, then saves the store's id with
     * the presenter; mCurrentShipmentAddress must be non-null here.
     */
    private void openScanGo() {
        mLocationPresenter.stopChange(this);
        mPresenter.saveScanGoShopId(mCurrentShipmentAddress.getId());
    }

    private void startScanQr() {
        // Set first so onUserLocation and onResume stop searching while the scanner is open.
        mScanQr = true;

        ScannerQrStoreFragment scannerQrFragment = new ScannerQrStoreFragment();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Adding to the back stack is what lets onBackPressed and closeScanFragment remove the
        // scanner later.
        fragmentTransaction.add(R.id.scanner_qr_fragment, scannerQrFragment).addToBackStack(null).commit();
    }
}
