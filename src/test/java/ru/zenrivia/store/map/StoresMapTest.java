/*
 * Walks from the home screen to the stores map and through one store's card. A chosen city is
 * stored first so that home opens without the city dialog. The map row is found by scrolling the
 * home layers, the location prompt is allowed, and the MapKit camera is moved onto a store and its
 * centre tapped until the card appears. The card's heart is then checked on the stub server, and
 * back closes the card before the map.
 */
package ru.zenrivia.store.map;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.map.CameraPosition;
import com.yandex.mapkit.mapview.MapView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.time.Duration;

import ru.zenrivia.store.AppTestBase;
import ru.zenrivia.store.R;
import ru.zenrivia.store.location.DeviceLocation;
import ru.zenrivia.store.main.MainActivity;

public class StoresMapTest extends AppTestBase {

    /**
     * One phone number is used for signIn and for the favourites lookup, so the server is queried
     * for the signed-in user.
     */
    private static final String PHONE = "79990000001";

    /** Location state a process keeps in static fields is left neither to nor by these tests. */
    @Before
    @After
    public void freshProcess() throws Exception {
        DeviceLocation.freshProcess();
    }

    /**
     * The home menu's store map shows the city's stores; a tap on a store's mark opens its
     * card, whose heart makes it a favourite; back closes the card, then the map.
     */
    @Test
    public void storeCardFromTheHomeMap() throws Exception {
        signIn(PHONE);
        DeviceLocation.chosenCity("1");
        MainActivity main = launch(MainActivity.class);
        RecyclerView layers = main.findViewById(R.id.main_activity_root);
        waitUntil("home layers", () -> layers.getAdapter() != null && layers.getAdapter().getItemCount() > 0);
        TextView mapItem = null;
        // Scrolls to each layer in turn and settles it, since only laid-out rows can be found in
        // the view tree; the loop stops at the first match.
        for (int i = 0; mapItem == null && i < layers.getAdapter().getItemCount(); i++) {
            layers.scrollToPosition(i);
            settle();
            mapItem = findText(layers, "Магазины на карте");
        }
        assertTrue("no store map item on the home screen", mapItem != null);
        clickRow(mapItem);
        StoresMapActivity map = follow(main, StoresMapActivity.class);
        DeviceLocation.answerPrompt(true);

        MapView mapView = map.findViewById(R.id.shipment_map);
        TextView name = map.findViewById(R.id.shipment_address_name);
        waitUntil("store card", () -> {
            // The camera move and the tap repeat on every poll, so a tap made before the map or
            // its marks were ready is tried again.
            mapView.getMap().move(new CameraPosition(new Point(55.6990, 37.5630), 16f, 0f, 0f));
            tapCentre(mapView);
            return name.isShown() && "Торнадо на Ленинском".equals(name.getText().toString());
        });
        assertTrue(shows(map, "Москва, Ленинский пр-т, 70"));

        map.findViewById(R.id.shipment_address_like).performClick();
        waitUntil("favourite on the server", () -> favourites().contains("102"));

        BottomSheetBehavior<View> card = BottomSheetBehavior.from(map.findViewById(R.id.map_bottom_sheet));
        // The first back only hides the card's bottom sheet, and the second finishes the screen.
        map.onBackPressed();
        waitUntil("card closed", () -> card.getState() == BottomSheetBehavior.STATE_HIDDEN);
        assertFalse(map.isFinishing());
        map.onBackPressed();
        assertTrue(map.isFinishing());
    }

    /** A menu row handles taps on itself or on its parent row. */
    private static void clickRow(View view) {
        // Climbs from the text view to the nearest ancestor with a click listener; if there is
        // none, the topmost View parent is clicked.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static void tapCentre(View view) {
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling past the double-tap timeout lets a gesture detector that waits to rule out a
        // second tap report this single one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 50));
    }

    private static String favourites() {
        try {
            return admin("GET", "/stub/users?phone=" + PHONE, null).getAsJsonObject().get("favorite_stores").toString();
        } catch (java.io.IOException e) {
            // Wraps the checked IOException so that favourites can be called inside a waitUntil
            // lambda.
            throw new AssertionError(e);
        }
    }
}
