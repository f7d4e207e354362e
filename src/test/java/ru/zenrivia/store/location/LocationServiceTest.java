/*
 * Checks under Robolectric that one GPS fix, sent after the location prompt is allowed, reorders
 * the pickup-store list by distance and also reaches a favourites screen opened afterwards.
 * DeviceLocation answers the prompt and simulates the fix, and its static location state is
 * cleared before and after the test so no listener carries over between tests.
 */
package ru.zenrivia.store.location;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ru.zenrivia.store.AppTestBase;
import ru.zenrivia.store.R;
import ru.zenrivia.store.address.favorites.FavoritesAddressActivity;
import ru.zenrivia.store.address.shipment.ShipmentAddressActivity;

public class LocationServiceTest extends AppTestBase {

    /** Location state a process keeps in static fields is left neither to nor by these tests. */
    @Before
    @After
    public void freshProcess() throws Exception {
        DeviceLocation.freshProcess();
    }

    /**
     * Once the permission is allowed, one fix orders the pickup stores by distance; the same
     * fix reaches the next screen that listens for the user's location.
     */
    @Test
    public void fixReachesTheScreens() throws Exception {
        signIn("79990000001");
        ShipmentAddressActivity picker = launch(ShipmentAddressActivity.class,
                new Intent(app(), ShipmentAddressActivity.class));
        // Takes the DexterActivity intent that the picker started, so this call must come after
        // the launch; it fails if no prompt was opened.
        DeviceLocation.answerPrompt(true);
        RecyclerView list = picker.findViewById(R.id.shipment_address_recycler);
        // Waiting for all six stores first means the order check below sees a reordering by
        // distance, not a list that is still filling.
        waitUntil("stores", () -> list.getAdapter().getItemCount() == 6);

        DeviceLocation.fix(55.6510, 37.7430, System.currentTimeMillis());
        waitUntil("nearest store first", () -> list.getChildCount() > 3
                && "Торнадо в Марьино".equals(name(list, 3)) && distance(list, 3).endsWith(" м"));
        assertEquals("Торнадо на Тверской", name(list, 1));

        // No new fix is sent here, so any distance this screen shows comes from the fix already
        // delivered.
        FavoritesAddressActivity favourites = launch(FavoritesAddressActivity.class);
        RecyclerView stores = favourites.findViewById(R.id.shipment_address_recycler);
        waitUntil("favourite with distance", () -> stores.getChildCount() == 1 && distance(stores, 0).endsWith(" км"));
        assertEquals("15,2 км", distance(stores, 0));
    }

    private static String name(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.shipment_address_name)).getText().toString();
    }

    private static String distance(RecyclerView list, int row) {
        TextView view = list.getChildAt(row).findViewById(R.id.shipment_address_distance);
        // Returning an empty string for a row without a distance view lets the endsWith polls keep
        // waiting instead of throwing.
        return view == null ? "" : view.getText().toString();
    }
}
