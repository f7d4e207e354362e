package ru.zenrivia.store.order;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import ru.zenrivia.store.AppTestBase;
import ru.zenrivia.store.api.RepositoriesFacade;
import ru.zenrivia.store.api.database.entities.CartEntity;
import ru.zenrivia.store.api.entities.request.AuthRequest;
import ru.zenrivia.store.api.entities.request.OrderRequest;
import ru.zenrivia.store.order.details.OrderDetailsActivity;

import shop.tornado.base.notifications.PushService;
import shop.tornado.base.api.entities.pojo.order.TimeInterval;

/**
 * Orders of the tests are placed as the checkout places them: the product goes into the server
 * cart and the order is created through the app's own repositories, on the first free slot the
 * server's work calendar offers; statuses are then moved by the server's admin route.
 */
public abstract class OrderTestBase extends AppTestBase {

    protected static final String PHONE = "79990000001";

    /**
     * Signs in a seed user with its SMS code. The token is saved into the stored preferences,
     * which the app loads in the background at start: they are awaited first.
     */
    protected static void signInAs(String phone) throws IOException {
        awaitPreferences();
        signIn(phone);
    }

    /**
     * Signs in the seed user 79990000001 (cards 1001/1002, car 1005) with its password through
     * the app's AuthRepository.
     */
    protected static void signInWithPassword() {
        awaitPreferences();
        AuthRequest request = new AuthRequest();
        request.mPhone = PHONE;
        request.mPassword = "secret1";
        app().getRepositoriesFacade().getAuthRepository().getAuthToken(request).blockingGet();
    }

    private static void awaitPreferences() {
        waitUntil("preferences", () -> app().getRepositoriesFacade().getPreferencesRepository().getPreferencesEntity() != null);
    }

    /** A pickup order (store 101) of milk 1001, paid after assembly with the default card 1001. */
    protected static String placePickupOrder() {
        return placePickupOrder("1001", null);
    }

    /**
     * A pickup order (store 101) of milk 1001 held on the given card; with an autopay limit the
     * server charges it when assembled (J) and it moves on to G by itself.
     */
    protected static String placePickupOrder(String cardId, BigDecimal autoPostPay) {
        RepositoriesFacade f = app().getRepositoriesFacade();
        addToCart("1001");
        String[] slot = firstSlot(f.getWorkCalendarRepository().getPickupWorkCalendar("pickup", "101").blockingGet());
        return String.valueOf(f.getOrderRepository().createOrderForPickup(OrderRequest.getOrderRequestForPickup("101",
                slot[0], slot[1], cardId, autoPostPay, BigDecimal.ZERO, null)).blockingGet().getId());
    }

    /** A pickup order paid by its autopay and ready for pickup (G). */
    protected static String placeReadyOrder() throws IOException {
        String id = placePickupOrder("1001", new BigDecimal(1000));
        moveTo(id, "P", "J");
        return id;
    }

    /** A delivery order to the seed address 1003 with autopay, which the server charges when assembled. */
    protected static String placeDeliveryOrder() {
        RepositoriesFacade f = app().getRepositoriesFacade();
        addToCart("1001");
        String[] slot = firstSlot(f.getWorkCalendarRepository().getDeliveryWorkCalendar("delivery", "1003").blockingGet());
        return String.valueOf(f.getOrderRepository().createOrderForPickup(OrderRequest.getOrderRequestForDelivery("1003",
                slot[0], slot[1], "1001", new BigDecimal(1000), BigDecimal.ZERO, null)).blockingGet().getId());
    }

    private static void addToCart(String productId) {
        CartEntity entity = new CartEntity();
        entity.setProductId(productId);
        entity.setAmount(BigDecimal.ONE);
        app().getRepositoriesFacade().getShoppingCartRemoteRepository().addInCart(Collections.singletonList(entity)).blockingGet();
    }

    private static String[] firstSlot(Map<String, List<TimeInterval>> calendar) {
        for (Map.Entry<String, List<TimeInterval>> day : new TreeMap<>(calendar).entrySet()) {
            for (TimeInterval interval : day.getValue()) {
                if (!interval.isDisable()) return new String[]{day.getKey(), interval.getFrom()};
            }
        }
        throw new AssertionError("no free slot");
    }

    /** Moves the order through the given statuses with the server's admin route. */
    protected static void moveTo(String orderId, String... statuses) throws IOException {
        for (String status : statuses) {
            admin("POST", "/stub/orders/" + orderId + "/status", "{\"status\":\"" + status + "\"}");
        }
    }

    /** Opens the order screen with the intent its callers (lists, pay screen) build. */
    protected static OrderDetailsActivity openDetails(String orderId) {
        return launch(OrderDetailsActivity.class, OrderDetailsActivity.createIntent(app(), null, orderId, null, false, false, false));
    }

    /** A tap: the click and what it posts on the main thread. */
    protected static void tap(View view) {
        assertTrue("tapped a hidden view", view.isShown());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the screen, laid out as on the phone, shows the text. */
    protected static void waitShown(Activity activity, String text) {
        waitUntil("\"" + text + "\" on " + activity.getClass().getSimpleName(), () -> {
            layout(activity);
            return shows(activity, text);
        });
    }

    /** Measures and lays the screen out, so lists bind their rows. */
    protected static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1233, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2673, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1233, 2673);
    }

    /** Taps a row of a list, scrolled to it and laid out first as the screen would. */
    protected static void tapItem(RecyclerView list, int position) {
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.scrollToPosition(position);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, list.getMeasuredHeight());
        }
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A data push from the shop's server, delivered to the app's messaging service. */
    protected static void push(String orderId, String notice, String text) {
        Map<String, String> data = new HashMap<>();
        data.put("notice", notice);
        data.put("order_id", orderId);
        data.put("title", "Заказ № " + orderId);
        data.put("body", text);
        Robolectric.buildService(PushService.class).create().get()
                .onMessageReceived(new RemoteMessage.Builder("shop@push").setData(data).build());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static JsonObject serverOrder(String orderId) throws IOException {
        return admin("GET", "/stub/orders/" + orderId, null).getAsJsonObject();
    }

    protected static String status(String orderId) throws IOException {
        return serverOrder(orderId).getAsJsonObject("status").get("type").getAsString();
    }
}
