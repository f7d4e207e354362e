/*
 * Builds and shows the app's system notifications. initChannels registers two channels; the
 * two-argument createNotification posts plain title and text notices; the PushModel overload
 * filters a parsed push, picks its tap intent, posts it through notify and then reports it to the
 * push repository. Notification ids sit in a static map keyed by each model's identifier, so a
 * later push with the same identifier replaces the earlier one and cancelIdentifier can remove it.
 * createModel turns a raw data map into PushModel or PushOrderModel.
 */
package shop.tornado.base.notifications;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import ru.zenrivia.base.utils.YandexMetricaUtils;

import shop.tornado.base.api.RepositoryProvider;
import shop.tornado.base.api.entities.notification.PushModel;
import shop.tornado.base.api.entities.notification.PushNotice;
import shop.tornado.base.api.repository.PushRepository;
import shop.tornado.base.api.utils.PojoUtils;

public class PushUtils {

  public static final String ACTION_ORDER = "shop.tornado.base.notifications.ORDER";
  public static final String NOTIFICATION_MODEL = "NOTIFICATION_MODEL";
  public static final String EXTRA_ORDER_ID = "EXTRA_ORDER_ID";
  public static final String TOPIC_ALL_ANDROID = "tornado.android";
  public static final String TOPIC_AUTHORIZATION = "tornado.auth";
  public static final String TOPIC_HAVE_ORDER = "tornado.order";
  private static final String ACTION_MAIN = "android.intent.action.MAIN";
  public static final int SERVICE_LOCATION_ID = 3;
  private static final String DEFAULT_CHANNEL_ID = "tornado.default";
  private static final String ONGOING_CHANNEL_ID = "tornado.ongoing";

  public static void initChannels(Context context) {

    // Channels exist only from Android O (API 26); on older versions the builders fall back to
    // per-notification priority.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;

    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    NotificationChannel defaultChannel = new NotificationChannel(DEFAULT_CHANNEL_ID,
        context.getString(R.string.app_notification_default),
        NotificationManager.IMPORTANCE_HIGH);
    defaultChannel.enableVibration(true);
    defaultChannel.enableLights(true);
    defaultChannel.setLightColor(Color.BLUE);

    NotificationChannel ongoingChannel = new NotificationChannel(ONGOING_CHANNEL_ID,
        context.getString(R.string.app_notification_ongoing),
        NotificationManager.IMPORTANCE_LOW);
    ongoingChannel.enableVibration(false);
    ongoingChannel.enableLights(false);

    List<NotificationChannel> channels = new ArrayList<>();
    channels.add(defaultChannel);
    channels.add(ongoingChannel);

    notificationManager.createNotificationChannels(channels);
  }

