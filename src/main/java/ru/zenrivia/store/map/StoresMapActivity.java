/*
 * Shows a store list on a Yandex map in one of three modes: pickup points, favourite stores or all
 * stores. The launch extras give the mode and, optionally, a store id to focus. The presenter
 * sends the addresses through onChangedList, which adds placemarks and fills the title search
 * dropdown. Tapping a placemark or choosing a search result calls setShippingAddressInfo, which
 * fills and opens the bottom sheet, moves the camera and wires the favourite toggle. In pickup
 * mode it also wires a button that returns the chosen address as the activity result. Location
 * updates and permission changes make the presenter load the addresses again.
 */
package ru.zenrivia.store.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ViewCollections;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.yandex.mapkit.Animation;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.map.CameraPosition;
import com.yandex.mapkit.mapview.MapView;
import com.yandex.runtime.image.ImageProvider;
import com.yandex.runtime.ui_view.ViewProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererRecyclerAdapter;
import ru.zenrivia.base.utils.DateUtils;
import ru.zenrivia.base.utils.KeyboardUtils;
import ru.zenrivia.base.utils.MapUtils;
import ru.zenrivia.base.utils.TimeIntervalUtils;
import ru.zenrivia.base.utils.ViewUtils;
import ru.zenrivia.store.R;
import ru.zenrivia.store.address.shipment.ShipmentAddressMvpView;
import ru.zenrivia.store.address.shipment.ShipmentAddressPresenter;
import ru.zenrivia.store.address.shipment.renderer.ShipmentRendererView;
import ru.zenrivia.store.api.entities.enumeration.StoreListType;
import ru.zenrivia.store.api.entities.pojo.cart.ShoppingCart;
import ru.zenrivia.store.api.utils.PojoUtils;
import ru.zenrivia.store.location.LocationMvpView;
import ru.zenrivia.store.navigation.BaseStoreActivity;
import ru.zenrivia.store.product.renderer.ProductRendererView;
import ru.zenrivia.store.utils.Utils;

import shop.tornado.base.api.entities.pojo.address.ShipmentAddress;
import shop.tornado.base.api.entities.pojo.location.City;
import shop.tornado.base.api.entities.pojo.order.TimeInterval;

public class StoresMapActivity extends BaseStoreActivity implements ShipmentAddressMvpView, LocationMvpView {

    /**
     * Sent with startActivityForResult by start(Activity, int), so the caller gets the chosen
     * pickup address back under this code.
     */
    public static final int REQUEST_CODE = 4;
    private static final String EXTRA_STORE_TYPE = "EXTRA_STORE_TYPE";
    private static final String EXTRA_STORE_ID = "EXTRA_STORE_ID";

    /**
     * Holds one of the StoreListType constants and falls back to MAP when the extra is absent; it
     * sets the title, the markers, the filtering and whether the pick button shows.
     */
    private int mStoreListType;

    @BindView(R.id.shipment_address_name)
    TextView mShipmentAddressName;
    @BindView(R.id.shipment_address)
    TextView mShipmentAddress;
    @BindView(R.id.shipment_address_phone)
    TextView mShipmentAddressPhone;
    @BindView(R.id.shipment_address_time_collection_text)
    TextView mShipmentAddressTimeCollectionText;
    @BindView(R.id.shipment_address_time_collection)
    TextView mShipmentAddressTimeCollection;
    @BindView(R.id.shipment_address_time)
    TextView mShipmentAddressTime;
    @BindView(R.id.map_bottom_sheet)
    RelativeLayout mBottomSheet;
    @BindView(R.id.shipment_address_like)
    CheckBox mShipmentAddressLike;

    @BindView(R.id.shipment_map)
    MapView mMapView;

    @BindView(R.id.is_car)
    ImageView mIsCar;
    @BindView(R.id.is_bus_stops)
    ImageView mIsBusStops;
    @BindView(R.id.is_parking)
    ImageView mIsParking;
    @BindView(R.id.is_food)
    ImageView mIsFood;
    @BindView(R.id.is_wifi)
    ImageView mIsWifi;
    @BindView(R.id.is_bicycle)
    ImageView mIsBicycle;
    @BindView(R.id.map_bottom_check)
    View mPickupChooseButton;

    @BindView(R.id.map_bottom_product_not_avail)
    RecyclerView mProductNotAvailRecycler;

