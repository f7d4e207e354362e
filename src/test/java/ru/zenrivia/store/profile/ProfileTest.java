/*
 * Signs in one fixed stub user, opens the profile tab from the home screen, and exercises it end
 * to end: the shown details, the edit screen, the cars list and the bank cards list. Server state
 * is read back for that phone through the stub admin endpoint and compared with what the screens
 * show. Screens opened by a tap are reached with next, which waits for the started activity and
 * then follows it. Results travel back through returnResult, which hands each closed screen's
 * result to its caller by hand. List rows are read through item, which lays the list out first so
 * the row views exist.
 */
package ru.zenrivia.store.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import ru.zenrivia.store.AppTestBase;
import ru.zenrivia.store.R;
import ru.zenrivia.store.main.MainActivity;
import ru.zenrivia.store.order.details.pay.PayBottomSheetDialog;
import ru.zenrivia.store.profile.car.AddCarActivity;
import ru.zenrivia.store.profile.card.BankCardActivity;
import ru.zenrivia.store.profile.card.BankCardURLActivity;
import ru.zenrivia.store.profile.edit.ProfileEditActivity;

/**
 * The profile tab of a signed-in user: what it shows, editing the profile, the cars and the bank
 * cards carousels.
 */
public class ProfileTest extends AppTestBase {

    /**
     * Both openProfile and user key on this phone, so every test signs in as, and reads back, the
     * same stub user.
     */
    private static final String PHONE = "79990000001";

    /** The profile tab shows the user, the bonus balance and level, the cards, the car and the city row. */
    @Test
    public void profileTabShowsTheUser() throws Exception {
        ProfileActivity profile = openProfile();
        assertTrue(shows(profile, "ivan@example.com"));
        assertTrue(shows(profile, "650"));
        waitUntil("the level", () -> shows(profile, "Золото"));
        assertTrue(shows(profile, "4.7"));
        // The bank cards test shows the adapter count running one above the server's card_list
        // size: 3 items for 2 cards, then 2 for 1.
        waitUntil("the cards", () -> cards(profile).getAdapter().getItemCount() == 3);
        assertTrue(shows(profile, "**** 1111"));
        waitUntil("the car", () -> shows(profile, "А123ВС"));
        // No city was chosen on this device yet.
        waitUntil("the city", () -> shows(profile, "Не определено"));
        // For this signed-in user the registration entry must stay hidden.
        assertFalse(profile.findViewById(R.id.profile_registration).isShown());
    }

