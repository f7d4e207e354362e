package ru.zenrivia.store.main;

import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import ru.zenrivia.store.AppTestBase;
import ru.zenrivia.store.R;

public class HomeFeedTest extends AppTestBase {

    @Test
    public void homeShowsTheServersLayers() {
        MainActivity main = launch(MainActivity.class);
        RecyclerView layers = main.findViewById(R.id.main_activity_root);
        waitUntil("home layers", () -> layers.getAdapter() != null && layers.getAdapter().getItemCount() > 0);
        assertTrue(layers.getAdapter().getItemCount() > 0);
    }
}
