/*
 * Stand-in for Yandex MapKit's MapView (not served): a FrameLayout that shows a map. It holds the
 * map (camera position, map objects, camera listeners) through its MapWindow, which draws a plain
 * tile grid with the placemarks' icons and handles drag, pinch, double tap and taps on placemarks.
 * Child views (such as zoom buttons) are laid out and drawn above the map as in any FrameLayout.
 */
package com.yandex.mapkit.mapview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.yandex.mapkit.map.Map;
import com.yandex.mapkit.map.MapWindow;

public class MapView extends FrameLayout {
    private final MapWindow mMapWindow;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mMapWindow = new MapWindow(this);
    }

    public Map getMap() {
        return mMapWindow.getMap();
    }

    public MapWindow getMapWindow() {
        return mMapWindow;
    }

    /**
     * Called from the host's onStart: the map is shown again.
     */
    public void onStart() {
        invalidate();
    }

    /**
     * Called from the host's onStop: a running camera animation jumps to its end.
     */
    public void onStop() {
        mMapWindow.stopRendering();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mMapWindow.draw(canvas);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mMapWindow.onTouchEvent(event);
    }
}
