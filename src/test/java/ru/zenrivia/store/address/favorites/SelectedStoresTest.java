package ru.zenrivia.store.address.favorites;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import ru.zenrivia.store.AppTestBase;
import ru.zenrivia.store.R;
import ru.zenrivia.store.profile.ProfileActivity;

public class SelectedStoresTest extends AppTestBase {

    private static final String PHONE = "79990000001";

    /** I11: the profile's "selected stores" row lists the favourite store; its heart removes it. */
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
        waitUntil("emptied list", () -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, admin("GET", "/stub/users?phone=" + PHONE, null).getAsJsonObject()
                .getAsJsonArray("favorite_stores").size());
    }
}
