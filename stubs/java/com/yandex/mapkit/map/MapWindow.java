/*
 * Stand-in for Yandex MapKit's MapWindow (not served): binds a map to the view showing it. The
 * stand-in projects points with Web Mercator (256 dp tiles, zoom z shows 2^z tiles across the
 * world), draws a plain tile grid and the placemarks' icons, and turns touches into gestures: drag
 * to scroll, pinch or double tap to zoom, tap on a placemark to call its tap listeners. Rotation
 * and tilt gestures are not drawn by this stand-in; the tilt of a camera position is kept but not
 * shown.
 */
package com.yandex.mapkit.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;

import com.yandex.mapkit.geometry.Point;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MapWindow {
    /**
     * Side of a map tile in dp.
     */
    static final float TILE_SIZE = 256f;
    /**
     * Latitude limit of Web Mercator.
     */
    private static final double MAX_LATITUDE = 85.05112878;
    /**
     * Extra room around an icon that still counts as a tap on it, in dp.
     */
    private static final float TAP_SLOP = 8f;

    private static final int LAND_COLOR = Color.rgb(242, 239, 233);
    private static final int GRID_COLOR = Color.rgb(222, 218, 208);

    private final View mView;
    private final Map mMap;
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleGestureDetector;
    private final Paint mGridPaint = new Paint();
    private final Paint mIconPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * True once the current touch has moved the camera.
     */
    private boolean mCameraMovedByGesture;

    public MapWindow(View view) {
        mView = view;
        mMap = new Map(this);
        mGridPaint.setColor(GRID_COLOR);
        mGridPaint.setStrokeWidth(getDensity());
        Context context = view.getContext();
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return mMap.mFastTapEnabled && tap(e.getX(), e.getY());
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return !mMap.mFastTapEnabled && tap(e.getX(), e.getY());
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!mMap.mZoomGesturesEnabled) {
                    return false;
                }
                CameraPosition position = mMap.getCameraPosition();
                mMap.moveByGesture(new CameraPosition(position.getTarget(), position.getZoom() + 1,
                        position.getAzimuth(), position.getTilt()));
                mCameraMovedByGesture = true;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!mMap.mScrollGesturesEnabled || mScaleGestureDetector.isInProgress()) {
                    return false;
                }
                CameraPosition position = mMap.getCameraPosition();
                Point target = screenToWorld(getWidth() / 2f + distanceX, getHeight() / 2f + distanceY);
                mMap.moveByGesture(new CameraPosition(target, position.getZoom(),
                        position.getAzimuth(), position.getTilt()));
                mCameraMovedByGesture = true;
                return true;
            }
        });
        mScaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (!mMap.mZoomGesturesEnabled) {
                    return false;
                }
                CameraPosition position = mMap.getCameraPosition();
                float zoom = position.getZoom() + (float) (Math.log(detector.getScaleFactor()) / Math.log(2));
                mMap.moveByGesture(new CameraPosition(position.getTarget(), zoom,
                        position.getAzimuth(), position.getTilt()));
                mCameraMovedByGesture = true;
                return true;
            }
        });
    }

    public Map getMap() {
        return mMap;
    }

    /**
     * Stand-in wiring: the collection for layer objects (the user location), drawn above the map
     * objects and kept when the code clears getMap().getMapObjects().
     */
    public MapObjectCollection getLayerObjects() {
        return mMap.mLayerObjects;
    }

    /**
     * Stand-in wiring: draws the map; called by MapView.onDraw.
     */
    public void draw(Canvas canvas) {
        canvas.drawColor(LAND_COLOR);
        drawGrid(canvas);
        drawObjects(canvas, mMap.getMapObjects());
        drawObjects(canvas, mMap.mLayerObjects);
    }

    /**
     * Stand-in wiring: handles a touch on the map view; called by MapView.onTouchEvent.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mCameraMovedByGesture = false;
            // A scrollable map keeps the drag from a scrolling parent.
            ViewParent parent = mView.getParent();
            if (parent != null && mMap.mScrollGesturesEnabled) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        mScaleGestureDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mCameraMovedByGesture) {
            mCameraMovedByGesture = false;
            mMap.finishGesture();
        }
        return true;
    }

    /**
     * Stand-in wiring: called by MapView.onStop; a running animated move jumps to its end.
     */
    public void stopRendering() {
        mMap.finishAnimation();
    }

    void invalidate() {
        mView.invalidate();
    }

    float getDensity() {
        return mView.getResources().getDisplayMetrics().density;
    }

    /**
     * The view's width, or the screen's while the view is not laid out.
     */
    int getWidth() {
        return mView.getWidth() > 0 ? mView.getWidth() : mView.getResources().getDisplayMetrics().widthPixels;
    }

    int getHeight() {
        return mView.getHeight() > 0 ? mView.getHeight() : mView.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Longitude to the world's x, from 0 (180° W) to 1 (180° E).
     */
    static double mercatorX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    /**
     * Latitude to the world's y, from 0 (north edge) to 1 (south edge).
     */
    static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double longitude(double x) {
        return x * 360.0 - 180.0;
    }

    static double latitude(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }

    /**
     * Pixels across the whole world at the camera's zoom.
     */
    private double worldSize() {
        return TILE_SIZE * getDensity() * Math.pow(2, mMap.getCameraPosition().getZoom());
    }

    /**
     * In this stub these two projections are package-private and work with PointF and plain
     * floats, unlike MapKit's MapWindow, whose public worldToScreen and screenToWorld use
     * ScreenPoint.
     */
    PointF worldToScreen(Point point) {
        CameraPosition position = mMap.getCameraPosition();
        double scale = worldSize();
        double dx = (mercatorX(point.getLongitude()) - mercatorX(position.getTarget().getLongitude())) * scale;
        double dy = (mercatorY(point.getLatitude()) - mercatorY(position.getTarget().getLatitude())) * scale;
        // The camera's azimuth is up on the screen.
        double azimuth = Math.toRadians(position.getAzimuth());
        double x = dx * Math.cos(azimuth) + dy * Math.sin(azimuth);
        double y = -dx * Math.sin(azimuth) + dy * Math.cos(azimuth);
        return new PointF((float) (getWidth() / 2.0 + x), (float) (getHeight() / 2.0 + y));
    }

    Point screenToWorld(float screenX, float screenY) {
        CameraPosition position = mMap.getCameraPosition();
        double scale = worldSize();
        double x = screenX - getWidth() / 2.0;
        double y = screenY - getHeight() / 2.0;
        double azimuth = Math.toRadians(position.getAzimuth());
        double dx = x * Math.cos(azimuth) - y * Math.sin(azimuth);
        double dy = x * Math.sin(azimuth) + y * Math.cos(azimuth);
        double worldX = mercatorX(position.getTarget().getLongitude()) + dx / scale;
        double worldY = mercatorY(position.getTarget().getLatitude()) + dy / scale;
        return new Point(latitude(worldY), longitude(worldX));
    }

    private void drawGrid(Canvas canvas) {
        CameraPosition position = mMap.getCameraPosition();
        float zoom = position.getZoom();
        // One cell is one tile of the whole zoom level below the camera's.
        double cell = TILE_SIZE * getDensity() * Math.pow(2, zoom - Math.floor(zoom));
        double scale = worldSize();
        double centerX = mercatorX(position.getTarget().getLongitude()) * scale;
        double centerY = mercatorY(position.getTarget().getLatitude()) * scale;
        float halfWidth = getWidth() / 2f;
        float halfHeight = getHeight() / 2f;
        float reach = (float) Math.hypot(halfWidth, halfHeight);
        canvas.save();
        canvas.rotate(-position.getAzimuth(), halfWidth, halfHeight);
        double startX = halfWidth - (centerX % cell) - Math.ceil(reach / cell) * cell;
        for (double x = startX; x < halfWidth + reach; x += cell) {
            canvas.drawLine((float) x, halfHeight - reach, (float) x, halfHeight + reach, mGridPaint);
        }
        double startY = halfHeight - (centerY % cell) - Math.ceil(reach / cell) * cell;
        for (double y = startY; y < halfHeight + reach; y += cell) {
            canvas.drawLine(halfWidth - reach, (float) y, halfWidth + reach, (float) y, mGridPaint);
        }
        canvas.restore();
    }

    private void drawObjects(Canvas canvas, MapObjectCollection collection) {
        for (MapObject object : new ArrayList<>(collection.mChildren)) {
            if (!object.isVisible()) {
                continue;
            }
            if (object instanceof MapObjectCollection) {
                drawObjects(canvas, (MapObjectCollection) object);
            } else if (object instanceof PlacemarkMapObject) {
                drawPlacemark(canvas, (PlacemarkMapObject) object);
            }
        }
    }

    private void drawPlacemark(Canvas canvas, PlacemarkMapObject placemark) {
        if (placemark.getGeometry() == null) {
            return;
        }
        PointF point = worldToScreen(placemark.getGeometry());
        if (placemark.mViewIcon != null) {
            View view = measuredView(placemark);
            PointF anchor = placemark.mIconStyle.mAnchor;
            canvas.save();
            canvas.translate(point.x - anchor.x * view.getWidth(), point.y - anchor.y * view.getHeight());
            view.draw(canvas);
            canvas.restore();
        } else if (placemark.mIcon != null) {
            drawBitmap(canvas, placemark.mIcon.getImage(), placemark.mIconStyle, point);
        }
        if (placemark.mCompositeIcon != null) {
            for (CompositeIcon.Layer layer : sortedLayers(placemark.mCompositeIcon)) {
                drawBitmap(canvas, layer.mImage.getImage(), layer.mStyle, point);
            }
        }
    }

    private void drawBitmap(Canvas canvas, Bitmap bitmap, IconStyle style, PointF point) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, point.x - style.mAnchor.x * bitmap.getWidth(),
                point.y - style.mAnchor.y * bitmap.getHeight(), mIconPaint);
    }

    private static List<CompositeIcon.Layer> sortedLayers(CompositeIcon compositeIcon) {
        List<CompositeIcon.Layer> layers = new ArrayList<>(compositeIcon.mLayers.values());
        Collections.sort(layers, (first, second) -> Float.compare(zIndex(first.mStyle), zIndex(second.mStyle)));
        return layers;
    }

    private static float zIndex(IconStyle style) {
        return style.mZIndex != null ? style.mZIndex : 0f;
    }

    /**
     * The view of a view icon, measured at its wrapped size and laid out once.
     */
    private static View measuredView(PlacemarkMapObject placemark) {
        View view = placemark.mViewIcon.getView();
        if (view.isLayoutRequested() || view.getWidth() == 0) {
            int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(unspecified, unspecified);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        return view;
    }

    /**
     * The screen area of a placemark's icons; empty when it has none.
     */
    private RectF iconBounds(PlacemarkMapObject placemark) {
        RectF bounds = new RectF();
        if (placemark.getGeometry() == null) {
            return bounds;
        }
        PointF point = worldToScreen(placemark.getGeometry());
        if (placemark.mViewIcon != null) {
            View view = measuredView(placemark);
            addBounds(bounds, point, placemark.mIconStyle, view.getWidth(), view.getHeight());
        } else if (placemark.mIcon != null && placemark.mIcon.getImage() != null) {
            Bitmap bitmap = placemark.mIcon.getImage();
            addBounds(bounds, point, placemark.mIconStyle, bitmap.getWidth(), bitmap.getHeight());
        }
        if (placemark.mCompositeIcon != null) {
            for (CompositeIcon.Layer layer : placemark.mCompositeIcon.mLayers.values()) {
                Bitmap bitmap = layer.mImage.getImage();
                if (bitmap != null) {
                    addBounds(bounds, point, layer.mStyle, bitmap.getWidth(), bitmap.getHeight());
                }
            }
        }
        return bounds;
    }

    private static void addBounds(RectF bounds, PointF point, IconStyle style, int width, int height) {
        float left = point.x - style.mAnchor.x * width;
        float top = point.y - style.mAnchor.y * height;
        bounds.union(left, top, left + width, top + height);
    }

    /**
     * Offers a tap to the placemarks under it, topmost first, until one handles it.
     */
    private boolean tap(float x, float y) {
        List<PlacemarkMapObject> placemarks = new ArrayList<>();
        collectPlacemarks(mMap.getMapObjects(), placemarks);
        collectPlacemarks(mMap.mLayerObjects, placemarks);
        float slop = TAP_SLOP * getDensity();
        for (int i = placemarks.size() - 1; i >= 0; i--) {
            PlacemarkMapObject placemark = placemarks.get(i);
            RectF bounds = iconBounds(placemark);
            if (bounds.isEmpty()) {
                continue;
            }
            bounds.inset(-slop, -slop);
            if (bounds.contains(x, y) && placemark.dispatchTap(placemark.getGeometry())) {
                return true;
            }
        }
        return false;
    }

    private static void collectPlacemarks(MapObjectCollection collection, List<PlacemarkMapObject> placemarks) {
        for (MapObject object : collection.mChildren) {
            if (!object.isVisible()) {
                continue;
            }
            if (object instanceof MapObjectCollection) {
                collectPlacemarks((MapObjectCollection) object, placemarks);
            } else if (object instanceof PlacemarkMapObject) {
                placemarks.add((PlacemarkMapObject) object);
            }
        }
    }
}
