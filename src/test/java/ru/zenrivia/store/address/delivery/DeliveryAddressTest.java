/*
 * Drives the profile's delivery-address screens against the stub server. A signed-in user with a
 * chosen city adds an address picked from the map screen's suggestions, edits it and then deletes
 * it. Each step taps a view, waits for the DeliveryActivity that tap starts, and passes that
 * activity's result back to the address list by hand, because Robolectric does not deliver
 * activity results on its own. What was saved is checked on the server's copy of the user, read
 * through admin. The helpers row, next and returnResult carry out that tap, follow and return
 * cycle.
 */
package ru.zenrivia.store.address.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import ru.zenrivia.store.AppTestBase;
import ru.zenrivia.store.R;
import ru.zenrivia.store.api.RepositoriesFacade;
import ru.zenrivia.store.profile.delivery.ProfileDeliveryAddressActivity;

import shop.tornado.base.api.entities.pojo.location.City;

public class DeliveryAddressTest extends AppTestBase {

    /**
     * The phone used to sign in, and also the key for fetching the same user from the stub
     * server's admin endpoint. That user is expected to start with two addresses.
     */
    private static final String PHONE = "79990000001";

    /**
     * A Moscow user's new address found by typed text and picked from the suggestions, then
     * edited (an emptied address line is refused), then deleted.
     */
    @Test
    public void addEditDeleteAddress() throws Exception {
        signIn(PHONE);
        // Saved before the address screens launch, so they start with Moscow as the user's city;
        // the saved address's city field is checked against it later.
        chooseCity("Москва");
        ProfileDeliveryAddressActivity addresses = launch(ProfileDeliveryAddressActivity.class);
        RecyclerView list = addresses.findViewById(R.id.profile_delivery_addresses);
        // The list loads from the server asynchronously, so its count is polled rather than
        // asserted at once.
        waitUntil("the addresses", () -> list.getAdapter().getItemCount() == 2);

        tap(addresses.findViewById(R.id.profile_delivery_address_add));
        // The add button starts DeliveryActivity. next waits for that start and then builds the
        // activity from the recorded intent.
        DeliveryActivity map = next(addresses, DeliveryActivity.class);
        settle();
        ((EditText) map.findViewById(R.id.add_delivery_address)).setText("Тверская 18");
        RecyclerView suggestions = map.findViewById(R.id.add_delivery_address_recycler);
        // Suggestions arrive only after the typed text has been searched. The list must be both
        // shown and non-empty so that the tap below lands on a real row.
        waitUntil("the suggestions", () -> suggestions.isShown() && suggestions.getAdapter().getItemCount() > 0);
        assertTrue(shows(map, "улица Тверская, 18"));
        // Picking the first suggestion fills in the address and coordinates that the saved row is
        // later checked against.
        tap(row(suggestions, 0));
        ((EditText) map.findViewById(R.id.add_delivery_flat)).setText("12");
        ((EditText) map.findViewById(R.id.add_delivery_comment)).setText("Код 12К");
        settle();
        tap(map.findViewById(R.id.add_delivery_create));
        // The screen finishes itself once the save succeeds, so waiting for that means the server
        // call is done.
        waitUntil("saved", map::isFinishing);
        // The result the map screen set is handed back to the list screen; only after this is the
        // list expected to show a third row.
        returnResult(addresses, map);
        waitUntil("three addresses", () -> list.getAdapter().getItemCount() == 3);
        // Index 2 is the new address, after the user's first two. Its fields come from the
        // server's copy, not from the screen.
        JsonObject added = addresses().get(2).getAsJsonObject();
        assertEquals("12", added.get("flat").getAsString());
        // The latitude is compared within 1e-5, so small floating-point rounding of the stored
        // value does not fail the check.
        assertEquals(55.76550, added.get("lat").getAsDouble(), 1e-5);
        assertEquals("Москва, улица Тверская, 18", added.get("address").getAsString());
        assertEquals("Москва", added.get("city").getAsString());
        assertTrue(shows(addresses, "Москва, улица Тверская, 18"));

        // The edit button sits inside the third row, so row lays the list out first to get that
        // row's view holder.
        tap(row(list, 2).findViewById(R.id.profile_delivery_address_edit));
        DeliveryActivity edit = next(addresses, DeliveryActivity.class);
        EditText address = edit.findViewById(R.id.add_delivery_address);
        // The edit screen should prefill the field with the server's original_address, not with
        // the composed address that includes the city.
        assertEquals(added.get("original_address").getAsString(), address.getText().toString());
        address.setText("");
        // Saving with an emptied address is refused with a toast and the screen stays open, so the
        // same activity is reused below.
        tap(edit.findViewById(R.id.add_delivery_create));
        assertEquals("Укажите адрес доставки", ShadowToast.getTextOfLatestToast());
        address.setText(added.get("original_address").getAsString());
        ((EditText) edit.findViewById(R.id.add_delivery_flat)).setText("14");
        tap(edit.findViewById(R.id.add_delivery_create));
        waitUntil("updated", edit::isFinishing);
        returnResult(addresses, edit);
        // Only the flat changed, so the wait is on the server's value rather than on the row
        // count, which stays at three.
        waitUntil("the new flat", () -> "14".equals(addresses().get(2).getAsJsonObject().get("flat").getAsString()));

        tap(row(list, 2).findViewById(R.id.profile_delivery_address_edit));
        DeliveryActivity delete = next(addresses, DeliveryActivity.class);
        // Delete lives on the same edit screen, reached again through the third row.
        tap(delete.findViewById(R.id.add_delivery_delete));
        waitUntil("deleted", delete::isFinishing);
        returnResult(addresses, delete);
        waitUntil("two addresses", () -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, addresses().size());
        // The address text must be gone from the list screen too, not only from the server.
        assertFalse(shows(addresses, added.get("address").getAsString()));
    }

    /**
     * Measures the list with an exact width of 1233 and a height of at most 2673, then lays it out
     * so its rows get bound. Without a layout, findViewHolderForAdapterPosition returns null and
     * reading itemView throws.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1233, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2673, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }


    /**
     * Waits until from has started another activity, then lets follow build it as the expected
     * class.
     */
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        waitUntil(expected.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        return follow(from, expected);
    }

    private static void returnResult(Activity caller, Activity closed) {
        // Feeds the closed activity's result code and data into the caller's onActivityResult,
        // matched by the intent that started it.
        shadowOf(caller).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
    }

    private static JsonArray addresses() {
        try {
            // Reads the user's address_list from the stub server by phone. IOException becomes
            // AssertionError so the method can be called inside waitUntil's lambdas.
            return admin("GET", "/stub/users?phone=" + PHONE, null).getAsJsonObject().getAsJsonArray("address_list");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The city the user chose on this device before (the home screen asks for it once). */
    private static void chooseCity(String name) {
        RepositoriesFacade facade = app().getRepositoriesFacade();
        // Loads the cities and blocks for them. Each city whose name matches is stored as the
        // nearest city, with the flag marking it as the user's own choice.
        for (City city : facade.getCityRepository().getCities().blockingGet()) {
            if (name.equals(city.getName())) {
                facade.getPreferencesRepository().savePreferences(preferences -> {
                    preferences.setNearestCity(city);
                    preferences.setIsUserChangeCity(true);
                    return preferences;
                }).blockingGet();
            }
        }
    }
}
