/*
 * Drives the profile's delivery-address screen. The address row is tapped in the profile, and
 * Robolectric's shadow gives back the intent it started. That intent launches
 * ProfileDeliveryAddressActivity with whatever extras the profile set. The test checks the list,
 * then taps the second row and polls the stub through defaultAddress until that address becomes
 * the default. Last, it checks that add and edit both open DeliveryActivity and that only edit
 * passes the current address.
 */
package ru.zenrivia.store.profile.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;

import org.junit.Test;

import ru.zenrivia.store.AppTestBase;
import ru.zenrivia.store.R;
import ru.zenrivia.store.address.delivery.DeliveryActivity;
import ru.zenrivia.store.profile.ProfileActivity;

public class DeliveryAddressesTest extends AppTestBase {

    private static final String PHONE = "79990000001";

    /** The profile's address row lists the addresses; a tap makes one the default; + opens the map. */
    @Test
    public void addressesListDefaultAndAdd() throws Exception {
        signIn(PHONE);
        ProfileActivity profile = launch(ProfileActivity.class);
        // Waiting for the user's data to render first ensures the address row is populated before
        // it is tapped.
        waitUntil("the profile", () -> shows(profile, "Иван Петров"));
        tap(profile.findViewById(R.id.profile_shipping_address));
        Intent started = shadowOf(profile).getNextStartedActivity();
        ProfileDeliveryAddressActivity addresses = launch(ProfileDeliveryAddressActivity.class, started);
        RecyclerView list = addresses.findViewById(R.id.profile_delivery_addresses);
        // The adapter is null until the list is set up, so it is checked first; the stub user is
        // expected to have two addresses.
        waitUntil("the addresses", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertTrue(shows(addresses, "Москва, ул. Новый Арбат, 10"));
        assertTrue(shows(addresses, "Домофон 42"));

        tap(row(list, 1).findViewById(R.id.profile_delivery_address_text));
        // The default changes through the server, so the stub is polled; position 1, the second
        // row, is expected to have id 1004.
        waitUntil("the new default", () -> "1004".equals(defaultAddress()));

        tap(addresses.findViewById(R.id.profile_delivery_address_add));
        // Add is started for a result and edit is started plainly, so each intent is taken from a
        // different Robolectric queue.
        Intent add = shadowOf(addresses).getNextStartedActivityForResult().intent;
        assertEquals(DeliveryActivity.class.getName(), add.getComponent().getClassName());
        // Add carries no current address, so the map opens for a new one; the edit intent below
        // must carry it.
        assertTrue(!add.hasExtra(DeliveryActivity.CURRENT_DELIVERY_ADDRESS));
        tap(row(list, 0).findViewById(R.id.profile_delivery_address_edit));
        Intent edit = shadowOf(addresses).getNextStartedActivity();
        assertEquals(DeliveryActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.hasExtra(DeliveryActivity.CURRENT_DELIVERY_ADDRESS));
    }

    /**
     * A detached RecyclerView has no bound rows, so it is measured at a fixed exact width and an
     * at-most height, then laid out; findViewHolderForAdapterPosition returns null for a position
     * not laid out, and .itemView would then throw.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1233, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2673, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }


    /**
     * Returns the id of the first address flagged is_default in the stub's user record, or null
     * when none is flagged. Checked exceptions are wrapped in AssertionError so this can be called
     * inside a waitUntil condition.
     */
    private static String defaultAddress() {
        try {
            for (JsonElement e : admin("GET", "/stub/users?phone=" + PHONE, null).getAsJsonObject().getAsJsonArray("address_list")) {
                if (e.getAsJsonObject().get("is_default").getAsBoolean()) {
                    return e.getAsJsonObject().get("id").getAsString();
                }
            }
            return null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