    @InjectPresenter
    ShipmentAddressPresenter mPresenter;

    private BottomSheetBehavior<RelativeLayout> mSheetBehavior;
    private MapFacade mMapFacade;
    private RendererRecyclerAdapter mProductNotAvailAdapter;
    /**
     * Id of a store to focus once it appears in a list. It is set to null after the first match,
     * so later list updates do not move the camera again.
     */
    private String mStoreId;

    @ProvidePresenter
    ShipmentAddressPresenter providePresenter() {
        // Reads mStoreListType, so initData must already have run when the framework asks for the
        // presenter.
        return new ShipmentAddressPresenter(getRepositoriesFacade(), mStoreListType);
    }

    public static void start(Context context, int mapType) {
        start(context, mapType, null);
    }

    /**
     * A null id is allowed; in that case no store is focused automatically.
     */
    public static void start(Context context, int mapType, String id) {
        Intent intent = new Intent(context, StoresMapActivity.class)
                .putExtra(EXTRA_STORE_TYPE, mapType)
                .putExtra(EXTRA_STORE_ID, id);
        context.startActivity(intent);
    }

    /**
     * Carries no store id. A result comes back only when the pick button, which shows only in
     * PICKUP mode, is pressed.
     */
    public static void start(Activity activity, int mapType) {
        Intent intent = new Intent(activity, StoresMapActivity.class)
                .putExtra(EXTRA_STORE_TYPE, mapType);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before the base onCreate so the list type and store id are set before the base
        // setup, which can include presenter creation, reads them.
        initData();
        super.onCreate(savedInstanceState);
        MapUtils.checkLocationPermissions(this);
        // setupViews creates mMapFacade, which onStart and onStop use, and it must follow
        // super.onCreate so the bound views exist.
        setupViews();
        setupRecycler();
    }

    @Override
    protected int getContentView() {
        return R.layout.shipment_map_address_activity;
    }

    @Override
    protected void onStart() {
        super.onStart();
        mMapFacade.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks for the city on each resume; the answer arrives in onCurrentCityChange and is
        // passed to the map.
        mPresenter.getCurrentCity();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mMapFacade.onStop();
    }

    @Override
    protected Integer getMenuId() {
        // Only pickup mode has a menu, and its shipping address item just closes the screen.
        if (mStoreListType == StoreListType.PICKUP) {
            return R.menu.shipping_address;
        } else {
            return null;
        }
    }

    @Override
    protected boolean onMenuItemClickListener(MenuItem item) {
        if (item.getItemId() == R.id.menu_shipping_address) {
            finish();
            return true;
        }
        return super.onMenuItemClickListener(item);
    }

    @Override
    public void onChangedList(List<RendererModel> list) {
        // The dropdown gets every model in the list, while the FAVORITE filter below applies only
        // to placemarks.
        setSearchView(list);

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        for (RendererModel item : list) {
            if (item instanceof ShipmentRendererView.ShipmentRendererModel) {
                ShipmentAddress address = ((ShipmentRendererView.ShipmentRendererModel) item).getShipmentAddress();
                // In FAVORITE mode, an address is skipped unless its favourite flag is exactly 1.
                if (mStoreListType == StoreListType.FAVORITE && address.getFavorite() != 1) {
                    continue;
                }
                // Coordinates arrive as strings, so a value that is not numeric throws a
                // NumberFormatException here.
                Point location = new Point(Double.parseDouble(address.getLatitude()), Double.parseDouble(address.getLongitude()));
                if(mStoreListType == StoreListType.PICKUP) {
                    // Pickup markers are inflated views labelled with the rounded collection time,
                    // or left blank when it is null; the other modes use one static drawable.
                    View marker = layoutInflater.inflate(R.layout.map_marker, null);
                    TextView timeLabel = marker.findViewById(R.id.map_marker_time);
                    if (PojoUtils.isNotNull(address.getCollectSeconds())) {
                        timeLabel.setText(DateUtils.formatSecondsToTimeRound(address.getCollectSeconds()));
                    } else {
                        timeLabel.setText(null);
                    }
                    ViewProvider viewProvider = new ViewProvider(marker);
                    mMapFacade.addPlacemark(location, viewProvider, address);
                } else {
                    ImageProvider imageProvider = ImageProvider.fromResource(this, R.drawable.markers);
                    mMapFacade.addPlacemark(location, imageProvider, address);
                }
                // If mStoreId is null, equals is false. With id "X", the first list that contains
                // X centres the map on it and opens its card once, and mStoreId is then cleared.
                if(address.getId().equals(mStoreId)) {
                    mStoreId = null;
                    mMapFacade.moveToPoint(location, true);
                    setShippingAddressInfo(address);
                }
            }
        }
    }

