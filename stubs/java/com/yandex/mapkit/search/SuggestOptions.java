/*
 * Stand-in for Yandex MapKit's SuggestOptions (not served): options of a suggest request. The
 * user's position, when known, puts the nearer places first.
 */
package com.yandex.mapkit.search;

import androidx.annotation.Nullable;

import com.yandex.mapkit.geometry.Point;

public class SuggestOptions {
    Point mUserPosition;

    public SuggestOptions() {
    }

    public SuggestOptions setUserPosition(@Nullable Point userPosition) {
        mUserPosition = userPosition;
        return this;
    }
}
