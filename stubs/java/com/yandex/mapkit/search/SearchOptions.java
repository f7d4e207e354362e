/*
 * Stand-in for Yandex MapKit's SearchOptions (not served): options of a search; the code sets none.
 */
package com.yandex.mapkit.search;

public class SearchOptions {
    public SearchOptions() {
    }
}
