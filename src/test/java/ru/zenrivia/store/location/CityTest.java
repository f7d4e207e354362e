/*
 * Robolectric tests of choosing the city: on first run by GPS fix or by hand, keeping a chosen
 * city against a fix elsewhere, and changing it from the toolbar or the profile. DeviceLocation
 * helpers grant the location permission, preset a chosen city and post fixes, and its reset runs
 * before and after each test. Results are checked on screen and in the stub server's key-value
 * store through cityIdOnServer, with Kazan stored as city_id 2 and Moscow as 1. A screen started
 * for a result is launched separately, and its result is handed back by the test.
 */
package ru.zenrivia.store.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import ru.zenrivia.store.AppTestBase;
import ru.zenrivia.store.R;
import ru.zenrivia.store.main.MainActivity;
import ru.zenrivia.store.profile.ProfileActivity;

public class CityTest extends AppTestBase {

    /** Location state a process keeps in static fields is left neither to nor by these tests. */
    @Before
    @After
    public void freshProcess() throws Exception {
        DeviceLocation.freshProcess();
    }

    /** On the first run with a GPS fix in Kazan the dialog proposes Kazan; "continue" keeps it. */
    @Test
    public void firstRunDetectsTheCityByLocation() throws Exception {
        DeviceLocation.grant();
        MainActivity main = launch(MainActivity.class);
        // The fix is posted after the main screen has launched, with the current time as its
        // timestamp.
        DeviceLocation.fix(55.79, 49.12, System.currentTimeMillis());
        DialogFragment dialog = awaitCityDialog(main);
        TextView proposed = dialog.getDialog().findViewById(R.id.change_location_dlg_current_city);
        // The proposed city must be both shown and equal to Kazan before continuing.
        waitUntil("nearest city", () -> proposed.isShown() && "Казань".equals(proposed.getText().toString()));

        dialog.getDialog().findViewById(R.id.change_location_dlg_continue).performClick();
        TextView toolbarCity = main.findViewById(R.id.title_city);
        waitUntil("toolbar city", () -> toolbarCity.isShown() && "Казань".equals(toolbarCity.getText().toString()));
        waitUntil("city_id on the server", () -> cityIdOnServer("2"));
    }

