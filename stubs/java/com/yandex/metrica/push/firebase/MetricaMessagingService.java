/*
 * Stand-in for AppMetrica Push SDK's MetricaMessagingService (mobmetricapushlib, not served): the
 * app hands every Firebase message to it. With no AppMetrica push service behind the stand-in there
 * are no AppMetrica campaigns to show or track, so the message is left to the app's own handling.
 */
package com.yandex.metrica.push.firebase;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

public class MetricaMessagingService {
    public MetricaMessagingService() {
    }

    public void processPush(Context context, RemoteMessage remoteMessage) {
    }
}
