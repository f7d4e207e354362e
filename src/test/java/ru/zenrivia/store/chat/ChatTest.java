/*
 * Robolectric tests drive the chat screen end to end against a stub server: each test signs in,
 * opens ChatActivity from the home screen's "contact us" block or from an order, acts on the
 * screen's views and checks both the list and the dialog the server reads back through admin GET
 * calls. openChat stores the chat's activity controller and a hand-built socket service controller
 * in fields, and the @After method releases that service, so a test that reopens the chat must
 * release the first service before calling openChat again. Messages are found by their text
 * through the list's renderer adapter, and waitUntil polls every step that waits on the network.
 */
package ru.zenrivia.store.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Map;

import ru.zenrivia.base.ui.renderer.RendererRecyclerAdapter;
import ru.zenrivia.store.R;
import ru.zenrivia.store.main.MainActivity;
import ru.zenrivia.store.order.OrderTestBase;
import ru.zenrivia.store.order.details.OrderDetailsActivity;

import shop.tornado.base.chat.notice.message.MessageNotice;
import shop.tornado.base.chat.socket.SocketService;
import shop.tornado.base.chat.ui.renderer.ChatRendererView;
import shop.tornado.base.notifications.PushService;

public class ChatTest extends OrderTestBase {

    /**
     * Controller of the socket service openChat builds by hand; null while none is alive, which
     * lets releaseSocketService run both inside a test and after it.
     */
    private ServiceController<SocketService> mSocketService;

    /**
     * Controller of the last chat screen openChat built, kept so a test can drive that screen
     * through pause, stop and destroy itself.
     */
    private ActivityController<ChatActivity> mChat;

    /** Unbinds and destroys the socket service the host created for the chat screen, if still bound. */
    @After
    public void releaseSocketService() {
        // The null check makes the release safe to repeat: the first test calls it mid-test and
        // the @After hook calls it again.
        if (mSocketService != null) {
            mSocketService.unbind().destroy();
            // Cleared so the @After call does not unbind and destroy the same service a second
            // time.
            mSocketService = null;
        }
    }

    /**
     * From the home screen's "contact us" block the support chat opens over the socket the
     * bound service keeps; a blank message can't be sent, a typed one gets the server's id, the
     * shop's answer arrives unread and is marked read; the chat's stop unbinds the service; opened
     * again, the chat shows both messages and connects as the first did.
     */
    @Test
    public void supportChatSendsReceivesAndKeepsHistory() throws IOException {
        signedIn();
        MainActivity main = launch(MainActivity.class);
        ChatActivity chat = openChat(main, () -> tapContactUs(main));
        // The placeholder for an empty dialog shows the history has loaded before anything is
        // typed.
        waitUntil("the empty support dialog", () -> shows(chat, "Сообщений пока нет"));

        EditText field = chat.findViewById(R.id.chat_message_main);
        View send = chat.findViewById(R.id.chat_message_send);
        // Three spaces must hide the send button, so text that is blank once trimmed counts as
        // empty.
        field.setText("   ");
        assertFalse("blank text can't be sent", send.isShown());
        field.setText("Где мой заказ?");
        assertTrue(send.isShown());
        send.performClick();
        // The wait ends only when the listed message has an id, which the next lines compare with
        // the id the server stored.
        waitUntil("own message with the server's id", () -> message(chat, "Где мой заказ?") != null
                && message(chat, "Где мой заказ?").getMessageId() != null);
        // The dialog was empty, so index 0 is the message just sent.
        JsonObject sent = supportDialog().getAsJsonArray("messages").get(0).getAsJsonObject();
        assertEquals("Где мой заказ?", sent.get("text").getAsString());
        // The cast unboxes the screen's id so assertEquals compares two long values rather than a
        // boxed object with a number.
        assertEquals((long) message(chat, "Где мой заказ?").getMessageId(), sent.get("messageId").getAsLong());

        // A POST with the user's phone and a text puts a message from the shop into this user's
        // support dialog.
        admin("POST", "/stub/support/chat", "{\"phone\":\"" + PHONE + "\",\"text\":\"Заказ уже в пути\"}");
        waitUntil("shop's answer on screen", () -> shows(chat, "Заказ уже в пути"));
        // The server's unread counter drops to 0 once the open chat marks the shop's answer read.
        waitUntil("shop's answer read", () -> supportDialog().get("unread").getAsInt() == 0);
        assertTrue(supportDialog().getAsJsonArray("messages").get(0).getAsJsonObject().get("read").getAsBoolean());

        // The unbind count is taken first so that the later assertion checks exactly one new
        // unbind caused by the chat.
        int unbound = shadowOf(app()).getUnboundServiceConnections().size();
        chat.onBackPressed();
        assertTrue(chat.isFinishing());
        // Robolectric does not run the lifecycle when an activity finishes, so the controller
        // does; the unbind is expected by the end of these calls.
        mChat.pause().stop().destroy();
        assertEquals("unbound when the chat stops", unbound + 1, shadowOf(app()).getUnboundServiceConnections().size());
        // The service built in openChat is not tied to the activity, so it is destroyed here
        // before a second one is built for the reopened chat.
        releaseSocketService();
        // getNextStartedActivity consumed the first chat's intent, so this tap's intent is the one
        // openChat now reads.
        ChatActivity again = openChat(main, () -> tapContactUs(main));
        waitUntil("history on reopening", () -> shows(again, "Где мой заказ?") && shows(again, "Заказ уже в пути"));
        admin("POST", "/stub/support/chat", "{\"phone\":\"" + PHONE + "\",\"text\":\"Курьер будет через час\"}");
        // A third message arriving after reopening shows the new service's socket receives the
        // shop's messages.
        waitUntil("the second chat's socket gets the shop's answer", () -> shows(again, "Курьер будет через час"));
    }