    @Override
    public void onChangedListProductNotAvail(List<RendererModel> products) {
        mProductNotAvailAdapter.setItems(products, Utils.diffCallback);
    }

    @Override
    public void onCurrentCityChange(City city) {
        mMapFacade.setCurrentCity(city);
    }

    @Override
    public void onChangedCart(ShoppingCart cart) {
        super.onChangedCart(cart);

        // The cart's product map values are copied into a new list before they go to the
        // presenter.
        if (cart != null && cart.getProducts() != null) {
            mPresenter.updateShoppingCarts(new ArrayList<>(cart.getProducts().values()));
        }
    }

    @Override
    public void onSuccessFindNearestStore(ShipmentAddress store, double distance) {}

    @Override
    public void onStopCalcNearestAddress() {}

    @Override
    public void onSuccessSaveScanGo() {}

    private void initData() {
        mStoreListType = getIntent().getIntExtra(EXTRA_STORE_TYPE, StoreListType.MAP);
        mStoreId = getIntent().getStringExtra(EXTRA_STORE_ID);
    }

    private void setupViews() {
        mMapFacade = new MapFacade(
                this,
                mMapView,
                StoresMapActivity.this::setShippingAddressInfo);
        // Only pickup mode moves the camera to the user's position.
        mMapFacade.setTransitionToUserPoint(mStoreListType == StoreListType.PICKUP);
        mMapFacade.initObjectListener();

        // A mode outside the three constants keeps the default title and hint.
        switch (mStoreListType) {
            case StoreListType.PICKUP:
                setTitle(R.string.screen_title_shipment_pickup);
                getTitleSearch().setHint(R.string.search_pickup);
                break;
            case StoreListType.FAVORITE:
                setTitle(R.string.selected_stores);
                getTitleSearch().setHint(R.string.search_stores);
                break;
            case StoreListType.MAP:
                setTitle(R.string.main_map_shop);
                getTitleSearch().setHint(R.string.search_stores);
                break;
        }

        mSheetBehavior = BottomSheetBehavior.from(mBottomSheet);
        // The sheet starts hidden and expands only once a store is selected.
        mSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        // The pick button shows only in pickup mode, the only mode whose caller waits for a
        // result.
        ViewCollections.set(mPickupChooseButton, ViewUtils.VISIBLE, mStoreListType == StoreListType.PICKUP);
    }

    private void setupRecycler() {
        mProductNotAvailAdapter = new RendererRecyclerAdapter();
        mProductNotAvailAdapter.registerRenderer(new ProductRendererView(
                this,
                R.layout.product_horizontal_holder,
                (view, product, renderer) -> {
                    // Clicks on unavailable products are ignored
                }));
        mProductNotAvailRecycler.setAdapter(mProductNotAvailAdapter);
    }

