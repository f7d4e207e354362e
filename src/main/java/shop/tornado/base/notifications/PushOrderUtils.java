/*
 * Helpers that rebuild an order push from a notification intent and test whether it is a
 * new-message push.
 */
package shop.tornado.base.notifications;

import android.content.Intent;

public class PushOrderUtils {

  public static PushOrderModel getPushOrderModel(Intent intent) {
    // Both extras are required; an intent missing either yields null.
    if (intent.hasExtra(PushUtils.NOTIFICATION_MODEL) && intent.hasExtra(PushUtils.EXTRA_ORDER_ID)) {
      byte[] bytes = intent.getByteArrayExtra(PushUtils.NOTIFICATION_MODEL);
      return ParcelableUtils.unmarshall(bytes, PushOrderModel.CREATOR);
    }
    return null;
  }

  public static boolean isNewMessage(PushOrderModel pushModel) {
    return pushModel != null && "messages.new".equals(pushModel.getNotice());
  }
}