    /** The first run without the location permission: the city is chosen by hand; "continue" with none chosen is refused. */
    @Test
    public void firstRunCityChosenByHand() throws Exception {
        MainActivity main = launch(MainActivity.class);
        DialogFragment dialog = awaitCityDialog(main);
        View root = dialog.getDialog().getWindow().getDecorView();
        waitUntil("permission request", () -> findText(root, "Разрешите доступ к геопозиции") != null);
        // Declining the permission must switch the dialog to its list of cities.
        root.findViewById(R.id.change_location_dlg_negative).performClick();
        RecyclerView cities = root.findViewById(R.id.change_location_dlg_cities);
        waitUntil("city list", () -> cities.isShown() && findText(cities, "Москва") != null);

        // Continuing before any city is picked must be refused with a toast.
        root.findViewById(R.id.change_location_dlg_continue).performClick();
        waitUntil("refusal", () -> "Выберите город".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        findText(cities, "Москва").performClick();
        // Settling applies the picked city before "continue" is pressed.
        settle();
        root.findViewById(R.id.change_location_dlg_continue).performClick();
        TextView toolbarCity = main.findViewById(R.id.title_city);
        waitUntil("toolbar city", () -> toolbarCity.isShown() && "Москва".equals(toolbarCity.getText().toString()));
        waitUntil("city_id on the server", () -> cityIdOnServer("1"));
        // a city chosen by hand is the user's, so a later fix elsewhere doesn't ask again
        assertEquals(Boolean.TRUE, app().getRepositoriesFacade().getPreferencesRepository().getPreferencesEntity().isUserChangeCity());
    }

    /** A city the user has chosen stays when a fix comes from another city: no city dialog. */
    @Test
    public void chosenCityKeptAgainstTheLocation() throws Exception {
        DeviceLocation.chosenCity("1");
        DeviceLocation.grant();
        MainActivity main = launch(MainActivity.class);
        TextView toolbarCity = main.findViewById(R.id.title_city);
        waitUntil("toolbar city", () -> toolbarCity.isShown() && "Москва".equals(toolbarCity.getText().toString()));

        DeviceLocation.fix(55.79, 49.12, System.currentTimeMillis());
        settle();
        // No fragment under the dialog's tag means the fix did not ask to change the city.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("ChangeLocationDialogTag"));
        assertEquals("Москва", toolbarCity.getText().toString());
    }

    /** The toolbar city opens the city screen; the chosen city comes back to the home screen. */
    @Test
    public void toolbarCityChangedOnTheCityScreen() throws Exception {
        DeviceLocation.chosenCity("1");
        MainActivity main = launch(MainActivity.class);
        TextView toolbarCity = main.findViewById(R.id.title_city);
        waitUntil("toolbar city", () -> toolbarCity.isShown() && "Москва".equals(toolbarCity.getText().toString()));

        toolbarCity.performClick();
        // The toolbar city must start the city screen for a result with the screen's request code.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ChangeLocationActivity.CHANGE_LOCATION_REQUEST_CODE, request.requestCode);
        ChangeLocationActivity screen = launch(ChangeLocationActivity.class, request.intent);
        chooseCity(screen, "Казань");

        // Robolectric does not pass results between activities, so the city screen's result code
        // and intent are handed to the main screen here.
        shadowOf(main).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        waitUntil("toolbar city", () -> "Казань".equals(toolbarCity.getText().toString()));
        waitUntil("city_id on the server", () -> cityIdOnServer("2"));
        assertEquals(Boolean.TRUE, app().getRepositoriesFacade().getPreferencesRepository().getPreferencesEntity().isUserChangeCity());
    }

    /** The profile's city row shows the current city and opens the city screen. */
    @Test
    public void profileCityRow() throws Exception {
        signIn("79990000001");
        // The controller is kept so the profile can be paused and resumed around the city screen.
        ActivityController<ProfileActivity> controller = build(ProfileActivity.class).setup();
        ProfileActivity profile = controller.get();
        TextView row = profile.findViewById(R.id.profile_city);
        // "Не определено" is the row's text while no city is set.
        waitUntil("city row", () -> "Не определено".equals(row.getText().toString()));

        row.performClick();
        ShadowActivity.IntentForResult request = shadowOf(profile).getNextStartedActivityForResult();
        assertNotNull(request);
        // No result is handed back in this test; the row must show the new city after the profile
        // resumes.
        controller.pause();
        ChangeLocationActivity screen = launch(ChangeLocationActivity.class, request.intent);
        chooseCity(screen, "Москва");
        controller.resume();
        waitUntil("city row", () -> "Москва".equals(row.getText().toString()));
    }

    private static void chooseCity(ChangeLocationActivity screen, String name) {
        RecyclerView cities = screen.findViewById(R.id.change_location_cities);
        waitUntil("city list", () -> findText(cities, name) != null);
        findText(cities, name).performClick();
        // Picking a city must finish the screen once the choice is saved, with RESULT_OK.
        waitUntil("city saved", screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    private static DialogFragment awaitCityDialog(MainActivity main) {
        // Both the fragment and its Dialog must exist, because the fragment can be found before
        // its dialog has been created.
        waitUntil("city dialog", () -> main.getSupportFragmentManager().findFragmentByTag("ChangeLocationDialogTag") != null
                && ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ChangeLocationDialogTag")).getDialog() != null);
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ChangeLocationDialogTag");
    }

    private static boolean cityIdOnServer(String cityId) {
        try {
            // The key-value response is matched as text: it passes when the quoted id appears
            // anywhere in it.
            return admin("GET", "/stub/kv?param=city_id", null).toString().contains("\"" + cityId + "\"");
        } catch (java.io.IOException e) {
            // The IOException is wrapped so the method can be called from waitUntil's lambdas.
            throw new AssertionError(e);
        }
    }
}