    /**
     * The shop writes in an order's chat; the messages.new push's tap opens the order, which
     * opens its chat with the message; the message is marked read and its notification is gone.
     */
    @Test
    public void orderChatOpensFromTheMessagePush() throws IOException {
        // The permission is granted so the push service can post its notification on API levels
        // that require it.
        shadowOf(app()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        signedIn();
        String id = placePickupOrder();
        admin("POST", "/stub/orders/" + id + "/chat", "{\"text\":\"Молоко заменить на 2,5%?\"}");
        // Calling onMessageReceived on a created service stands in for a delivered push; the data
        // map holds the notice type, order id, title and body the service reads.
        Robolectric.buildService(PushService.class).create().get().onMessageReceived(new RemoteMessage.Builder("shop@push")
                .setData(Map.of("notice", "messages.new", "order_id", id, "title", "Заказ № " + id,
                        "body", "Молоко заменить на 2,5%?")).build());
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Index 0 is the first notification the push posted.
        Notification push = shadowOf(notifications).getAllNotifications().get(0);

        // The tap's intent is taken from the notification's PendingIntent, and the component is
        // set so launch starts OrderDetailsActivity whatever the saved intent names.
        Intent tap = shadowOf(push.contentIntent).getSavedIntent();
        tap.setComponent(new ComponentName(app(), OrderDetailsActivity.class));
        OrderDetailsActivity details = launch(OrderDetailsActivity.class, tap);
        // The empty action means the order screen starts the chat by itself from this intent;
        // openChat only picks up and checks what it started.
        ChatActivity chat = openChat(details, () -> { });
        waitUntil("the shop's message", () -> shows(chat, "Молоко заменить на 2,5%?"));
        waitUntil("read on the server", () -> orderDialog(id).get("unread").getAsInt() == 0);
        // Opening the chat must also cancel the message's notification.
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    /**
     * The shop's typing shows; a photo picked from the gallery is previewed, uploaded and sent
     * as a photo message; the shop's read mark turns the message read.
     */
    @Test
    public void photoTypingAndReadMarks() throws Exception {
        // With READ_MEDIA_IMAGES granted the gallery button can start the picker directly.
        shadowOf(app()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_MEDIA_IMAGES);
        signedIn();
        MainActivity main = launch(MainActivity.class);
        ChatActivity chat = openChat(main, () -> tapContactUs(main));
        waitUntil("the empty support dialog", () -> shows(chat, "Сообщений пока нет"));
        // A POST with "typing" true sends the shop's typing signal to the open support chat.
        admin("POST", "/stub/support/chat", "{\"phone\":\"" + PHONE + "\",\"typing\":true}");
        waitUntil("the shop typing", () -> shows(chat, "Оператор (Администратор) печатает"));

        chat.findViewById(R.id.chat_message_gallery).performClick();
        // Idling runs what the click posted, so the picker's start is queued before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent gallery = shadowOf(chat).getNextStartedActivityForResult().intent;
        File picture = new File(app().getCacheDir(), "shelf.png");
        // A real 40×30 PNG is written to the cache so the chat has a decodable image behind the
        // file URI.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
        // The picked file comes back as the gallery's result, which must show the preview
        // container.
        shadowOf(chat).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertTrue(chat.findViewById(R.id.chat_image_container).isShown());
        ((EditText) chat.findViewById(R.id.chat_message_main)).setText("Полка с молоком");
        chat.findViewById(R.id.chat_message_send).performClick();
        // The message is counted as sent as a photo only once it carries file info from the
        // upload.
        waitUntil("the photo message with its file", () -> message(chat, "Полка с молоком") != null
                && message(chat, "Полка с молоком").getFileInfo() != null);
        JsonObject sent = supportDialog().getAsJsonArray("messages").get(0).getAsJsonObject();
        assertEquals("photo", sent.get("type").getAsString());

        // A POST with "read" true sends the shop's read mark, which must flip the listed message
        // to read.
        admin("POST", "/stub/support/chat", "{\"phone\":\"" + PHONE + "\",\"read\":true}");
        waitUntil("read by the shop", () -> message(chat, "Полка с молоком").isRead());
    }

    /** History comes in pages of 20: the newest 20 first, the older ones when the list is scrolled to its end. */
    @Test
    public void historyPagesOnScroll() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        signedIn();
        // 21 messages are one more than a page of 20: the first page holds messages 2 to 21,
        // leaving only message 1 for the second page.
        for (int i = 1; i <= 21; i++) {
            admin("POST", "/stub/support/chat", "{\"phone\":\"" + PHONE + "\",\"text\":\"Сообщение " + i + "\"}");
        }
        MainActivity main = launch(MainActivity.class);
        ChatActivity chat = openChat(main, () -> tapContactUs(main));
        waitUntil("the first page", () -> message(chat, "Сообщение 21") != null);
        assertNull(message(chat, "Сообщение 1"));
        assertNotNull(message(chat, "Сообщение 2"));

        RecyclerView list = chat.findViewById(R.id.chat_recycler);
        // Scrolling to the last adapter position reaches the end of the list, which must load the
        // older page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitUntil("the second page", () -> message(chat, "Сообщение 1") != null);
    }

    /** Signs in once the app has read its stored preferences, as a user can only do after the start. */
    private static void signedIn() {
        waitUntil("preferences read", () -> app().getRepositoriesFacade().getPreferencesRepository().getPreferencesEntity() != null);
        signInWithPassword();
    }

    /**
     * Does what opens the chat screen, then starts the screen and, as on a device once the screen
     * has started and what it posted has run, the socket service it binds.
     */
    private ChatActivity openChat(Activity from, Runnable tap) {
        tap.run();
        // The intent the tap started is consumed here and must name ChatActivity before the screen
        // is built from it.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        // setup creates, starts and resumes the screen, and settle runs what it posted, before the
        // service is built.
        mChat = build(ChatActivity.class, next).setup();
        settle();
        // Robolectric does not create services that bindService targets, so the service is built
        // from the intent SocketService.createService makes.
        mSocketService = Robolectric.buildService(SocketService.class, SocketService.createService(app())).create();
        // onBind is called as a real binding would call it; the binder it returns is not used
        // here.
        mSocketService.get().onBind(SocketService.createService(app()));
        return mChat.get();
    }

    private static void tapContactUs(MainActivity main) {
        // The home screen is a RecyclerView of blocks, so the "contact us" view exists only once
        // its block has been laid out.
        RecyclerView layers = main.findViewById(R.id.main_activity_root);
        waitUntil("home layers", () -> layers.getAdapter() != null && layers.getAdapter().getItemCount() > 0);
        for (int i = 0; i < layers.getAdapter().getItemCount(); i++) {
            // Each position is scrolled to and the looper idled so that block is laid out before
            // its children are searched.
            layers.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            for (int c = 0; c < layers.getChildCount(); c++) {
                View view = layers.getChildAt(c).findViewById(R.id.contact_us);
                // Only a shown view is tapped; the search stops at the first one found.
                if (view != null && view.isShown()) {
                    view.performClick();
                    return;
                }
            }
        }
        // Reached when no laid-out block at any position had a shown "contact us" view.
        fail("no \"contact us\" block on the home screen");
    }

    /** The message with this text in the chat's list, or null. */
    private static MessageNotice message(ChatActivity chat, String text) {
        RendererRecyclerAdapter adapter = (RendererRecyclerAdapter) ((RecyclerView) chat.findViewById(R.id.chat_recycler)).getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // List items of other types are skipped; the first chat message whose text equals the
            // argument is returned.
            if (adapter.getItem(i) instanceof ChatRendererView.ChatRendererModel) {
                MessageNotice m = ((ChatRendererView.ChatRendererModel) adapter.getItem(i)).getMessageNotice();
                // Comparing from the argument's side keeps messages with null text from throwing.
                if (text.equals(m.getText())) {
                    return m;
                }
            }
        }
        return null;
    }

    private static JsonObject supportDialog() {
        // The support dialog is looked up by the signed-in user's phone.
        return dialog("/stub/support/chat?phone=" + PHONE);
    }

    private static JsonObject orderDialog(String orderId) {
        return dialog("/stub/orders/" + orderId + "/chat");
    }

    private static JsonObject dialog(String path) {
        try {
            return admin("GET", path, null).getAsJsonObject();
        } catch (IOException e) {
            // The IOException is wrapped in an unchecked error so the lambdas passed to waitUntil
            // can call this.
            throw new AssertionError(e);
        }
    }
}
