/*
 * Wraps a MapKit MapView to center the camera on a city or on the user's location, handle the zoom
 * and current-location buttons, and manage tappable placemarks. The constructor binds the buttons,
 * initializes MapKit and registers the camera listener. initObjectListener must be called before
 * the user-location callbacks or getUserPoint can return anything. The mTransitionToUserPoint flag
 * decides whether location updates move the camera: it is cleared by gestures, placemark taps and
 * moveToPoint, and set again by the current-location button or setTransitionToUserPoint. mZoom
 * holds the last known zoom, kept in step by the camera listener, and the zoom buttons step from
 * it.
 */
package ru.zenrivia.store.map;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.ViewCollections;

import com.yandex.mapkit.Animation;
import com.yandex.mapkit.MapKitFactory;
import com.yandex.mapkit.geometry.BoundingBox;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.layers.ObjectEvent;
import com.yandex.mapkit.map.CameraListener;
import com.yandex.mapkit.map.CameraPosition;
import com.yandex.mapkit.map.CameraUpdateReason;
import com.yandex.mapkit.map.IconStyle;
import com.yandex.mapkit.map.Map;
import com.yandex.mapkit.map.MapObject;
import com.yandex.mapkit.map.MapObjectCollection;
import com.yandex.mapkit.map.MapObjectTapListener;
import com.yandex.mapkit.map.PlacemarkMapObject;
import com.yandex.mapkit.map.RotationType;
import com.yandex.mapkit.mapview.MapView;
import com.yandex.mapkit.user_location.UserLocationLayer;
import com.yandex.mapkit.user_location.UserLocationObjectListener;
import com.yandex.mapkit.user_location.UserLocationTapListener;
import com.yandex.mapkit.user_location.UserLocationView;
import com.yandex.runtime.image.ImageProvider;
import com.yandex.runtime.ui_view.ViewProvider;

import ru.zenrivia.base.utils.MapUtils;
import ru.zenrivia.base.utils.ViewUtils;
import ru.zenrivia.store.R;
import ru.zenrivia.store.api.utils.PojoUtils;

import shop.tornado.base.api.entities.pojo.location.City;

public class MapFacade implements UserLocationObjectListener, UserLocationTapListener, CameraListener, MapObjectTapListener {
    /**
     * Bound through ButterKnife; it may stay null when the layout has no such view, so every use
     * checks for null.
     */
    @BindView(R.id.map_current_location)
    View mCurrentLocation;
    private final MapView mMapView;
    private MapObjectCollection mMapObjects;
    private UserLocationLayer mUserLocationLayer;
    private final PlacemarkTapListener mPlacemarkTapListener;
    private UserPointListener mUserPointListener;
    /**
     * Last known zoom level, refreshed from the camera in onCameraPositionChanged and used as the
     * base for the zoom buttons and moveToPoint without an explicit zoom.
     */
    private float mZoom = MapUtils.ZOOM_LEVEL;
    /**
     * Camera target for setCurrentCity, kept when that method is given a null city.
     */
    private Point mCurrentCityPoint = MapUtils.PENZA_POINT;

    /**
     * Если пользователь двигается по карте, то false, что бы случайно
     * не сработал анимация текущих координат пользователя.
     */
    private boolean mTransitionToUserPoint = true;

    /**
     * Binding happens before init so that init can already hide the current-location button.
     */
    public MapFacade(Context context, MapView mapView, PlacemarkTapListener placemarkTapListener) {
        mMapView = mapView;
        mPlacemarkTapListener = placemarkTapListener;
        ButterKnife.bind(this, mMapView);
        MapKitFactory.initialize(context);
        init();
    }

    /**
     * A null city keeps the previous point and zoom and still moves the camera there, without
     * animation, with azimuth and tilt reset to 0.
     */
    public void setCurrentCity(City city) {
        if (city != null) {
            mZoom = city.getZoom();
            mCurrentCityPoint = new Point(city.getLat(), city.getLon());
        }

        mMapView.getMap().move(new CameraPosition(
                mCurrentCityPoint,
                mZoom,
                0,
                0));
    }

    /**
     * Creates the user-location layer only on the first call, so repeated calls do not register a
     * second layer or listener.
     */
    public void initObjectListener() {
        if (mUserLocationLayer == null) {
            mUserLocationLayer = MapKitFactory.getInstance().createUserLocationLayer(mMapView.getMapWindow());
            mUserLocationLayer.setVisible(true);
            mUserLocationLayer.setHeadingEnabled(false);
            mUserLocationLayer.setObjectListener(this);
        }
    }

