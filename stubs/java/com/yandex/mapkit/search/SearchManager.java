/*
 * Stand-in for Yandex MapKit's SearchManager (not served): searches the place table. submit() by
 * point is reverse geocoding: the places nearest to the point, nearest first. searchByURI()
 * resolves the URI of a suggestion back to its place. Answers go to the listener on the main
 * thread after the call has returned.
 */
package com.yandex.mapkit.search;

import android.os.Handler;
import android.os.Looper;

import com.yandex.mapkit.GeoObject;
import com.yandex.mapkit.GeoObjectCollection;
import com.yandex.mapkit.geometry.Geo;
import com.yandex.mapkit.geometry.Geometry;
import com.yandex.mapkit.geometry.Point;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchManager {
    /**
     * Most objects in one answer.
     */
    private static final int MAX_RESULTS = 10;
    /**
     * A URI point this close to a place, in metres, is that place.
     */
    private static final double SAME_PLACE_DISTANCE = 1.0;
    private static final Pattern GEO_URI = Pattern.compile("geo:(-?\\d+(?:\\.\\d+)?),(-?\\d+(?:\\.\\d+)?)");

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    SearchManager() {
    }

    public SuggestSession createSuggestSession() {
        return new SuggestSession();
    }

    /**
     * The places nearest to the point, nearest first. The stand-in's places are all addresses, so
     * the zoom does not change the answer.
     */
    public Session submit(Point point, Integer zoom, SearchOptions searchOptions,
                          Session.SearchListener searchListener) {
        List<PlaceTable.Place> places = new ArrayList<>(PlaceTable.all());
        Collections.sort(places, Comparator.comparingDouble(place -> Geo.distance(point, place.mPoint)));
        respond(places.subList(0, Math.min(MAX_RESULTS, places.size())), searchListener);
        return new Session();
    }

    /**
     * The place named by a suggestion's URI; an empty answer when no place is there, an error when
     * the URI is not one the stand-in gives.
     */
    public Session searchByURI(String uri, SearchOptions searchOptions, Session.SearchListener searchListener) {
        Matcher matcher = GEO_URI.matcher(uri == null ? "" : uri);
        if (!matcher.matches()) {
            mHandler.post(() -> searchListener.onSearchError(new SearchError("Unknown URI: " + uri)));
            return new Session();
        }
        Point point = new Point(Double.parseDouble(matcher.group(1)), Double.parseDouble(matcher.group(2)));
        List<PlaceTable.Place> places = new ArrayList<>();
        for (PlaceTable.Place place : PlaceTable.all()) {
            if (Geo.distance(point, place.mPoint) <= SAME_PLACE_DISTANCE) {
                places.add(place);
                break;
            }
        }
        respond(places, searchListener);
        return new Session();
    }

    private void respond(List<PlaceTable.Place> places, Session.SearchListener searchListener) {
        List<GeoObjectCollection.Item> items = new ArrayList<>();
        for (PlaceTable.Place place : places) {
            items.add(new GeoObjectCollection.Item(new GeoObject(place.mTitle,
                    Collections.singletonList(Geometry.fromPoint(place.mPoint)))));
        }
        Response response = new Response(new GeoObjectCollection(items));
        mHandler.post(() -> searchListener.onSearchResponse(response));
    }

    /**
     * Why a search failed.
     */
    private static final class SearchError implements com.yandex.runtime.Error {
        private final String mMessage;

        SearchError(String message) {
            mMessage = message;
        }

        @Override
        public String toString() {
            return mMessage;
        }
    }
}