  public static void createNotification(final Context context, final PushModel pushModel) {

    // Only a requested code of 1 or none passes, and a less code below 1 is rejected; e.g.
    // requestedCode 2 or lessCode 0 returns here, so nothing is shown or sent to the repository.
    if (pushModel.getRequestedCode() != null && pushModel.getRequestedCode() != 1) return;
    if (pushModel.getLessCode() != null && pushModel.getLessCode() < 1) return;

    // A push without a notice becomes a plain notification at most and returns early, so it never
    // reaches sendPush.
    if (PojoUtils.isNull(pushModel.getNotice())) {

      if (PojoUtils.isNotNull(pushModel.getTitle()) || PojoUtils.isNotNull(pushModel.getText())) {
        createNotification(context, pushModel.getTitle(), pushModel.getText());
      }
      return;
    } else if (pushModel instanceof PushOrderModel) {
      // Models parsed as PushOrderModel open the order screen through ACTION_ORDER.
      createOrderNotification(context, (PushOrderModel) pushModel);
    } else {
      Intent intent = null;
      // Every notice reaching here takes the default branch, as the switch has no other cases.
      switch (pushModel.getNotice().toLowerCase()) {

        default:
          // A deeplink opens as an ACTION_VIEW URI; without one the tap launches the app's start
          // activity.
          if (PojoUtils.isNotNull(pushModel.getDeeplink())) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(pushModel.getDeeplink()));
          } else {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
          }

          notify(context, pushModel, intent);
          YandexMetricaUtils.event("NOTIFICATIONS","Создано другое уведомление (title)", pushModel.getTitle(), pushModel.getText());
          YandexMetricaUtils.event("NOTIFICATIONS","Создано другое уведомление (text)", pushModel.getText(), pushModel.getTitle());
          break;
      }
    }

    // The context must implement RepositoryProvider; PushService passes its application context,
    // which it also casts this way.
    RepositoryProvider provider = ((RepositoryProvider) context);
    PushRepository pushRepository = provider.getRepositoriesFacade().getPushRepository();
    // Reached for every model with a notice that passed the filters, order or not, once notify has
    // run.
    pushRepository.sendPush(pushModel);
  }

  public static Notification createCourierNotification(Context context, boolean hasOrders) {
    NotificationCompat.Builder builder;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      builder = new NotificationCompat.Builder(context, ONGOING_CHANNEL_ID);
    } else {
      builder = new NotificationCompat.Builder(context);
    }

    String title = context.getString(R.string.notification_manager_title);
    String short_text = context.getString(hasOrders ? R.string.notification_has_orders : R.string.notification_check_location);
    NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
    style.setBigContentTitle(title);
    style.setSummaryText(short_text);
    builder.setStyle(style);

    // Ongoing and not auto-cancelled, so it stays until code removes it; setShowWhen(false) hides
    // the timestamp.
    builder.setSmallIcon(R.drawable.ic_notification_app)
        .setContentTitle(title)
        .setContentText(short_text)
        .setAutoCancel(false)
        .setOngoing(true)
        .setShowWhen(false)
        .setLights(Color.BLUE, 100, 100)
        .setChannelId(ONGOING_CHANNEL_ID);

    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
      builder.setPriority(Notification.PRIORITY_LOW);

    return builder.build();
  }

  private static void createOrderNotification(Context context, PushOrderModel pushModel) {
    // The order id also goes in as an extra, which PushOrderUtils.getPushOrderModel requires
    // alongside the marshalled model.
    Intent intent = getNotificationIntent(pushModel, ACTION_ORDER).putExtra(EXTRA_ORDER_ID, pushModel.getOrderId());
    // Restricting the package keeps the custom ORDER action resolving only within this app.
    intent.setPackage(context.getPackageName());

    notify(context, pushModel, intent);

    YandexMetricaUtils.event("NOTIFICATIONS","Создано уведомление о заказе (orderId)", pushModel.getOrderId(), pushModel.getText());
    YandexMetricaUtils.event("NOTIFICATIONS","Создано уведомление о заказе (title)", pushModel.getTitle(), pushModel.getOrderId());
    YandexMetricaUtils.event("NOTIFICATIONS","Создано уведомление о заказе (text)", pushModel.getText(), pushModel.getOrderId());
  }

  private static void notify(final Context context, final PushModel pushModel, Intent intent) {

    NotificationCompat.Builder builder = createNotification(context, pushModel.getTitle(), pushModel.getText(), intent, pushModel);

    Integer notificationId = getNotificationId(pushModel);
    NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

    // Cancelling first replaces an earlier notification with the same id by a new one instead of
    // updating it in place.
    notificationManager.cancel(notificationId);

    // Without the POST_NOTIFICATIONS grant nothing is posted and no error is raised.
    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
      notificationManager.notify(notificationId, builder.build());
    }
  }

  private static <T> Intent getNotificationIntent(PushModel pushModel, String eventId) {
    Bundle extras = new Bundle();
    // The model travels as the byte array of its Parcel form; PushOrderUtils unmarshalls it with
    // PushOrderModel.CREATOR.
    byte[] bytes = ParcelableUtils.marshall(pushModel);
    extras.putByteArray(PushUtils.NOTIFICATION_MODEL, bytes);

    // SINGLE_TOP lets an activity already on top receive the intent through onNewIntent instead of
    // a new instance.
    return new Intent(eventId).putExtras(extras).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
  }

  /**
   * Identifier to notification id, kept in memory for the process lifetime and also read by
   * cancelIdentifier.
   */
  private static Map<String, Integer> mNotificationMap = new HashMap<>();

  private static Integer getNotificationId(PushModel pushModel) {
    // A random id is drawn once per identifier and reused, e.g. two pushes with identifier
    // order.new42 share one id.
    if (!mNotificationMap.containsKey(pushModel.getIdentifier())) {
      mNotificationMap.put(pushModel.getIdentifier(), new Random().nextInt());
    }
    return mNotificationMap.get(pushModel.getIdentifier());
  }

  public static void createNotification(final Context context, String title, String text) {

    Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    NotificationCompat.Builder builder = createNotification(context, title, text, intent, null);
    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
      // A fresh random id each time, so plain notifications never replace one another and cannot
      // be cancelled by identifier; the analytics event fires only when posted.
      NotificationManagerCompat.from(context).notify(new Random().nextInt(), builder.build());
      YandexMetricaUtils.event("NOTIFICATIONS","Создано обычное уведомление", title, text);
    }
  }

  private static NotificationCompat.Builder createNotification(final Context context, String title, String text, Intent intent, PushModel pushModel) {

    PendingIntent contentIntent;
    // Each notification's own id is its request code, so intents that match apart from extras
    // keep their own PendingIntent; a later push of the same notification updates its extras.
    int requestCode = pushModel == null ? 0 : getNotificationId(pushModel);

    // From Android 12 (API 31) a PendingIntent must declare mutability, so it is made immutable
    // there; UPDATE_CURRENT swaps in the newest extras.
    if (Build.VERSION.SDK_INT >= 31) {
      contentIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    } else {
      contentIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, DEFAULT_CHANNEL_ID);

    // Auto-cancel on tap unless the notice is in PushNotice.LIST_NOT_CANCELLED; plain
    // notifications without a model always auto-cancel.
    boolean isAutoCancel = pushModel == null || !PushNotice.LIST_NOT_CANCELLED.contains(pushModel.getNotice());

    builder.setSmallIcon(R.drawable.vector_notification_app)
        .setAutoCancel(isAutoCancel)
        .setTicker(text)
        .setDefaults(Notification.DEFAULT_ALL)
        .setWhen(System.currentTimeMillis())
        .setContentIntent(contentIntent);

    NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
    if (PojoUtils.isNotNull(title)) {
      builder.setContentTitle(title);
      style.setBigContentTitle(title);
    }
    if (PojoUtils.isNotNull(text)) {
      builder.setContentText(text);
      style.bigText(text);
    }
    builder.setStyle(style);

    return builder;
  }

  /**
   * Serialises the map to JSON and parses it back so Gson can fill fields through their serialized
   * names.
   */
  static PushModel createModel(Map<String, String> data) {
    Gson gson = new Gson();
    String json = gson.toJson(data);

    // A missing notice becomes an empty string and falls to the default branch. The four listed
    // notices always give PushOrderModel; any other gives PushOrderModel only when order_id is
    // present, e.g. a push without notice but with order_id 7 is an order model.
    switch (PojoUtils.isNotNull(data.get("notice")) ? data.get("notice") : "") {
      case "messages.new":
      case "order.user_is_ready":
      case "order.new":
      case "order.status_changed":
        return gson.fromJson(json, PushOrderModel.class);
      default:
        if (PojoUtils.isNotNull(data.get("order_id"))) {
          return gson.fromJson(json, PushOrderModel.class);
        } else {
          return gson.fromJson(json, PushModel.class);
        }
    }
  }

  public static void cancelIdentifier(Context context, String identifier) {
    // Only ids recorded in this process can be cancelled; an unknown identifier or a null context
    // does nothing.
    if (context == null) return;
    if (mNotificationMap.containsKey(identifier)) {
      Integer notificationId = mNotificationMap.get(identifier);
      NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
      notificationManager.cancel(notificationId);
    }
  }
}
