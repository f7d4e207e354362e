/*
 * Firebase messaging entry point: each incoming message is logged, passed to the AppMetrica push
 * SDK and turned into local notifications, and each new token is saved through the push
 * repository. One message can yield two notifications, one from its notification part and one from
 * its data map.
 */
package shop.tornado.base.notifications;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.yandex.metrica.push.firebase.MetricaMessagingService;

import shop.tornado.base.api.IRepositoriesFacade;
import shop.tornado.base.api.RepositoryProvider;
import shop.tornado.base.api.entities.notification.PushModel;
import shop.tornado.base.api.utils.PojoUtils;

import timber.log.Timber;

public class PushService extends FirebaseMessagingService implements RepositoryProvider {

  @Override
  public void onMessageReceived(RemoteMessage remoteMessage) {
    super.onMessageReceived(remoteMessage);
    logcat(remoteMessage);

    // Hand the message over to the AppMetrica push SDK
    MetricaMessagingService metricaMessagingService = new MetricaMessagingService();
    metricaMessagingService.processPush(this, remoteMessage);

    RemoteMessage.Notification notification = remoteMessage.getNotification();
    // Only a notification part with a title or body is shown, as a plain notification that opens
    // the app.
    if (notification != null && (PojoUtils.isNotNull(notification.getBody()) || PojoUtils.isNotNull(notification.getTitle()))) {
      PushUtils.createNotification(this.getApplicationContext(), remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());
    }

    if (PojoUtils.isNull(remoteMessage.getData())) return;

    // Any failure while parsing the data or building the notification is logged and swallowed, so
    // one bad message does not crash the service.
    try {
      PushModel pushModel = PushUtils.createModel(remoteMessage.getData());
      PushUtils.createNotification(this.getApplicationContext(), pushModel);
    } catch (Throwable throwable) {
      Timber.tag("sys_exception").d(throwable);
    }
  }

  private void logcat(final RemoteMessage remoteMessage) {
    Gson gson = new Gson();
    String dataString = gson.toJson(remoteMessage.getData());
    String notificationString = gson.toJson(remoteMessage.getNotification());

    Timber.tag("sys_push").d("onMessageReceived(data=%s; notification=%s)",dataString, notificationString);
  }

  @Override
  public void onNewToken(String token) {
    super.onNewToken(token);
    getRepositoriesFacade().getPushRepository().setPushToken(token);
  }

  @Override
  public IRepositoriesFacade getRepositoriesFacade() {
    // The application object must implement RepositoryProvider, otherwise the cast throws
    // ClassCastException.
    return ((RepositoryProvider) getApplicationContext()).getRepositoriesFacade();
  }
}
