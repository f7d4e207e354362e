/*
 * Drives the order screen with the seed user's pickup orders, covering what it shows, its actions
 * (cancel, delete from history, repeat, chat, help, the gift certificate sheet) and how it reacts
 * to pushes, notification taps and a lost network. Orders are set up on the server through the
 * base class and moved between statuses with the admin route. The screen is then opened with the
 * intent the lists build, or with one taken from a posted notification. Checks read the server's
 * copy of the order, the intents the screen starts and the dialogs it shows. The cancel test uses
 * answerDialog, and the notification tests use notificationIntent.
 */
package ru.zenrivia.store.order.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;

import ru.zenrivia.store.R;
import ru.zenrivia.store.api.entities.request.PromocodeRequest;
import ru.zenrivia.store.cart.ShoppingCartActivity;
import ru.zenrivia.store.chat.ChatActivity;
import ru.zenrivia.store.main.faq.FaqActivity;
import ru.zenrivia.store.order.OrderTestBase;
import ru.zenrivia.store.profile.ProfileActivity;

import shop.tornado.base.notifications.PushUtils;

public class OrderDetailsTest extends OrderTestBase {

    /** The order's shipping, slot, payment and goods, and a status change brought by a push. */
    @Test
    public void detailsShowTheOrderAndFollowItsStatus() throws Exception {
        // The permission lets the app post notifications, so the empty list checked at the end
        // shows that the status push posted none while the order was open.
        shadowOf(app()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        signInWithPassword();
        String id = placePickupOrder();
        OrderDetailsActivity details = openDetails(id);
        // The payment text of an order placed without autopay; once it shows, the order has
        // loaded.
        waitShown(details, "Картой после сборки");
        assertTrue(shows(details, "Самовывоз"));
        assertTrue(shows(details, "Торнадо на Тверской"));
        // The slot is read back from the server, because firstSlot picks it from the server's
        // calendar at run time.
        JsonObject slot = serverOrder(id).getAsJsonObject("shipping").getAsJsonObject("time").getAsJsonObject("interval");
        assertTrue(shows(details, slot.get("from").getAsString() + " - " + slot.get("to").getAsString()));
        // The goods stay collapsed until this switch is tapped.
        tap(details.findViewById(R.id.cart_products_switch_visible));
        waitShown(details, "Молоко Простоквашино");
        ViewGroup strip = details.findViewById(R.id.order_statuses_root);
        // For this order the status strip holds five steps.
        assertEquals(5, strip.getChildCount());
        // No pay button shows before the order is assembled.
        assertFalse(shows(details, "Оплатить"));

        // P then J brings the order to J, waiting for payment, but the open screen only learns of
        // it through the push below.
        moveTo(id, "P", "J");
        push(id, "order.status_changed", "Заказ собран");
        waitShown(details, "Оплатите его");
        assertTrue(shows(details, "Оплатить"));
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    /** Goods of a gift certificate go with the order and open from its row; the sheet leads to the FAQ. */
    @Test
    public void certificateGoodsOfTheOrderOpenFromTheirRow() throws Exception {
        signInWithPassword();
        // The coupon is applied before the order is placed, so the server's order lines carry
        // by_certificate GIFT777, as checked next.
        app().getRepositoriesFacade().getPromotionRepository().applyCoupon(PromocodeRequest.create("GIFT777")).blockingAwait();
        String id = placePickupOrder();
        assertTrue(serverOrder(id).getAsJsonArray("products").toString().contains("\"by_certificate\":\"GIFT777\""));
        OrderDetailsActivity details = openDetails(id);
        waitShown(details, "Картой после сборки");
        tap(details.findViewById(R.id.cart_products_switch_visible));
        waitShown(details, "Подарочный сертификат");

        tap(details.findViewById(R.id.gift_button));
        // The gift button opens a dialog, and getLatestDialog returns it.
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet names a certificate good, the rice, which is not the milk the order was placed
        // with.
        assertTrue(findText(sheet.getWindow().getDecorView(), "Рис Макфа длиннозёрный 800 г") != null);
        // Tapping the FAQ link is expected to close the sheet and start the FAQ screen from the
        // order screen.
        tap(sheet.findViewById(R.id.certificate_faq));
        assertFalse(sheet.isShowing());
        assertEquals(FaqActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    /** The cancel asks first; "no" keeps the order, "yes" cancels it and closes the screen. */
    @Test
    public void cancelAsksAndCancels() throws Exception {
        signInWithPassword();
        String id = placePickupOrder();
        OrderDetailsActivity details = openDetails(id);
        waitShown(details, "Отменить заказ");
        tap(details.findViewById(R.id.order_cancel));
        // "No" comes first. settle lets any resulting work run, then the order must still be O
        // (new) and the screen must still be open.
        answerDialog(false);
        settle();
        assertEquals("O", status(id));
        assertFalse(details.isFinishing());

        tap(details.findViewById(R.id.order_cancel));
        // "Yes" cancels: the screen finishes by itself once the server has answered, and the
        // server's status becomes I.
        answerDialog(true);
        waitUntil("closed", details::isFinishing);
        assertEquals("I", status(id));
    }

    /** A finished order leaves the history. */
    @Test
    public void deleteHidesAFinishedOrder() throws Exception {
        signInWithPassword();
        String id = placePickupOrder();
        moveTo(id, "I");
        OrderDetailsActivity details = openDetails(id);
        waitShown(details, "Удалить из истории");
        tap(details.findViewById(R.id.order_delete_history));
        waitUntil("closed", details::isFinishing);
        // The first history page of ten is expected to be empty once the only order is deleted.
        assertEquals(0, app().getRepositoriesFacade().getOrderRepository().obtainOrders("10", "1").blockingGet().getOrders().size());
    }

    /** The order's goods go back into the cart and the cart opens. */
    @Test
    public void repeatFillsTheCart() throws Exception {
        signInWithPassword();
        String id = placePickupOrder();
        moveTo(id, "I");
        OrderDetailsActivity details = openDetails(id);
        waitShown(details, "Повторить заказ");
        tap(details.findViewById(R.id.order_repeat));
        // Repeat closes the order screen and starts the cart.
        waitUntil("closed", details::isFinishing);
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(ShoppingCartActivity.class.getName(), next.getComponent().getClassName());
        // The cart read back from the server holds one product, the order's milk.
        assertEquals(1, app().getRepositoriesFacade().getShoppingCartRemoteRepository().getCart(11, "101", null)
                .blockingGet().getProducts().size());
    }

    /** The chat row shows for an active order, with the unread mark, and opens the order chat. */
    @Test
    public void chatRowOpensTheOrderChat() throws Exception {
        signInWithPassword();
        String id = placePickupOrder();
        // The admin route posts a message from the shop side, which the chat row marks as new.
        admin("POST", "/stub/orders/" + id + "/chat", "{\"text\":\"Здравствуйте! Молоко заменить?\"}");
        OrderDetailsActivity details = openDetails(id);
        waitShown(details, "Новые сообщения");
        tap(details.findViewById(R.id.order_chat_container));
        Intent chat = shadowOf(details).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat gets the order id as a Long extra, so the string id is converted before the
        // comparison.
        assertEquals(Long.valueOf(id), chat.getSerializableExtra("EXTRA_ORDER_ID"));
    }

    /** "problem with the order" opens the help answer 71. */
    @Test
    public void helpOpensTheFaqAnswer() throws Exception {
        signInWithPassword();
        String id = placePickupOrder();
        moveTo(id, "I");
        OrderDetailsActivity details = openDetails(id);
        waitShown(details, "Проблема с заказом?");
        tap(details.findViewById(R.id.order_error));
        Intent faq = shadowOf(details).getNextStartedActivity();
        assertEquals(FaqActivity.class.getName(), faq.getComponent().getClassName());
        // Only the value of the intent's first extra is checked, the answer id 71, not its key.
        assertEquals("71", faq.getExtras().getString(faq.getExtras().keySet().iterator().next()));
    }

    /**
     * Two order notifications show; a tap on the older one opens its order, a tap on the
     * other one then reopens the screen for that order, and back from it leads to the profile.
     */
    @Test
    public void notificationOpensTheOrder() throws Exception {
        shadowOf(app()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        signInWithPassword();
        String first = placePickupOrder();
        String second = placePickupOrder();
        // Each order gets a status change and a push while no order screen is open, so each push
        // posts a notification titled with its order number.
        moveTo(first, "P");
        push(first, "order.status_changed", "Заказ собирают");
        moveTo(second, "P");
        push(second, "order.status_changed", "Заказ собирают");
        // The intent comes from the notification's content PendingIntent, the one a tap would hand
        // to the system.
        Intent tapped = notificationIntent(first);
        assertEquals(PushUtils.ACTION_ORDER, tapped.getAction());
        // resolveActivity confirms that the notification's action resolves to the order screen.
        assertEquals(OrderDetailsActivity.class.getName(),
                app().getPackageManager().resolveActivity(tapped, 0).activityInfo.name);
        // Built from the tapped intent, as the system would start the screen.
        ActivityController<OrderDetailsActivity> screen = build(OrderDetailsActivity.class, tapped).setup();
        waitShown(screen.get(), "Заказ № " + first);

        // A second order's intent sent to the open screen makes it finish and start a new order
        // screen for that order, rather than reloading in place.
        screen.newIntent(notificationIntent(second));
        assertTrue(screen.get().isFinishing());
        OrderDetailsActivity reopened = follow(screen.get(), OrderDetailsActivity.class);
        waitShown(reopened, "Заказ № " + second);
        // Back from a screen opened from a notification starts the profile and finishes the order
        // screen.
        reopened.onBackPressed();
        assertEquals(ProfileActivity.class.getName(), shadowOf(reopened).getNextStartedActivity().getComponent().getClassName());
        assertTrue(reopened.isFinishing());
    }

    /** Answers the open dialog with its positive (true) or negative button. */
    private static void answerDialog(boolean yes) {
        // The latest dialog is the confirmation opened by the previous tap; it must be an
        // appcompat AlertDialog for the cast.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs whatever the button click posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The content intent of the order's notification, as a tap hands it to the system. */
    private static Intent notificationIntent(String orderId) {
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            // Notifications are matched by title, "Заказ № " plus the id, which is the title push
            // builds. If no title matches, an AssertionError follows.
            if (("Заказ № " + orderId).equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                return shadowOf(notification.contentIntent).getSavedIntent();
            }
        }
        throw new AssertionError("no notification of order " + orderId);
    }

    /** Without a network the order gives way to the offline view. */
    @Test
    public void offlineViewWhenTheNetworkIsLost() throws Exception {
        signInWithPassword();
        String id = placePickupOrder();
        OrderDetailsActivity details = openDetails(id);
        waitShown(details, "Картой после сборки");
        ConnectivityManager network = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every registered network callback gets onLost, as if the connection dropped;
        // ShadowNetwork.newInstance builds the Network passed to it.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(network).getNetworkCallbacks()) {
            callback.onLost(ShadowNetwork.newInstance(1));
        }
        // The offline view replaces the order content, so the payment text is gone.
        waitShown(details, "Нет подключения к интернету");
        assertFalse(shows(details, "Картой после сборки"));
    }

    /** A new chat message of the open order opens its chat at once. */
    @Test
    public void newMessagePushOfTheOpenOrderOpensItsChat() throws Exception {
        signInWithPassword();
        String id = placePickupOrder();
        // Built through a controller so that a new intent can be delivered to the running screen
        // later.
        ActivityController<OrderDetailsActivity> screen = build(OrderDetailsActivity.class,
                OrderDetailsActivity.createIntent(app(), null, id, null, false, false, false)).setup();
        waitShown(screen.get(), "Заказ № " + id);
        // Granted here so the message push below can post a notification, which notificationIntent
        // then finds even though the order is open.
        shadowOf(app()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        push(id, "messages.new", "Молоко закончилось, заменить?");
        // The notification's intent delivered to the open screen starts the chat and leaves the
        // order screen open.
        screen.newIntent(notificationIntent(id));
        Intent chat = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(Long.valueOf(id), chat.getSerializableExtra("EXTRA_ORDER_ID"));
        assertFalse(screen.get().isFinishing());
    }
}
