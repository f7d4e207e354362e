/*
 * Stand-in for Yandex MapKit's SuggestSession (not served): suggests places for typed text from the
 * place table. A place fits when each typed word starts one of its words. Places inside the window
 * come first, then the others; within each group the nearer to the user's position (or, without
 * it, to the window's centre) come first. The answer goes to the listener on the main thread after
 * suggest() has returned.
 */
package com.yandex.mapkit.search;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.yandex.mapkit.SpannableString;
import com.yandex.mapkit.geometry.BoundingBox;
import com.yandex.mapkit.geometry.Geo;
import com.yandex.mapkit.geometry.Point;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SuggestSession {
    /**
     * Most suggestions in one answer.
     */
    private static final int MAX_SUGGESTIONS = 10;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public interface SuggestListener {
        void onResponse(@NonNull List<SuggestItem> suggestItems);

        void onError(@NonNull com.yandex.runtime.Error error);
    }

    SuggestSession() {
    }

    public void suggest(String text, BoundingBox window, SuggestOptions suggestOptions,
                        SuggestListener suggestListener) {
        List<String> typedWords = PlaceTable.words(text);
        List<PlaceTable.Place> places = new ArrayList<>();
        if (!typedWords.isEmpty()) {
            for (PlaceTable.Place place : PlaceTable.all()) {
                if (place.matches(typedWords)) {
                    places.add(place);
                }
            }
        }
        Point origin = suggestOptions != null && suggestOptions.mUserPosition != null
                ? suggestOptions.mUserPosition : centre(window);
        Collections.sort(places, Comparator
                .comparing((PlaceTable.Place place) -> !inside(window, place.mPoint))
                .thenComparingDouble(place -> origin != null ? Geo.distance(origin, place.mPoint) : 0d));

        List<SuggestItem> items = new ArrayList<>();
        for (PlaceTable.Place place : places.subList(0, Math.min(MAX_SUGGESTIONS, places.size()))) {
            items.add(new SuggestItem(new SpannableString(place.mTitle), new SpannableString(place.mSubtitle),
                    place.uri()));
        }
        mHandler.post(() -> suggestListener.onResponse(items));
    }

    private static Point centre(BoundingBox window) {
        if (window == null) {
            return null;
        }
        return new Point((window.getSouthWest().getLatitude() + window.getNorthEast().getLatitude()) / 2,
                (window.getSouthWest().getLongitude() + window.getNorthEast().getLongitude()) / 2);
    }

    private static boolean inside(BoundingBox window, Point point) {
        return window != null
                && point.getLatitude() >= window.getSouthWest().getLatitude()
                && point.getLatitude() <= window.getNorthEast().getLatitude()
                && point.getLongitude() >= window.getSouthWest().getLongitude()
                && point.getLongitude() <= window.getNorthEast().getLongitude();
    }
}
