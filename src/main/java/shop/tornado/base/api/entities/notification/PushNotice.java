/*
 * Dotted string identifiers for kinds of push notification, checked by lint through @StringDef on
 * parameters and fields.
 */
package shop.tornado.base.api.entities.notification;

import androidx.annotation.StringDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Arrays;
import java.util.List;

@StringDef({PushNotice.ORDER_STATUS_CHANGED, PushNotice.ORDER_USER_READY, PushNotice.ORDER_NEW, PushNotice.MESSAGES_NEW})
@Target({ElementType.PARAMETER, ElementType.FIELD})
@Retention(RetentionPolicy.SOURCE)
public @interface PushNotice {
    String ORDER_NEW = "order.new";
    String ORDER_STATUS_CHANGED = "order.status_changed";
    String ORDER_USER_READY = "order.user_is_ready";
    String MESSAGES_NEW = "messages.new";

    // Contains every kind except ORDER_NEW. It is typed List<Object>, but contains still compares
    // with equals, so a String notice matches.
    List<Object> LIST_NOT_CANCELLED = Arrays.asList(ORDER_STATUS_CHANGED, ORDER_USER_READY, MESSAGES_NEW);
}
