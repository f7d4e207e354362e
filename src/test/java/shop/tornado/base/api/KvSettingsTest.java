package shop.tornado.base.api;

import static org.junit.Assert.assertFalse;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;


import org.junit.Test;
import org.robolectric.annotation.experimental.LazyApplication;


import ru.zenrivia.store.AppTestBase;
import ru.zenrivia.store.R;
import ru.zenrivia.store.search.result.SearchResultActivity;

import shop.tornado.base.api.settings.KvConfigProvider;

public class KvSettingsTest extends AppTestBase {

    /**
     * The app config the shop's server holds at the app's start rules the screens: with the
     * search sort switched off there, search results show no sort bar.
     */
    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON)
    public void serverConfigSwitchesTheSearchSortOff() throws Exception {
        admin("POST", "/stub/kv", "{\"param\":\"android_search_sort\",\"value\":\"false\"}");
        app();
        waitUntil("the shop's config", () -> !KvConfigProvider.getInstance().getBoolean("android_search_sort", true));

        SearchResultActivity results = launch(SearchResultActivity.class,
                new Intent(app(), SearchResultActivity.class).putExtra("EXTRA_SEARCH_QUERY", "молоко"));
        RecyclerView products = results.findViewById(R.id.search_result_recycler);
        waitUntil("search results", () -> products.getAdapter() != null && products.getAdapter().getItemCount() > 0);
        assertFalse(results.findViewById(R.id.search_result_sort).isShown());
    }
}
