/*
 * Checks that the open home screen shows an offline toast when the network is lost and shows
 * nothing when the network returns. Loss and return are simulated by changing the shadow
 * ConnectivityManager's active network info and then calling every network callback the app has
 * registered, the way the system would.
 */
package shop.tornado.base.api.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import ru.zenrivia.store.AppTestBase;
import ru.zenrivia.store.main.MainActivity;

public class ConnectivityTest extends AppTestBase {

    /** The open screen tells the user when the network is lost, and says nothing when it is back. */
    @Test
    public void lostNetworkIsToldOnTheOpenScreen() {
        launch(MainActivity.class);
        // Start-up work is allowed to settle before the network state is captured, so its effects
        // don't mix with the loss.
        settle();
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = connectivity.getActiveNetwork();
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // Toasts from start-up are cleared so that only a toast caused by the loss can satisfy the
        // wait.
        ShadowToast.reset();

        // The active info is cleared before the callbacks run, so the app sees no network if it
        // queries the manager inside onLost.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onLost(network);
        }
        waitUntil("the offline toast", () -> ShadowToast.getLatestToast() != null);
        assertEquals("Проверьте подключение к интернету", ShadowToast.getTextOfLatestToast());

        // Cleared again so that the final null check sees only toasts raised by the reconnection.
        ShadowToast.reset();
        shadowOf(connectivity).setActiveNetworkInfo(info);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(network);
        }
        settle();
        assertNull(ShadowToast.getLatestToast());
    }
}
