/*
 * Checks that a chat message the shop stub posts into an active order makes that order's row in
 * the profile show an unread mark. The test signs in and seeds a pickup order with
 * placePickupOrder. That method makes each REST call through api, so every request shares the
 * token from the stub login. The message is then posted through the admin stub before the profile
 * launches. The test waits for the order row and its mark, then reads the stub's unread count.
 */
package ru.zenrivia.store.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import ru.zenrivia.store.AppTestBase;
import ru.zenrivia.store.R;

public class ProfileUnreadTest extends AppTestBase {

    /**
     * The same phone signs the app in and gets the REST token in placePickupOrder, so the seeded
     * order belongs to the signed-in user.
     */
    private static final String PHONE = "79990000001";

    /** A shop message in an active order's chat marks that order in the profile. */
    @Test
    public void unreadChatMarksTheActiveOrder() throws Exception {
        signIn(PHONE);
        String orderId = placePickupOrder();
        // Posted before ProfileActivity is launched, so the profile's first load of active orders
        // can already see the message.
        admin("POST", "/stub/orders/" + orderId + "/chat", "{\"text\":\"Заказ собирают, замена молока?\"}");

        ProfileActivity profile = launch(ProfileActivity.class);
        RecyclerView orders = profile.findViewById(R.id.profile_active_orders_recycler);
        // Both counts are needed: the adapter count shows the data arrived, and the child count
        // shows the row was laid out, which getChildAt(0) below depends on.
        waitUntil("active order", () -> orders.getAdapter().getItemCount() == 1 && orders.getChildCount() == 1);
        View mark = orders.getChildAt(0).findViewById(R.id.order_unread_message);
        waitUntil("unread mark", () -> mark.getVisibility() == View.VISIBLE);
        // The stub still counts one unread message after the mark is shown, so showing the mark
        // alone does not consume it.
        assertEquals(1, admin("GET", "/stub/orders/" + orderId + "/chat", null).getAsJsonObject().get("unread").getAsInt());
    }

    /** Seeds an active pickup order of the user in store 101 through the shop's REST API. */
    private static String placePickupOrder() throws IOException {
        // The token from the stub login is sent as Api-Auth-Token on every REST call below.
        String token = admin("POST", "/stub/login", "{\"phone\":\"" + PHONE + "\"}").getAsJsonObject().get("token").getAsString();
        api("POST", "/api/5.0/cart", "{\"products\":{\"1001\":{\"amount\":1}}}", token);
        JsonObject calendar = api("GET", "/api/5.0/work_calendar?type=pickup&store_id=101", null, token).getAsJsonObject();
        // Gson's JsonObject keeps insertion order, so this takes the first slot, in the calendar's
        // own order, whose disabled flag is false; if every slot of the first day is disabled, the
        // search moves on to the next day.
        for (Map.Entry<String, JsonElement> day : calendar.entrySet()) {
            for (JsonElement slot : day.getValue().getAsJsonArray()) {
                if (!slot.getAsJsonObject().get("disabled").getAsBoolean()) {
                    String body = "{\"shipping_id\":11,\"pickup_store\":\"101\",\"card_id\":\"1001\",\"date\":\"" + day.getKey()
                            + "\",\"time\":\"" + slot.getAsJsonObject().get("from").getAsString() + "\"}";
                    return api("POST", "/api/5.0/orders", body, token).getAsJsonObject().get("order_id").getAsString();
                }
            }
        }
        // Reached only when the calendar has no days or every slot of every day is disabled.
        throw new AssertionError("no free pickup slot");
    }

    /**
     * Sends one request to the store.host system property plus path; a null body means nothing is
     * written and no Content-Type is set, which is how the GET calls work. On any status other
     * than 200, including other 2xx codes, the error stream is read so the assertion message
     * carries the server's reply before the test fails.
     */
    private static JsonElement api(String method, String path, String body, String token) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("store.host") + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Api-Auth-Token", token);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // getResponseCode sends the request, so it must come after the body has been written and
        // closed.
        boolean ok = c.getResponseCode() == 200;
        try (InputStream in = ok ? c.getInputStream() : c.getErrorStream()) {
            in.transferTo(bytes);
        }
        assertTrue(method + " " + path + ": " + bytes.toString(StandardCharsets.UTF_8), ok);
        return JsonParser.parseString(bytes.toString(StandardCharsets.UTF_8));
    }
}