    /**
     * The current-location button stays hidden until the user's position first appears in
     * onObjectAdded.
     */
    public void init() {
        if (mCurrentLocation != null) {
            ViewCollections.set(mCurrentLocation, ViewUtils.VISIBLE, false);
        }

        mMapObjects = mMapView.getMap().getMapObjects();
        mMapView.getMap().setRotateGesturesEnabled(true);
        mMapView.getMap().addCameraListener(this);
    }

    public void onStart() {
        mMapView.onStart();
        MapKitFactory.getInstance().onStart();
    }

    public void onStop() {
        mMapView.onStop();
        MapKitFactory.getInstance().onStop();
    }

    @Override
    public void onObjectAdded(UserLocationView view) {
        // The tap listener is attached only once the user object exists.
        mUserLocationLayer.setTapListener(this);
        if (mTransitionToUserPoint) {
            // Posted to the view's message queue rather than called directly, so the camera move
            // runs after this callback returns; it does nothing while getUserPoint is still null.
            mMapView.post(() -> onUserLocationObjectTap(null));
        }

        view.getArrow().setIcon(ImageProvider.fromResource(
                mMapView.getContext(), R.drawable.current_location));

        view.getPin().useCompositeIcon().setIcon(
                "pin", //icon name
                ImageProvider.fromResource(mMapView.getContext(), R.drawable.current_location),
                new IconStyle().setAnchor(new PointF(0.5f, 0.5f))
                        .setRotationType(RotationType.ROTATE)
                        .setZIndex(1f));

        // Hides the accuracy circle's fill so only the custom icon marks the user.
        view.getAccuracyCircle().setFillColor(Color.TRANSPARENT);

        if (mCurrentLocation != null) {
            ViewCollections.set(mCurrentLocation, ViewUtils.VISIBLE, true);
        }
    }

    /**
     * Null until initObjectListener has created the layer or while the layer has no camera
     * position.
     */
    public Point getUserPoint() {
        return mUserLocationLayer != null && mUserLocationLayer.cameraPosition() != null
                ? mUserLocationLayer.cameraPosition().getTarget() : null;
    }

    @Override
    public void onObjectRemoved(UserLocationView view) {

    }

    @Override
    public void onObjectUpdated(UserLocationView view, ObjectEvent event) {
        if (!mTransitionToUserPoint) return;
        // A latitude of exactly 0.0 is treated as no fix yet, so the camera does not jump to that
        // point.
        if (view.getPin().getGeometry().getLatitude() != 0.0) {
            onUserLocationObjectTap(view.getPin().getGeometry());
        }
    }

    public void resetAnchor() {
        if (mUserLocationLayer != null) {
            mUserLocationLayer.resetAnchor();
        }
    }

    @Optional
    @OnClick({
            R.id.map_current_location,
            R.id.map_zoom_in,
            R.id.map_zoom_out
    })
    public void onFabClick(final View view) {
        // Target, azimuth and tilt are read from the live camera, while the new zoom comes from
        // mZoom.
        final CameraPosition currentPosition = mMapView.getMap().getCameraPosition();
        switch (view.getId()) {
            case R.id.map_current_location:
                mTransitionToUserPoint = true;
                onUserLocationObjectTap(null);
                break;
            case R.id.map_zoom_in:
                // With mZoom at 12, zoom-in moves to 13 over 0.5 seconds; because the camera
                // listener refreshes mZoom, steps start from the actual zoom.
                mZoom++;
                mMapView.getMap().move(
                        new CameraPosition(
                                currentPosition.getTarget(),
                                mZoom,
                                currentPosition.getAzimuth(),
                                currentPosition.getTilt()
                        ), new Animation(Animation.Type.LINEAR, 0.5f), null);
                break;
            case R.id.map_zoom_out:
                mZoom--;
                mMapView.getMap().move(
                        new CameraPosition(
                                currentPosition.getTarget(),
                                mZoom,
                                currentPosition.getAzimuth(),
                                currentPosition.getTilt()
                        ), new Animation(Animation.Type.LINEAR, 0.5f), null);
                break;
        }
    }

    @Override
    public boolean onMapObjectTap(MapObject mapObject, Point point) {
        // Only placemarks whose user data passes PojoUtils.isNotNull count as handled; returning
        // false for the rest lets the tap go on to other handlers.
        if (PojoUtils.isNotNull(mapObject.getUserData())) {
            // Stops location updates from pulling the camera away from the tapped placemark.
            mTransitionToUserPoint = false;
            if (mPlacemarkTapListener != null) {
                mPlacemarkTapListener.onTapPlacemark(mapObject.getUserData());
            }
            return true;
        }
        return false;
    }

