/*
 * Shows a courier's live position for one order on a map. The order travels in the intent; both
 * the presenter factory and onCreate read it back. The presenter then drives the screen through
 * the view methods, which place or move two markers, show the remaining wait time and move the
 * camera. The map facade is built in onCreate and follows the activity's onStart and onStop.
 * Camera moves are posted to the map view so that they run after layout.
 */
package ru.zenrivia.store.order.details.courier;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ViewCollections;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.map.PlacemarkMapObject;
import com.yandex.mapkit.mapview.MapView;
import com.yandex.runtime.image.ImageProvider;

import ru.zenrivia.base.utils.DateUtils;
import ru.zenrivia.base.utils.ViewUtils;
import ru.zenrivia.store.R;
import ru.zenrivia.store.map.MapFacade;
import ru.zenrivia.store.navigation.BaseStoreActivity;

import shop.tornado.base.api.entities.pojo.address.ShipmentAddress;
import shop.tornado.base.api.entities.pojo.location.City;
import shop.tornado.base.api.entities.pojo.location.CourierLocation;
import shop.tornado.base.api.entities.pojo.order.Order;

/**
 * Full-screen map with the courier of a delivery order, the delivery address and the time left
 * until delivery.
 */
public class CourierActivity extends BaseStoreActivity implements CourierMvpView {

    /**
     * The key start uses to put the order, and under which both onCreate and the presenter factory
     * read it.
     */
    private static final String EXTRA_ORDER = "EXTRA_ORDER";

    @BindView(R.id.courier_map)
    MapView mMapView;
    @BindView(R.id.courier_wait_time)
    TextView mWaitTime;

    @InjectPresenter
    CourierPresenter mPresenter;

    private MapFacade mMapFacade;
    private PlacemarkMapObject mCourierPlacemark;
    private PlacemarkMapObject mDeliveryPlacemark;

    public static void start(Context context, Order order) {
        Intent intent = new Intent(context, CourierActivity.class);
        intent.putExtra(EXTRA_ORDER, order);
        context.startActivity(intent);
    }

    @ProvidePresenter
    CourierPresenter provideCourierPresenter() {
        // Reads the order straight from the intent, so it does not depend on anything onCreate
        // sets.
        Order order = getIntent().getParcelableExtra(EXTRA_ORDER);
        return new CourierPresenter(getRepositoriesFacade(), order);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Order order = getIntent().getParcelableExtra(EXTRA_ORDER);
        // The order extra is required; without it this line throws on the null order.
        setTitle(getString(R.string.order_info_id, order.getId()));
        // mMapFacade must exist before the presenter's commands reach the view in onStart.
        mMapFacade = new MapFacade(this, mMapView, null);
        mMapFacade.setTransitionToUserPoint(false);
    }

    @Override
    protected int getContentView() {
        return R.layout.courier_activity;
    }

    /**
     * The map needs to follow the activity's start and stop.
     */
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

    /**
     * The courier marker is created once and then only moved.
     */
    @Override
    public void updateCourierPosition(CourierLocation courierLocation) {
        // Latitude goes first, then longitude, which is the order Point takes.
        Point point = new Point(courierLocation.getLat(), courierLocation.getLon());
        if (mCourierPlacemark == null)
            mCourierPlacemark = mMapFacade.addPlacemark(point, ImageProvider.fromResource(this, R.drawable.delivery_man), null);
        else
            mCourierPlacemark.setGeometry(point);
    }

    @Override
    public void onWaitTime(long time) {
        // The wait-time text becomes visible only once a time arrives. Without a timer, the
        // presenter never calls this and the text keeps its layout visibility.
        ViewCollections.set(mWaitTime, ViewUtils.VISIBLE, true);
        // time is a count of seconds; the presenter lowers it by one each second down to 0.
        mWaitTime.setText(getString(R.string.courier_wait_time, DateUtils.convertUnixSecondsToHMmSs(time)));
    }

    @Override
    public void onCurrentCityChange(City currentCity) {
        mMapFacade.setCurrentCity(currentCity);
    }

    /**
     * The address marker is placed once and moved on later calls; the map is centred on it.
     */
    @Override
    public void onChangeDeliveryAddress(ShipmentAddress deliveryAddress) {
        // The coordinates arrive as strings and are parsed here. The presenter sends an address
        // only when both values are non-null, but a non-numeric value would throw
        // NumberFormatException.
        Point point = new Point(
                Double.parseDouble(deliveryAddress.getClientLatitude()),
                Double.parseDouble(deliveryAddress.getClientLongitude()));
        if (mDeliveryPlacemark == null)
            mDeliveryPlacemark = mMapFacade.addPlacemark(point, ImageProvider.fromResource(this, R.drawable.delivery_address), null);
        else
            mDeliveryPlacemark.setGeometry(point);
        // Posted so that it runs after the map view has been laid out.
        mMapView.post(() -> mMapFacade.moveToPoint(point, 13f, false));
    }

    @Override
    public void zoomToBounds(Point point1, Point point2) {
        // Posted like the address move. Posts run in the order they are made, so a bounds fit
        // requested after the address centring ends up as the final camera position.
        mMapView.post(() -> mMapFacade.zoomToLevel(point1, point2));
    }
}
