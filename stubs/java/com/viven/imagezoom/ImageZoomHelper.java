/*
 * Stand-in for viven's imagezoom ImageZoomHelper (not served): pinch-to-zoom over the whole screen
 * for views marked zoomable. The activity passes every touch to onDispatchTouchEvent first. When two
 * fingers go down on a zoomable view, a copy of it is shown above the activity's content, following
 * the fingers (scale by their spread, move with their centre) while the view itself is hidden; when
 * a finger lifts, the copy slides back and the view shows again. Other touches are not consumed.
 */
package com.viven.imagezoom;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class ImageZoomHelper {
    private static final Set<View> ZOOMABLE_VIEWS = Collections.newSetFromMap(new WeakHashMap<>());
    private static final long RETURN_DURATION = 200L;

    private final Activity mActivity;
    private View mZoomedView;
    private ImageView mZoomCopy;
    private float mStartSpan;
    private float mStartFocusX;
    private float mStartFocusY;

    public ImageZoomHelper(Activity activity) {
        mActivity = activity;
    }

    public static void setViewZoomable(View view) {
        ZOOMABLE_VIEWS.add(view);
    }

    /**
     * True while a zoom uses the touch, so the activity does not pass it on.
     */
    public boolean onDispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (mZoomedView == null) {
            if (action == MotionEvent.ACTION_POINTER_DOWN && event.getPointerCount() == 2) {
                View view = zoomableViewAt(event.getX(0), event.getY(0));
                if (view != null && view == zoomableViewAt(event.getX(1), event.getY(1))) {
                    return startZoom(view, event);
                }
            }
            return false;
        }
        if (action == MotionEvent.ACTION_MOVE && event.getPointerCount() >= 2) {
            float scale = span(event) / mStartSpan;
            mZoomCopy.setScaleX(Math.max(1f, scale));
            mZoomCopy.setScaleY(Math.max(1f, scale));
            mZoomCopy.setTranslationX(focusX(event) - mStartFocusX);
            mZoomCopy.setTranslationY(focusY(event) - mStartFocusY);
        } else if (action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL) {
            endZoom();
        }
        return true;
    }

    private View zoomableViewAt(float x, float y) {
        int[] location = new int[2];
        for (View view : new ArrayList<>(ZOOMABLE_VIEWS)) {
            if (!view.isAttachedToWindow() || !view.isShown()
                    || view.getRootView() != mActivity.getWindow().getDecorView()) {
                continue;
            }
            view.getLocationInWindow(location);
            if (x >= location[0] && x < location[0] + view.getWidth()
                    && y >= location[1] && y < location[1] + view.getHeight()) {
                return view;
            }
        }
        return null;
    }

    /**
     * False when the view has no size to copy.
     */
    private boolean startZoom(View view, MotionEvent event) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return false;
        }
        Bitmap copy = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(copy));
        int[] viewLocation = new int[2];
        int[] decorLocation = new int[2];
        view.getLocationInWindow(viewLocation);
        ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
        decor.getLocationInWindow(decorLocation);

        mZoomCopy = new ImageView(mActivity);
        mZoomCopy.setImageBitmap(copy);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(view.getWidth(), view.getHeight());
        params.leftMargin = viewLocation[0] - decorLocation[0];
        params.topMargin = viewLocation[1] - decorLocation[1];
        decor.addView(mZoomCopy, params);
        // The copy scales around the fingers' starting centre.
        mZoomCopy.setPivotX(focusX(event) - viewLocation[0]);
        mZoomCopy.setPivotY(focusY(event) - viewLocation[1]);

        mZoomedView = view;
        mZoomedView.setVisibility(View.INVISIBLE);
        mStartSpan = Math.max(1f, span(event));
        mStartFocusX = focusX(event);
        mStartFocusY = focusY(event);
        return true;
    }

    private void endZoom() {
        final View view = mZoomedView;
        final ImageView copy = mZoomCopy;
        mZoomedView = null;
        mZoomCopy = null;
        copy.animate().scaleX(1f).scaleY(1f).translationX(0f).translationY(0f)
                .setDuration(RETURN_DURATION)
                .withEndAction(() -> {
                    ((ViewGroup) copy.getParent()).removeView(copy);
                    view.setVisibility(View.VISIBLE);
                })
                .start();
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static float focusX(MotionEvent event) {
        return (event.getX(0) + event.getX(1)) / 2f;
    }

    private static float focusY(MotionEvent event) {
        return (event.getY(0) + event.getY(1)) / 2f;
    }
}