    @Override
    public void onUserLocationObjectTap(Point point) {
        // Without an explicit point and without a known user position there is nowhere to go, so
        // the camera and the listener are left alone.
        if (getUserPoint() == null && point == null) return;
        final CameraPosition currentPosition = mMapView.getMap().getCameraPosition();

        // Raises the zoom to at least street level: a zoom of 12 becomes 17, while 16 or 18.5 is
        // kept as it is.
        mZoom = currentPosition.getZoom() < 16 ? 17f : currentPosition.getZoom();

        mMapView.getMap().move(
                new CameraPosition(point != null ? point : getUserPoint(), mZoom,
                        currentPosition.getAzimuth(), currentPosition.getTilt()),
                new Animation(Animation.Type.LINEAR, 0f),
                null);
        // Notified after each successful move to the user point, whether triggered by a tap, a
        // location update or the button.
        if (mUserPointListener != null) {
            mUserPointListener.done();
        }
    }

    @Override
    public void onCameraPositionChanged(Map map, CameraPosition cameraPosition,
                                        CameraUpdateReason cameraUpdateReason, boolean finished) {

        // A user gesture both records the new zoom and turns off automatic following; programmatic
        // moves record the zoom only once they finish, so values from partway through an animation
        // are ignored.
        if (cameraUpdateReason == CameraUpdateReason.GESTURES) {
            mZoom = map.getCameraPosition().getZoom();
            mTransitionToUserPoint = false;
        } else {
            if (finished) {
                mZoom = map.getCameraPosition().getZoom();
            }
        }
    }

    /**
     * The user data is what onMapObjectTap hands to the PlacemarkTapListener, so placemarks
     * without it are ignored on tap.
     */
    public PlacemarkMapObject addPlacemark(Point point, ImageProvider imageProvider, Object userData) {
        PlacemarkMapObject placemark = mMapObjects.addPlacemark(point, imageProvider);
        placemark.setUserData(userData);
        placemark.addTapListener(this);
        return placemark;
    }

    public void addPlacemark(Point point, ViewProvider viewProvider, Object userData) {
        PlacemarkMapObject placemark = mMapObjects.addPlacemark(point, viewProvider);
        placemark.setUserData(userData);
        placemark.addTapListener(this);
    }

    /**
     * Clears every object in the map's object collection, not only the placemarks added here.
     */
    public void clearPlacemark() {
        mMapObjects.clear();
    }

    public interface PlacemarkTapListener {
        void onTapPlacemark(final Object userData);
    }

    public interface UserPointListener {
        void done();
    }

    /**
     * Uses the last known zoom.
     */
    public void moveToPoint(Point point, boolean withAnimation) {
        moveToPoint(point, mZoom, withAnimation);
    }

    public void moveToPoint(Point point, float zoom, boolean withAnimation) {
        // Any explicit move ends automatic following of the user's location.
        mTransitionToUserPoint = false;
        final CameraPosition currentPosition = mMapView.getMap().getCameraPosition();

        CameraPosition cameraPosition = new CameraPosition(point,
                zoom, currentPosition.getAzimuth(), currentPosition.getTilt());

        if (withAnimation) {
            mMapView.getMap().move(cameraPosition, new Animation(Animation.Type.LINEAR, 0.5f), null);
        } else {
            mMapView.getMap().move(cameraPosition);
        }
    }

    public void setTransitionToUserPoint(boolean transitionToUserPoint) {
        mTransitionToUserPoint = transitionToUserPoint;
    }

    public void registerUserPointListener(UserPointListener userPointListener) {
        mUserPointListener = userPointListener;
    }

    public void setNestedScrollingEnabled(boolean flag) {
        mMapView.setNestedScrollingEnabled(flag);
    }

    /**
     * Fits the camera to the box spanned by the two points, then zooms out by 0.8 so both points
     * stay inside the view with some margin; azimuth and tilt are kept from the current camera.
     */
    public void zoomToLevel(Point pointFrom, Point pointTo) {
        final CameraPosition currentPosition = mMapView.getMap().getCameraPosition();
        CameraPosition cameraPosition = mMapView.getMap().cameraPosition(
                new BoundingBox(pointFrom, pointTo));
        mMapView.getMap().move(new CameraPosition(
                        cameraPosition.getTarget(),
                        cameraPosition.getZoom() - 0.8f,
                        currentPosition.getAzimuth(),
                        currentPosition.getTilt()),
                new Animation(Animation.Type.LINEAR, 0.5f), null);
    }
}
