/*
 * Stand-in for AppMetrica's com.yandex.metrica.YandexMetrica. The served mobmetricalib 3.16.2 refuses
 * the project's placeholder API key (BuildConfig.YANDEX_METRICA_KEY) with IllegalArgumentException in
 * Application.onCreate, so this plain stand-in takes its place: it keeps the configuration and sends
 * nothing anywhere.
 */
package com.yandex.metrica;

import android.app.Application;
import android.content.Context;

import java.util.Map;

public final class YandexMetrica {

    private static YandexMetricaConfig sConfig;

    private YandexMetrica() {
    }

    public static void activate(Context context, YandexMetricaConfig config) {
        sConfig = config;
    }

    public static void enableActivityAutoTracking(Application application) {
    }

    public static void reportEvent(String eventName, Map<String, Object> attributes) {
    }

    public static void reportEvent(String eventName, String jsonValue) {
    }

    public static void reportError(String message, Throwable error) {
    }
}
