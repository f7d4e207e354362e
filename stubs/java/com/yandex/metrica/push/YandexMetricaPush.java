/*
 * Stand-in for AppMetrica Push SDK's YandexMetricaPush (mobmetricapushlib, not served): the push
 * campaigns service of AppMetrica is not rebuilt, so init() has no token to register and nothing to
 * set up.
 */
package com.yandex.metrica.push;

import android.content.Context;

public class YandexMetricaPush {
    private YandexMetricaPush() {
    }

    public static void init(Context context) {
    }
}