    /**
     * Takes Object because the map facade passes a placemark's attached data. Anything that is not
     * a ShipmentAddress is ignored, so the sheet stays as it was.
     */
    private void setShippingAddressInfo(Object position) {
        if (!(position instanceof ShipmentAddress)) {
            return;
        }

        mShipmentAddressLike.setClickable(true);

        ShipmentAddress address = (ShipmentAddress) position;

        mMapFacade.resetAnchor();

        mShipmentAddressName.setText(address.getName());
        mShipmentAddressPhone.setText(address.getPhone());
        ViewCollections.set(mShipmentAddressPhone, ViewUtils.VISIBLE, PojoUtils.isNotNull(address.getPhone()));
        mShipmentAddress.setText(address.getAddress());

        ViewCollections.set(mShipmentAddressTimeCollectionText, ViewUtils.VISIBLE, PojoUtils.isNotNull(address.getCollectSeconds()));
        if (PojoUtils.isNotNull(address.getCollectSeconds())) {
            mShipmentAddressTimeCollection.setText(DateUtils.formatSecondsToTime(address.getCollectSeconds()));
        } else {
            mShipmentAddressTimeCollection.setText(null);
        }

        if (mSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            mSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }

        mShipmentAddressLike.setChecked(address.getFavorite() == 1);
        // The listener is replaced on each selection, so it always acts on the address shown now.
        // A CheckBox toggles before its click listener runs, so isChecked already gives the new
        // state.
        mShipmentAddressLike.setOnClickListener(view -> {
            if (mShipmentAddressLike.isChecked()) {
                mPresenter.addShipmentAddressToFavorites(address.getId());
            } else {
                mPresenter.deleteShipmentAddressFromFavorites(address.getId());
            }
        });

        Point target = new Point(Double.parseDouble(address.getLatitude()), Double.parseDouble(address.getLongitude()));

        CameraPosition cameraPosition = mMapView.getMap().getCameraPosition();
        // Keeps the current zoom at 14 or more, and otherwise zooms in to 16. For example, zoom 10
        // becomes 16, while 15 stays 15.
        float zoom = cameraPosition.getZoom() >= 14f ? cameraPosition.getZoom() : 16f;

        // Azimuth and tilt are kept, so only the centre and possibly the zoom change, over a
        // 0.2-second smooth animation.
        mMapView.getMap().move(new CameraPosition(target, zoom, cameraPosition.getAzimuth(), cameraPosition.getTilt()),
                new Animation(Animation.Type.SMOOTH, 0.2f),
                null);

        // Returns the selected address to the caller under "SHIPMENT_ADDRESS_EXTRA" and closes the
        // screen.
        mPickupChooseButton.setOnClickListener(view -> {
            setResult(Activity.RESULT_OK, new Intent()
                    .putExtra("SHIPMENT_ADDRESS_EXTRA", address));
            finish();
        });

        mIsCar.setVisibility(address.isPickupIsCar() ? View.VISIBLE : View.GONE);
        mIsParking.setVisibility(address.isPickupIsParking() ? View.VISIBLE : View.GONE);
        mIsFood.setVisibility(address.isPickupIsFood() ? View.VISIBLE : View.GONE);
        mIsBusStops.setVisibility(address.isPickupIsBusStops() ? View.VISIBLE : View.GONE);
        mIsBicycle.setVisibility(address.isPickupIsBicycleParking() ? View.VISIBLE : View.GONE);
        mIsWifi.setVisibility(address.isPickupIsWifi() ? View.VISIBLE : View.GONE);

        // The hours line shows only when a timetable exists; otherwise its text is cleared so the
        // previous store's hours do not remain.
        ViewCollections.set(mShipmentAddressTime, ViewUtils.VISIBLE, PojoUtils.isNotNull(address.getTimetable()));
        Map<String, List<TimeInterval>> timetable = address.getTimetable();
        if (PojoUtils.isNotNull(timetable)) {
            mShipmentAddressTime.setText(getString(R.string.shipment_address_work_time, TimeIntervalUtils.createTimeWork(timetable)));
        } else {
            mShipmentAddressTime.setText(null);
        }
    }

    private void setSearchView(List<RendererModel> models) {
        final ArrayAdapter<RendererModel> adapter = new ArrayAdapter<>(this,
                R.layout.simple_dropdown_item_1line, models);
        getTitleSearch().setAdapter(adapter);
        getTitleSearch().setOnItemClickListener((parent, view, position, id) -> {
            // getItem takes the position from the adapter's current, possibly filtered list, which
            // is the list the user picked from.
            RendererModel item = adapter.getItem(position);
            if (PojoUtils.isNotNull(item) && item instanceof ShipmentRendererView.ShipmentRendererModel) {
                KeyboardUtils.hideKeyboard(this);
                setShippingAddressInfo(((ShipmentRendererView.ShipmentRendererModel) item).getShipmentAddress());
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first hides an open store card, and only a second press leaves the screen.
        if (mSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onUserLocation(Location location) {
        // The presenter gets the new location before the reload, so each update reloads the
        // addresses with the current position.
        mPresenter.setLocation(location);
        mPresenter.obtainShipmentAddresses();
    }

    @Override
    public void onLocationPermissionChanged(boolean isGrant) {
        // Addresses are reloaded whether permission was granted or denied, so the list still loads
        // without a location.
        mPresenter.obtainShipmentAddresses();
    }
}
