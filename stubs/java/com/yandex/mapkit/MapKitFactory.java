/*
 * Stand-in for Yandex MapKit's MapKitFactory (not served): holds the API key (kept, never checked:
 * the stand-in calls no map service) and the one MapKit of the application.
 */
package com.yandex.mapkit;

import android.content.Context;

public class MapKitFactory {
    private static String sApiKey;
    private static MapKit sInstance;

    private MapKitFactory() {
    }

    public static void setApiKey(String apiKey) {
        sApiKey = apiKey;
    }

    /**
     * Makes the MapKit on first call; later calls keep it. A different application context (a new
     * process under test) gets a new one.
     */
    public static void initialize(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (sInstance == null || sInstance.getContext() != applicationContext) {
            sInstance = new MapKit(applicationContext);
        }
    }

    /**
     * The MapKit made by initialize(); null before it.
     */
    public static MapKit getInstance() {
        return sInstance;
    }
}
