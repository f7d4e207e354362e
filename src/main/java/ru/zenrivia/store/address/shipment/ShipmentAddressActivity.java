/*
 * Shows a searchable, refreshable list of pickup shipment addresses and returns the one the user
 * taps to the caller as an activity result. The start overloads launch the screen, and one of them
 * adds a scan-go flag that initData copies into mScanGo. That flag decides, on create, on location
 * arrival, on permission change and on pull-to-refresh, whether the presenter loads the scan-go
 * address or the full address list. The presenter, built for StoreListType.PICKUP, pushes rows
 * back through onChangedList into a RendererRecyclerAdapter. A point picked on the map screen also
 * finishes this screen with that result.
 */
package ru.zenrivia.store.address.shipment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;

import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererRecyclerAdapter;
import ru.zenrivia.store.R;
import ru.zenrivia.store.address.shipment.renderer.ShipmentRendererView;
import ru.zenrivia.store.address.shipment.renderer.ShipmentTypeRendererView;
import ru.zenrivia.store.api.entities.enumeration.StoreListType;
import ru.zenrivia.store.location.LocationMvpView;
import ru.zenrivia.store.map.StoresMapActivity;
import ru.zenrivia.store.navigation.BaseStoreActivity;
import ru.zenrivia.store.utils.MetricaUtils;
import ru.zenrivia.store.utils.Utils;

import shop.tornado.base.api.entities.pojo.address.ShipmentAddress;
import shop.tornado.base.api.entities.pojo.location.City;

