package shop.tornado.base.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.messaging.RemoteMessage;
import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.zenrivia.store.deeplink.DeepLinkActivity;
import ru.zenrivia.store.main.MainActivity;
import ru.zenrivia.store.order.OrderTestBase;
import ru.zenrivia.store.order.details.OrderDetailsActivity;
import ru.zenrivia.store.profile.ProfileActivity;

public class PushTest extends OrderTestBase {

    /**
     * An order push for another app version is dropped; one for this app shows on the default
     * channel and its tap opens the order, which clears it; a push with a link opens the link.
     */
    @Test
    public void pushesShowAndTheirTapOpensTheirScreen() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        signedIn();
        String id = placePickupOrder();
        receive("notice", "order.status_changed", "order_id", id, "title", "Заказ № " + id,
                "body", "Заказ собирается", "requested_code", "2");
        assertEquals(0, notifications().size());

        receive("notice", "order.status_changed", "order_id", id, "title", "Заказ № " + id, "body", "Заказ собирается");
        Notification order = notifications().get(0);
        assertEquals("tornado.default", order.getChannelId());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager().getNotificationChannel("tornado.default").getImportance());
        assertEquals("Заказ собирается", order.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("a status stays after its tap", 0, order.flags & Notification.FLAG_AUTO_CANCEL);
        OrderDetailsActivity details = tap(order, OrderDetailsActivity.class);
        waitShown(details, "Самовывоз");
        assertEquals(0, notifications().size());

        receive("notice", "promo", "title", "Скидки", "body", "Молоко дешевле", "deeplink", "tornado:///product/1001");
        tap(notifications().get(0), DeepLinkActivity.class);
    }

    /**
     * Payload rules: a push for an older app (less_code 0) is dropped; title and body may come in
     * the "notification" JSON string; a notice without a link opens the start screen and goes
     * away when tapped.
     */
    @Test
    public void payloadRules() {
        shadowOf(app()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        receive("notice", "promo", "title", "Скидки", "body", "Молоко дешевле", "less_code", "0");
        assertEquals(0, notifications().size());

        receive("notice", "promo", "notification", "{\"title\":\"Скидки\",\"body\":\"Молоко дешевле\"}");
        Notification promo = notifications().get(0);
        assertEquals("Скидки", promo.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Молоко дешевле", promo.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(Notification.FLAG_AUTO_CANCEL, promo.flags & Notification.FLAG_AUTO_CANCEL);
        tap(promo, MainActivity.class);
    }

    /** The open order screen clears its order's status pushes as they come, but keeps a chat message's. */
    @Test
    public void openOrderClearsStatusPushesButKeepsMessages() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        signedIn();
        String id = placePickupOrder();
        waitShown(openDetails(id), "Самовывоз");
        receive("notice", "order.status_changed", "order_id", id, "title", "Заказ № " + id, "body", "Заказ собирается");
        receive("notice", "messages.new", "order_id", id, "title", "Заказ № " + id, "body", "Молоко заменить?");
        waitUntil("the status push cleared", () -> notifications().size() == 1);
        assertEquals("Молоко заменить?", notifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /** A new push token reaches the server with the app info when the profile is loaded. */
    @Test
    public void newTokenReachesTheServer() throws Exception {
        signedIn();
        launch(MainActivity.class);
        Robolectric.buildService(PushService.class).create().get().onNewToken("fcm-token-42");
        waitUntil("token kept", () -> "fcm-token-42".equals(app().getRepositoriesFacade().getPreferencesRepository()
                .getPreferencesEntity().getPushToken()));
        launch(ProfileActivity.class);
        waitUntil("token on the server", () -> {
            try {
                return admin("GET", "/stub/users?phone=" + PHONE, null).toString().contains("\"push_token\":\"fcm-token-42\"");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /**
     * The home screen asks for the notification permission; when it is denied, a dialog
     * offers the app's settings.
     */
    @Test
    public void deniedNotificationsOfferTheSettings() {
        MainActivity main = launch(MainActivity.class);
        Intent ask = shadowOf(main).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), ask.getComponent().getClassName());
        DexterActivity dexter = build(DexterActivity.class, ask).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().startsWith("Уведомления выключены"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app().getPackageName(), settings.getDataString());
    }

    /** Signs in once the app has read its stored preferences, as a user can only do after the start. */
    private static void signedIn() {
        waitUntil("preferences read", () -> app().getRepositoriesFacade().getPreferencesRepository().getPreferencesEntity() != null);
        signInWithPassword();
    }

    /** A data push from the shop's server, as FCM hands it to the app's messaging service. */
    private static void receive(String... keysAndValues) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        Robolectric.buildService(PushService.class).create().get()
                .onMessageReceived(new RemoteMessage.Builder("shop@push").setData(data).build());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the notification: the system resolves its intent to a screen of the app and starts it. */
    private static <T extends Activity> T tap(Notification notification, Class<T> expected) {
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        ResolveInfo target = app().getPackageManager().resolveActivity(intent, 0);
        assertEquals(expected.getName(), target.activityInfo.name);
        intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        return launch(expected, intent);
    }

    private static NotificationManager manager() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static List<Notification> notifications() {
        return shadowOf(manager()).getAllNotifications();
    }

}
