/*
 * Sends analytics through the YandexMetrica static API: errors via reportError, and section events
 * via reportEvent under an event name made of the bracketed section plus a fixed label. Every
 * method checks IGNORE first, so setting it to true turns all reporting into no-ops.
 */
package ru.zenrivia.base.utils;

import androidx.annotation.StringDef;

import com.yandex.metrica.YandexMetrica;

import java.util.Collections;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class YandexMetricaUtils {

    private static final boolean IGNORE = false;

    public static void error(String message, Throwable throwable) {
        if (IGNORE) return;
        YandexMetrica.reportError(message, throwable);
    }

    public static void errorAPI(@MetricaSection String section,
                                Integer code,
                                String message) {
        if (IGNORE) return;
        // The event name is "[section] " plus a fixed error label, with one attribute mapping the
        // code's text to the message; a null code throws NullPointerException from toString().
        YandexMetrica.reportEvent(String.format("[%s] Ошибка", section), Collections.singletonMap(code.toString(), message));
    }

    public static void event(@MetricaSection String section, Map<String, Object> params) {
        if (IGNORE) return;
        // All event overloads share one event name per section and differ only in their
        // attributes.
        YandexMetrica.reportEvent(String.format("[%s] Информация по разделу", section), params);
    }

    public static void event(@MetricaSection String section, String eventName) {
        if (IGNORE) return;
        YandexMetrica.reportEvent(String.format("[%s] Информация по разделу", section), Collections.singletonMap("Событие", eventName));
    }

    public static void event(@MetricaSection String section, String key, String value) {
        if (IGNORE) return;
        YandexMetrica.reportEvent(String.format("[%s] Информация по разделу", section), Collections.singletonMap(key, value));
    }

    /**
     * Sends JSON nesting the pair under eventName: event(AUTH, "login", "method", "sms") sends
     * {"login":{"method":"sms"}}. A JSONException, such as from a null key, is reported through
     * error() instead.
     */
    public static void event(@MetricaSection String section, String eventName, String key, String value) {
        if (IGNORE) return;
        try {
            JSONObject event = new JSONObject();
            JSONObject inner = new JSONObject();
            inner.put(key, value);
            event.put(eventName, inner);

            YandexMetrica.reportEvent(String.format("[%s] Информация по разделу", section), event.toString());
        } catch (JSONException e) {
            error("[METRICA] event", e);
        }
    }

    /**
     * Lint checks section arguments against these 15 constants; values are sent as-is, so
     * ORDERS_LOG and DISTANCE_TO_STORE appear with hyphens.
     */
    @StringDef({MetricaSection.AUTH, MetricaSection.CHAT, MetricaSection.DISTANCE_TO_STORE,
            MetricaSection.ERRORS, MetricaSection.NOTIFICATIONS, MetricaSection.RATING,
            MetricaSection.PRODUCTS, MetricaSection.BANNERS, MetricaSection.DIALOGS,
            MetricaSection.MAPS, MetricaSection.ORDERS, MetricaSection.ORDERS_LOG,
            MetricaSection.PROFILE, MetricaSection.CATALOG, MetricaSection.STORIES})
    public @interface MetricaSection {
        String AUTH = "AUTH";
        String DIALOGS = "DIALOGS";
        String CHAT = "CHAT";
        String PRODUCTS = "PRODUCTS";
        String CATALOG = "CATALOG";
        String RATING = "RATING";
        String ORDERS = "ORDERS";
        String ORDERS_LOG = "ORDERS-LOG";
        String PROFILE = "PROFILE";
        String NOTIFICATIONS = "NOTIFICATIONS";
        String DISTANCE_TO_STORE = "DISTANCE-TO-STORE";
        String ERRORS = "ERRORS";
        String MAPS = "MAPS";
        String BANNERS = "BANNERS";
        String STORIES = "STORIES";
    }
}
