/*
 * Tests the loyalty screens reached from the profile: bonus history, the QR dialog's one-time
 * tokens, the levels sheet and linking a loyalty card. Each test signs in, opens a screen and
 * waits until server data shows, usually the 650 balance. It then compares the UI with the stub's
 * user record read through admin. Dialogs are looked up by tag in the profile's support fragment
 * manager, first until the fragment exists and then until its view or dialog is ready.
 */
package ru.zenrivia.store.profile.loyalty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import ru.zenrivia.store.AppTestBase;
import ru.zenrivia.store.R;
import ru.zenrivia.store.profile.ProfileActivity;
import ru.zenrivia.store.profile.loyalty.add.AddLoyaltyCardActivity;

public class LoyaltyTest extends AppTestBase {

    private static final String PHONE = "79990000001";

    /** The profile's bonus row opens the bonus history with its blocks and rows. */
    @Test
    public void bonusHistoryFromProfile() throws Exception {
        signIn(PHONE);
        ProfileActivity profile = launch(ProfileActivity.class);
        // The balance appearing marks the profile as loaded, so the tap after it reaches a filled
        // screen.
        waitUntil("profile", () -> shows(profile, "650"));
        profile.findViewById(R.id.profile_score).performClick();
        LoyaltyActivity loyalty = follow(profile, LoyaltyActivity.class);
        waitUntil("loyalty blocks", () -> shows(loyalty, "начислятся 10.10.2019"));
        assertTrue(shows(loyalty, "действуют до 09.11.2019"));
        // The loyalty screen prints the balance with two decimals, 650.00, while the profile shows
        // 650.
        assertEquals("650.00", ((TextView) loyalty.findViewById(R.id.loyalty_count)).getText().toString());
        RecyclerView history = loyalty.findViewById(R.id.loyalty_history_recycler);
        // Checked right after the blocks appear, without waiting, so the history must arrive in
        // the same load; the stub holds four entries.
        assertEquals(4, history.getAdapter().getItemCount());
        assertTrue(shows(loyalty, "Заказ № 20202"));
    }

    /** The QR tile shows a one-time token the server issued, and the balance on request. */
    @Test
    public void bonusCardQrFromProfile() throws Exception {
        signIn(PHONE);
        ProfileActivity profile = launch(ProfileActivity.class);
        waitUntil("profile", () -> shows(profile, "650"));
        profile.findViewById(R.id.profile_bonus_qr).performClick();
        waitUntil("QR dialog", () -> profile.getSupportFragmentManager().findFragmentByTag("LoyaltyQrCodeDialog") != null);
        DialogFragment dialog = (DialogFragment) profile.getSupportFragmentManager().findFragmentByTag("LoyaltyQrCodeDialog");
        // The fragment is added before its view is created, so the view needs a second wait.
        waitUntil("dialog view", () -> dialog.getView() != null);
        String token = ((TextView) dialog.getView().findViewById(R.id.loyalty_qr_code_text)).getText().toString();
        JsonArray issued = admin("GET", "/stub/users?phone=" + PHONE, null).getAsJsonObject().getAsJsonArray("loyalty_tokens");
        // The token shown must be one of those the stub issued; matching the quoted string in the
        // JSON array text avoids partial matches, and the token is the failure message.
        assertTrue(token, issued.toString().contains("\"" + token + "\""));
        TextView balance = dialog.getView().findViewById(R.id.loyalty_qr_code_balance_text);
        dialog.getView().findViewById(R.id.loyalty_qr_code_balance_button).performClick();
        // The balance text stays hidden until its button is pressed.
        waitUntil("balance shown", balance::isShown);
        assertTrue(balance.getText().toString(), balance.getText().toString().contains("650"));

        // A token is shown once: the next QR takes another cached token without a new request.
        dialog.getView().findViewById(R.id.loyalty_qr_code_close).performClick();
        // Waiting for the old dialog to be removed ensures the lookup below finds the new dialog,
        // not the closed one.
        waitUntil("QR dialog closed", () -> profile.getSupportFragmentManager().findFragmentByTag("LoyaltyQrCodeDialog") == null);
        profile.findViewById(R.id.profile_bonus_qr).performClick();
        waitUntil("second QR", () -> profile.getSupportFragmentManager().findFragmentByTag("LoyaltyQrCodeDialog") != null
                && profile.getSupportFragmentManager().findFragmentByTag("LoyaltyQrCodeDialog").getView() != null);
        String next = ((TextView) profile.getSupportFragmentManager().findFragmentByTag("LoyaltyQrCodeDialog").getView()
                .findViewById(R.id.loyalty_qr_code_text)).getText().toString();
        assertNotEquals(token, next);
        // An unchanged count of issued tokens, together with a different token, shows the second
        // token came from the app's cache rather than a new request.
        assertEquals(issued.size(), admin("GET", "/stub/users?phone=" + PHONE, null).getAsJsonObject().getAsJsonArray("loyalty_tokens").size());
    }

    /** The level block opens the levels sheet with the server's levels and the user's rating. */
    @Test
    public void loyaltyLevelsFromProfile() throws Exception {
        signIn(PHONE);
        ProfileActivity profile = launch(ProfileActivity.class);
        waitUntil("current level", () -> shows(profile, "Золото"));
        profile.findViewById(R.id.profile_bonus_current_container).performClick();
        waitUntil("levels sheet", () -> profile.getSupportFragmentManager().findFragmentByTag("LevelsBottomSheetDialog") != null);
        DialogFragment sheet = (DialogFragment) profile.getSupportFragmentManager().findFragmentByTag("LevelsBottomSheetDialog");
        // The sheet's views live in its dialog window, so they are found through getDialog().
        RecyclerView levels = sheet.getDialog().findViewById(R.id.loyalty_desc_levels_recycler);
        waitUntil("levels", () -> levels.getAdapter().getItemCount() == 3);
        TextView rating = sheet.getDialog().findViewById(R.id.loyalty_desc_current);
        // The rating is printed with two decimals.
        assertEquals("Ваш рейтинг: 4.70", rating.getText().toString());
    }

    /**
     * No screen of the app starts AddLoyaltyCardActivity, so it is started as its own
     * start() does. A number with a wrong check digit is refused; the right one links the card and
     * moves its points to the user.
     */
    @Test
    public void addLoyaltyCard() throws Exception {
        signIn(PHONE);
        AddLoyaltyCardActivity screen = launch(AddLoyaltyCardActivity.class);
        waitUntil("balance", () -> shows(screen, "650"));
        EditText number = screen.findViewById(R.id.add_loyalty_card_number);
        // This number and the accepted one below differ only in the last digit, so the refusal
        // comes from the check-digit test.
        number.setText("2990000000018");
        screen.findViewById(R.id.add_loyalty_card_add).performClick();
        // String.valueOf keeps the comparison from failing with an exception while no toast has
        // appeared yet.
        waitUntil("refusal", () -> "Неверный номер карты".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // A refused number clears the input field.
        assertEquals("", number.getText().toString());
        number.setText("2990000000019");
        screen.findViewById(R.id.add_loyalty_card_add).performClick();
        // Linking raises the balance from 650 to 950, which means the card's 300 points moved to
        // the user.
        waitUntil("linked card", () -> shows(screen, "2990000000019") && shows(screen, "950"));
        // The stub's balance must match the screen, so the transfer really happened on the server.
        assertEquals(950, admin("GET", "/stub/users?phone=" + PHONE, null).getAsJsonObject().get("balance").getAsInt());
    }
}
