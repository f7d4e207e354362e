/*
 * Checks that the placeholder screen, started from the home screen through its static start method
 * with a section's string resource, takes that string both as its window title and as text on the
 * screen.
 */
package ru.zenrivia.store.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import ru.zenrivia.store.AppTestBase;
import ru.zenrivia.store.R;
import ru.zenrivia.store.main.MainActivity;

public class NavigationImplTest extends AppTestBase {

    /** The placeholder screen of a section shows the section's name as its title. */
    @Test
    public void placeholderShowsItsSection() {
        MainActivity main = launch(MainActivity.class);
        NavigationImplActivity.start(main, R.string.navigation_profile);
        NavigationImplActivity section = follow(main, NavigationImplActivity.class);
        assertEquals("Профиль", section.getTitle().toString());
        assertTrue(shows(section, "Профиль"));
    }
}
