package ru.zenrivia.store.address.favorites;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;

import ru.zenrivia.store.AppTestBase;
import ru.zenrivia.store.R;
import ru.zenrivia.store.profile.ProfileActivity;

import shop.tornado.base.api.utils.CollectionsUtils;

public class SelectedStoresTest extends AppTestBase {

    private static final String PHONE = "79990000001";

    /** The profile's "selected stores" row lists the favourite store; its heart removes it. */
    @Test
    public void favouriteStoreListedAndRemoved() throws Exception {
        signIn(PHONE);
        ProfileActivity profile = launch(ProfileActivity.class);
        profile.findViewById(R.id.profile_selected_store).performClick();
        FavoritesAddressActivity stores = follow(profile, FavoritesAddressActivity.class);
        RecyclerView list = stores.findViewById(R.id.shipment_address_recycler);
        waitUntil("favourite store", () -> shows(stores, "Торнадо на Тверской") && list.getChildCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());

        list.getChildAt(0).findViewById(R.id.shipment_address_like).performClick();
        // The screen reloads the stored list and the server's at once and shows whichever comes
        // last, so the stored one may still hold the store until the list is pulled to refresh.
        waitUntil("store removed on the server", () -> favouritesOnServer() == 0);
        waitUntil("stored list renewed", () -> CollectionsUtils.wrapListNonNull(app().getRepositoriesFacade()
                .getAddressesRepository().getLocalShipmentAddresses().blockingGet().getFavorites()).isEmpty());
        SwipeRefreshLayout refresh = stores.findViewById(R.id.shipment_address_refresh);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        waitUntil("emptied list", () -> list.getAdapter().getItemCount() == 0);
    }

    private static int favouritesOnServer() {
        try {
            return admin("GET", "/stub/users?phone=" + PHONE, null).getAsJsonObject()
                    .getAsJsonArray("favorite_stores").size();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