public class ShipmentAddressActivity extends BaseStoreActivity implements ShipmentAddressMvpView,
        LocationMvpView {
    /**
     * Request code that start(Activity, boolean) always uses; callers of the other
     * result-returning overloads choose their own code.
     */
    public static final int SHIPMENT_ADDRESS_REQUEST_CODE = 1;
    /**
     * Key under which the tapped ShipmentAddress is put into the result intent.
     */
    public static final String SHIPMENT_ADDRESS_EXTRA = "SHIPMENT_ADDRESS_EXTRA";
    /**
     * Intent key for the scan-go flag; when the extra is absent, initData falls back to false.
     */
    private final static String SCAN_GO_EXTRA = "SCAN_GO_EXTRA";

    @InjectPresenter
    ShipmentAddressPresenter mShipmentAddressPresenter;
    @BindView(R.id.shipment_address_recycler)
    RecyclerView mShipmentAddressRecycler;
    @BindView(R.id.shipment_address_refresh)
    SwipeRefreshLayout mShipmentAddressRefresh;

    private RendererRecyclerAdapter mAdapter;

    /**
     * Set once in initData from the launch intent; every load branch in this class reads it to
     * pick scan-go or full-list loading.
     */
    private boolean mScanGo;

    /**
     * The MVP library calls this factory through the generated binder, so the presenter gets the
     * repositories facade and the pickup list type rather than a no-arg construction.
     */
    @ProvidePresenter
    ShipmentAddressPresenter providePresenter() {
        return new ShipmentAddressPresenter(getRepositoriesFacade(), StoreListType.PICKUP);
    }

    /**
     * The result is delivered to the fragment's onActivityResult, not to its host activity.
     */
    public static void start(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), ShipmentAddressActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Launched with startActivity, so the address picked here reaches no caller even though
     * setResult is still called.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ShipmentAddressActivity.class);
        context.startActivity(intent);
    }

    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ShipmentAddressActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The only overload that sets the scan-go extra; the others leave mScanGo false.
     */
    public static void start(Activity activity, boolean scanGo) {
        Intent intent = new Intent(activity, ShipmentAddressActivity.class);
        intent.putExtra(SCAN_GO_EXTRA, scanGo);
        activity.startActivityForResult(intent, SHIPMENT_ADDRESS_REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.screen_title_shipment_pickup);

        // Must run before setupRecycler and the load branch below, since both read mScanGo.
        initData();

        visibilitySearch(true);
        getTitleSearch().setHint(R.string.search_pickup);

        setupRecycler();
        setupViews();

        // Scan-go mode loads at once; otherwise the permission check comes first, and loading
        // follows in onUserLocation or onLocationPermissionChanged.
        if (mScanGo) mShipmentAddressPresenter.obtainScanGoShipmentAddress();
        else mLocationPresenter.checkAndRequestPermissions(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected Integer getMenuId() {
        return R.menu.map;
    }

    /**
     * The map item logs a metric and opens the pickup map; a point chosen there comes back through
     * onActivityResult.
     */
    @Override
    protected boolean onMenuItemClickListener(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_map:
                MetricaUtils.openMap("Точки самовывоза");
                StoresMapActivity.start(this, StoreListType.PICKUP);
                return true;
            default:
                return super.onMenuItemClickListener(item);
        }

    }

    /**
     * Passing Utils.diffCallback lets the adapter compute and apply only the differences against
     * its current items.
     */
    @Override
    public void onChangedList(List<RendererModel> list) {
        mAdapter.setItems(list, Utils.diffCallback);
    }

    @Override
    public void onChangedListProductNotAvail(List<RendererModel> list) {

    }

    /**
     * Drives both the base indicator and the swipe spinner, so a spinner started by
     * pull-to-refresh stops when the presenter reports loading is over.
     */
    @Override
    public void setLoadingIndicator(boolean active) {
        super.setLoadingIndicator(active);
        mShipmentAddressRefresh.setRefreshing(active);
    }

    @Override
    public void onCurrentCityChange(City city) {

    }

    @Override
    public void onUserLocation(Location location) {
        // The location is handed to the presenter before the load call, so it is in place when
        // loading starts.
        mShipmentAddressPresenter.setLocation(location);

        if (mScanGo) mShipmentAddressPresenter.obtainScanGoShipmentAddress();
        else mShipmentAddressPresenter.obtainShipmentAddresses();
    }

    @Override
    public void onSuccessFindNearestStore(ShipmentAddress shipmentAddress, double distance) {

    }

    @Override
    public void onSuccessSaveScanGo() {

    }

    @Override
    public void onStopCalcNearestAddress() {

    }

    /**
     * Loads whatever grantedStatus is, so a denied permission still ends with a list being
     * requested.
     */
    @Override
    public void onLocationPermissionChanged(boolean grantedStatus) {
        if (mScanGo) mShipmentAddressPresenter.obtainScanGoShipmentAddress();
        else mShipmentAddressPresenter.obtainShipmentAddresses();
    }

    /**
     * Both listeners feed the search field text to localSearch: the watcher after every edit, the
     * editor action on the keyboard search key.
     */
    private void setupViews() {
        getTitleSearch().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mShipmentAddressPresenter.localSearch(editable.toString());
            }
        });

        getTitleSearch().setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                mShipmentAddressPresenter.localSearch(v.getText().toString());
                // Returning true consumes the search action; any other action falls through to
                // default handling.
                return true;
            }
            return false;
        });
    }

    private void setupRecycler() {
        mAdapter = new RendererRecyclerAdapter();
        // One click callback serves two views in a row: the row layout returns the address and
        // closes the screen, and the like view toggles the favourite.
        mAdapter.registerRenderer(new ShipmentRendererView(this, R.layout.shipment_address_holder, (view, shipmentAddress, position) -> {
            switch (view.getId()) {
                case R.id.shipment_address_layout:
                    Intent result = new Intent();
                    result.putExtra(SHIPMENT_ADDRESS_EXTRA, shipmentAddress);
                    setResult(Activity.RESULT_OK, result);
                    finish();
                    break;
                case R.id.shipment_address_like:
                    // The view with this id is treated as a CheckBox; its checked state after the
                    // click decides whether the address is added to or removed from favourites.
                    if (((CheckBox) view).isChecked()) {
                        mShipmentAddressPresenter.addShipmentAddressToFavorites(shipmentAddress.getId());
                    } else {
                        mShipmentAddressPresenter.deleteShipmentAddressFromFavorites(shipmentAddress.getId());
                    }
                    break;
            }
        }));
        // A second renderer for the type rows, registered so the adapter can draw both kinds of
        // RendererModel.
        mAdapter.registerRenderer(new ShipmentTypeRendererView(this, R.layout.shipment_address_type_holder));
        mShipmentAddressRecycler.setAdapter(mAdapter);
        ((SimpleItemAnimator) mShipmentAddressRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        // Pull-to-refresh reloads the list that matches the current mode.
        mShipmentAddressRefresh.setOnRefreshListener(() -> {
            if (mScanGo) mShipmentAddressPresenter.obtainScanGoShipmentAddress();
            else mShipmentAddressPresenter.obtainShipmentAddresses();
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.shipment_address_activity;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful map result is passed on unchanged to this screen's caller, as if the point
        // had been picked here.
        if ((resultCode == Activity.RESULT_OK) && (requestCode == StoresMapActivity.REQUEST_CODE)) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    private void initData() {
        mScanGo = getIntent().getBooleanExtra(SCAN_GO_EXTRA, false);
    }
}
