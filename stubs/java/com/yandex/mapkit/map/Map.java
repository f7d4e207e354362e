/*
 * Stand-in for Yandex MapKit's Map (not served): the state behind a MapView. It keeps the camera
 * position, the map objects, the camera listeners and the gesture switches. A move sets the camera
 * and tells the listeners (reason APPLICATION); an animated move runs over its duration, telling
 * them of each step and, with finished = true, of the end.
 */
package com.yandex.mapkit.map;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.yandex.mapkit.Animation;
import com.yandex.mapkit.geometry.BoundingBox;
import com.yandex.mapkit.geometry.Point;

import java.util.ArrayList;
import java.util.List;

public class Map {
    /**
     * Told when an animated move ends. The code passes null.
     */
    public interface CameraCallback {
    }

    static final float MIN_ZOOM = 0f;
    static final float MAX_ZOOM = 21f;

    private final MapWindow mWindow;
    private final MapObjectCollection mMapObjects;
    /**
     * Objects of layers (the user location), drawn above mMapObjects and not removed by its clear().
     */
    final MapObjectCollection mLayerObjects;
    private final List<CameraListener> mCameraListeners = new ArrayList<>();
    private CameraPosition mCameraPosition = new CameraPosition(new Point(0, 0), MIN_ZOOM, 0, 0);
    private ValueAnimator mAnimator;

    boolean mRotateGesturesEnabled = true;
    boolean mScrollGesturesEnabled = true;
    boolean mZoomGesturesEnabled = true;
    boolean mTiltGesturesEnabled = true;
    boolean mFastTapEnabled;
    boolean mLiteModeEnabled;
    boolean mTappableAreaRenderingEnabled;

    Map(MapWindow window) {
        mWindow = window;
        mMapObjects = new MapObjectCollection(null, window);
        mLayerObjects = new MapObjectCollection(null, window);
    }

    public MapObjectCollection getMapObjects() {
        return mMapObjects;
    }

    public CameraPosition getCameraPosition() {
        return mCameraPosition;
    }

    public void addCameraListener(CameraListener cameraListener) {
        mCameraListeners.add(cameraListener);
    }

    /**
     * Moves the camera at once.
     */
    public void move(CameraPosition cameraPosition) {
        stopAnimation();
        setCameraPosition(cameraPosition, CameraUpdateReason.APPLICATION, true);
    }

    /**
     * Moves the camera over the animation's duration; a zero duration moves at once. A new move
     * stops the running one where it is.
     */
    public void move(CameraPosition cameraPosition, Animation animation, CameraCallback cameraCallback) {
        if (animation == null || animation.getDuration() <= 0f) {
            move(cameraPosition);
            return;
        }
        stopAnimation();
        final CameraPosition from = mCameraPosition;
        final CameraPosition to = cameraPosition;
        // Azimuth turns the short way round, e.g. 350 to 10 passes through 0.
        final float azimuthDelta = ((to.getAzimuth() - from.getAzimuth()) % 360f + 540f) % 360f - 180f;
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(Math.round(animation.getDuration() * 1000));
        animator.setInterpolator(animation.getType() == Animation.Type.SMOOTH
                ? new AccelerateDecelerateInterpolator() : new LinearInterpolator());
        animator.addUpdateListener(valueAnimator -> {
            float fraction = (float) valueAnimator.getAnimatedValue();
            if (fraction >= 1f) {
                return;
            }
            Point target = new Point(
                    from.getTarget().getLatitude()
                            + (to.getTarget().getLatitude() - from.getTarget().getLatitude()) * fraction,
                    from.getTarget().getLongitude()
                            + (to.getTarget().getLongitude() - from.getTarget().getLongitude()) * fraction);
            setCameraPosition(new CameraPosition(target,
                    from.getZoom() + (to.getZoom() - from.getZoom()) * fraction,
                    from.getAzimuth() + azimuthDelta * fraction,
                    from.getTilt() + (to.getTilt() - from.getTilt()) * fraction),
                    CameraUpdateReason.APPLICATION, false);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean mCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAnimator == animator) {
                    mAnimator = null;
                }
                if (!mCancelled) {
                    setCameraPosition(to, CameraUpdateReason.APPLICATION, true);
                }
            }
        });
        mAnimator = animator;
        animator.start();
    }

    /**
     * The camera position that shows the whole box in the map's view, looking north with no tilt.
     */
    public CameraPosition cameraPosition(BoundingBox boundingBox) {
        Point first = boundingBox.getSouthWest();
        Point second = boundingBox.getNorthEast();
        double x1 = MapWindow.mercatorX(first.getLongitude());
        double x2 = MapWindow.mercatorX(second.getLongitude());
        double y1 = MapWindow.mercatorY(first.getLatitude());
        double y2 = MapWindow.mercatorY(second.getLatitude());
        Point target = new Point(MapWindow.latitude((y1 + y2) / 2), MapWindow.longitude((x1 + x2) / 2));

        double zoom = MAX_ZOOM;
        double spanX = Math.abs(x2 - x1);
        double spanY = Math.abs(y2 - y1);
        if (spanX > 0) {
            zoom = Math.min(zoom, log2(mWindow.getWidth() / (MapWindow.TILE_SIZE * mWindow.getDensity() * spanX)));
        }
        if (spanY > 0) {
            zoom = Math.min(zoom, log2(mWindow.getHeight() / (MapWindow.TILE_SIZE * mWindow.getDensity() * spanY)));
        }
        return new CameraPosition(target, clampZoom((float) zoom), 0f, 0f);
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        mRotateGesturesEnabled = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        mScrollGesturesEnabled = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        mZoomGesturesEnabled = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        mTiltGesturesEnabled = enabled;
    }

    public void setFastTapEnabled(boolean enabled) {
        mFastTapEnabled = enabled;
    }

    public void setLiteModeEnabled(boolean enabled) {
        mLiteModeEnabled = enabled;
    }

    public void setTappableAreaRenderingEnabled(boolean enabled) {
        mTappableAreaRenderingEnabled = enabled;
    }

    /**
     * A camera change made by the user's gesture; the gesture's end is told by finishGesture().
     */
    void moveByGesture(CameraPosition cameraPosition) {
        stopAnimation();
        setCameraPosition(cameraPosition, CameraUpdateReason.GESTURES, false);
    }

    void finishGesture() {
        notifyCameraListeners(CameraUpdateReason.GESTURES, true);
    }

    /**
     * Jumps a running animated move to its end.
     */
    void finishAnimation() {
        if (mAnimator != null) {
            mAnimator.end();
        }
    }

    private void stopAnimation() {
        if (mAnimator != null) {
            ValueAnimator animator = mAnimator;
            mAnimator = null;
            animator.cancel();
        }
    }

    private void setCameraPosition(CameraPosition cameraPosition, CameraUpdateReason reason, boolean finished) {
        mCameraPosition = new CameraPosition(cameraPosition.getTarget(), clampZoom(cameraPosition.getZoom()),
                cameraPosition.getAzimuth(), cameraPosition.getTilt());
        mWindow.invalidate();
        notifyCameraListeners(reason, finished);
    }

    private void notifyCameraListeners(CameraUpdateReason reason, boolean finished) {
        for (CameraListener listener : new ArrayList<>(mCameraListeners)) {
            listener.onCameraPositionChanged(this, mCameraPosition, reason, finished);
        }
    }

    private static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
