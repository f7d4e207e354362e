/*
 * Stand-in for Yandex MapKit's SearchFactory (not served): gives the search managers. The stand-in
 * search answers from the place table in PlaceTable, with no network.
 */
package com.yandex.mapkit.search;

import android.content.Context;

public class SearchFactory {
    private static final SearchFactory INSTANCE = new SearchFactory();

    private SearchFactory() {
    }

    /**
     * The stand-in needs nothing from the context: its places are in PlaceTable.
     */
    public static void initialize(Context context) {
    }

    public static SearchFactory getInstance() {
        return INSTANCE;
    }

    public SearchManager createSearchManager(SearchManagerType searchManagerType) {
        return new SearchManager();
    }
}