    /**
     * The birthday shows as typed; edit the name and email and pick a photo from the gallery; a
     * password without its repeat is refused; the profile reloads.
     */
    @Test
    public void editProfile() throws Exception {
        ProfileActivity profile = openProfile();
        tap(profile.findViewById(R.id.profile_edit));
        ProfileEditActivity edit = next(profile, ProfileEditActivity.class);
        EditText firstName = edit.findViewById(R.id.profile_edit_firstname);
        // The edit screen fills in the current values later, so the first name is polled before
        // anything is typed over it.
        waitUntil("the current values", () -> "Иван".equals(firstName.getText().toString()));
        assertTrue(((RadioButton) edit.findViewById(R.id.profile_edit_man)).isChecked());
        assertEquals("01.05.1990", ((EditText) edit.findViewById(R.id.profile_edit_birthday)).getText().toString());

        firstName.setText("Пётр");
        ((EditText) edit.findViewById(R.id.profile_edit_email)).setText("petr@example.ru");
        ((EditText) edit.findViewById(R.id.profile_edit_password)).setText("secret9");
        // The password is set without its repeat, so the save is refused with a toast and the
        // screen stays open.
        tap(edit.findViewById(R.id.profile_edit_save));
        assertEquals("Повторите новый пароль", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        ((EditText) edit.findViewById(R.id.profile_edit_password)).setText("");
        // The password is cleared first so the next save can pass. The photo dialog's negative
        // button is taken as the gallery choice, which starts an activity for a result.
        tap(edit.findViewById(R.id.profile_edit_create_photo));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        Intent gallery = shadowOf(edit).getNextStartedActivityForResult().intent;
        // A real 64 by 48 JPEG is written to the cache dir so the screen has an image to read. The
        // server later reports it as image/jpeg.
        File photo = new File(edit.getCacheDir(), "picked.jpg");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // The gallery's answer is made by hand, returning the file's URI as the result data.
        shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        tap(edit.findViewById(R.id.profile_edit_save));
        waitUntil("saved", edit::isFinishing);
        returnResult(profile, edit);
        waitUntil("the new name", () -> shows(profile, "Пётр Петров"));
        JsonObject user = user();
        assertEquals("Пётр", user.get("firstname").getAsString());
        assertEquals("petr@example.ru", user.get("email").getAsString());
        // The birthday was never touched, so the server must hold it in the same form the edit
        // screen showed.
        assertEquals("01.05.1990", user.get("birthday").getAsString());
        assertTrue(user.get("has_password").getAsBoolean());
        assertEquals("image/jpeg", user.get("avatar_type").getAsString());
    }

    /** Tap a car to make it the default, add one (an unknown region is refused), delete one. */
    @Test
    public void carsAddDefaultDelete() throws Exception {
        ProfileActivity profile = openProfile();
        RecyclerView cars = profile.findViewById(R.id.profile_cars_recycler);
        // Here too the adapter runs one item above the server's car_list: 2 items for 1 car, and 3
        // items for 2 cars later on.
        waitUntil("the car", () -> cars.getAdapter().getItemCount() == 2);
        // With one car, position 1 is the row after it. Tapping that row opens the add car screen
        // instead of selecting a car.
        tap(item(cars, 1));
        AddCarActivity add = next(profile, AddCarActivity.class);
        RecyclerView models = add.findViewById(R.id.add_car_mark);
        RecyclerView colors = add.findViewById(R.id.add_car_color);
        waitUntil("models and colors", () -> models.getAdapter().getItemCount() == 5 && colors.getAdapter().getItemCount() == 5);
        tap(item(models, 1));
        tap(item(colors, 4));
        ((EditText) add.findViewById(R.id.add_car_reg_number)).setText("в456ор");
        ((EditText) add.findViewById(R.id.add_car_region)).setText("999");
        tap(add.findViewById(R.id.add_car_save));
        // Region 999 is refused with a toast and the screen stays open. The region is then changed
        // to 116 and the save goes through.
        assertEquals("Указан некорректный номер региона", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.add_car_region)).setText("116");
        tap(add.findViewById(R.id.add_car_save));
        waitUntil("saved", add::isFinishing);
        returnResult(profile, add);
        // the cached list and the server's both come back; the server's is the one that stays
        settle();
        waitUntil("two cars", () -> cars.getAdapter().getItemCount() == 3);
        assertTrue(shows(profile, "В456ОР"));
        JsonArray list = user().getAsJsonArray("car_list");
        assertEquals(2, list.size());
        // The new car is the second entry of the server's car_list. Its id is kept so the default
        // change can be checked against it.
        String added = list.get(1).getAsJsonObject().get("id").getAsString();

        // Row 1 is now the new car, so tapping its root should make it the server's default.
        tap(item(cars, 1).findViewById(R.id.car_holder_root));
        waitUntil("the new default", () -> added.equals(defaultOf("car_list")));

        // A long press on a row opens a confirm dialog, and its positive view deletes the car. Row
        // 0 is the original car, whose plate must then disappear.
        item(cars, 0).findViewById(R.id.car_holder_root).performLongClick();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.positive));
        waitUntil("one car left", () -> cars.getAdapter().getItemCount() == 2);
        assertEquals(1, user().getAsJsonArray("car_list").size());
        assertFalse(shows(profile, "А123ВС"));
    }

    /** Tap a card to make it the default, delete one, add one through the bank's page. */
    @Test
    public void bankCardsDefaultDeleteAdd() throws Exception {
        ProfileActivity profile = openProfile();
        RecyclerView cards = cards(profile);
        waitUntil("the cards", () -> cards.getAdapter().getItemCount() == 3);
        // Tapping the second card row makes card 1002 the server's default.
        tap(item(cards, 1).findViewById(R.id.bank_card_root));
        waitUntil("the new default", () -> "1002".equals(defaultOf("card_list")));

        item(cards, 0).findViewById(R.id.bank_card_root).performLongClick();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.positive));
        waitUntil("one card left", () -> cards.getAdapter().getItemCount() == 2);
        assertEquals(1, user().getAsJsonArray("card_list").size());

        // With one card left, row 1 is the row after it. Tapping it opens the payment bottom
        // sheet, found by its tag, whose new card entry starts the card flow.
        tap(item(cards, 1));
        PayBottomSheetDialog sheet = (PayBottomSheetDialog) profile.getSupportFragmentManager().findFragmentByTag("PayBottomSheetDialog");
        tap(((Dialog) sheet.getDialog()).findViewById(R.id.pay_dialog_new_card));
        BankCardActivity bankCard = next(profile, BankCardActivity.class);
        // The card screen starts the bank page screen in turn. The flow is therefore two
        // activities deep, and results must come back in reverse order.
        BankCardURLActivity page = next(bankCard, BankCardURLActivity.class);
        WebView web = page.findViewById(R.id.bank_card_web_view);
        // The web view's last loaded URL is the bank form's address. The test posts the form to it
        // directly instead of filling in the page.
        String url = shadowOf(web).getLastLoadedUrl();

        // The page's form as the bank's page submits it; first a number that fails the check.
        assertEquals(200, submit(url, "number=4242424242424241&valid_thru=12%2F30&cvc=123&owner=IVAN+PETROV").getResponseCode());
        HttpURLConnection done = submit(url, "number=4242424242424242&valid_thru=12%2F30&cvc=123&owner=IVAN+PETROV");
        // Because submit turns off redirect following, a valid card comes back as a 3xx answer.
        // Its Location header is the address the page returns to.
        assertEquals(3, done.getResponseCode() / 100);
        String back = done.getHeaderField("Location");
        // The page's WebViewClient is fed the start and finish of that address by hand, as a real
        // load would do. The page screen finishes on it.
        shadowOf(web).getWebViewClient().onPageStarted(web, back, null);
        shadowOf(web).getWebViewClient().onPageFinished(web, back);
        assertTrue(page.isFinishing());
        // Results are passed back one screen at a time. The page's result goes to the card screen,
        // which then finishes, and the card screen's result goes to the profile.
        returnResult(bankCard, page);
        assertTrue(bankCard.isFinishing());
        returnResult(profile, bankCard);
        // the cached list and the server's both come back; the server's is the one that stays
        settle();
        waitUntil("the new card", () -> cards.getAdapter().getItemCount() == 3);
        assertTrue(shows(profile, "**** 4242"));
        assertEquals(2, user().getAsJsonArray("card_list").size());
    }

    /** Signed in, the profile tab of the home screen opens the profile. */
    private static ProfileActivity openProfile() throws Exception {
        signIn(PHONE);
        // Both permissions are granted before the home screen launches, so the screens find them
        // already held.
        shadowOf(app()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_MEDIA_IMAGES);
        MainActivity main = launch(MainActivity.class);
        settle();
        // The tab's label is found by its text in the bottom navigation, and its parent, the tab's
        // item view, is what gets tapped.
        tap((View) findText(main.findViewById(R.id.bottom_navigation), "Профиль").getParent());
        ProfileActivity profile = next(main, ProfileActivity.class);
        // The user's full name appearing is taken as the sign that the profile has loaded.
        waitUntil("the profile", () -> shows(profile, "Иван Петров"));
        return profile;
    }

    private static RecyclerView cards(ProfileActivity profile) {
        return profile.findViewById(R.id.profile_bank_cards_recycler);
    }

    /** The row of the list at the position, laid out (and scrolled to) as the user sees it. */
    private static View item(RecyclerView list, int position) {
        // The list is scrolled to the row, the main looper is idled, and the list is measured and
        // laid out at a fixed size. These steps make the adapter bind that row, so
        // findViewHolderForAdapterPosition returns a holder rather than null.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        // The width is exact and the height is at most the given size, so the list can lay out as
        // many rows as fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1233, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2673, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }


    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Polls until the screen has started another activity before following it, so taps that
        // start screens later don't race the check.
        waitUntil(expected.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        return follow(from, expected);
    }

    /** Hands the closed screen's result to the screen that started it. */
    private static void returnResult(Activity caller, Activity closed) {
        // The closed screen's own intent serves as the request, passed along with its result code
        // and result data.
        shadowOf(caller).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
    }

    private static JsonObject user() {
        try {
            // Reads the stub user record by phone. Any failure becomes an AssertionError, so
            // callers inside waitUntil lambdas need no checked exception.
            return admin("GET", "/stub/users?phone=" + PHONE, null).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The id of the entry of the user's list (card_list, car_list) that the server marks default. */
    private static String defaultOf(String list) {
        // Returns the id of the first entry whose is_default is true. It returns null when none is
        // marked, and in the waits that makes the comparison fail so polling goes on.
        for (com.google.gson.JsonElement e : user().getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("is_default").getAsBoolean()) {
                return e.getAsJsonObject().get("id").getAsString();
            }
        }
        return null;
    }

    private static HttpURLConnection submit(String url, String form) throws Exception {
        // Opens a POST carrying the url-encoded form body and returns the connection. Callers read
        // the response code and headers from it.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so the caller sees the 3xx answer and its Location header
        // itself.
        c.setInstanceFollowRedirects(false);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return c;
    }
}
