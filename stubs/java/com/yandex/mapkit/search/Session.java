/*
 * Stand-in for Yandex MapKit's search Session (not served): one search request. Its answer goes to
 * the listener on the main thread, after the call that started it has returned.
 */
package com.yandex.mapkit.search;

import androidx.annotation.NonNull;

public class Session {
    public interface SearchListener {
        void onSearchResponse(@NonNull Response response);

        void onSearchError(@NonNull com.yandex.runtime.Error error);
    }

    Session() {
    }
}
