package ru.zenrivia.store.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.zenrivia.store.AppTestBase;
import ru.zenrivia.store.R;
import ru.zenrivia.store.auth.bonus.AuthBonusActivity;
import ru.zenrivia.store.auth.captcha.AuthCaptchaActivity;
import ru.zenrivia.store.auth.password.AuthPasswordActivity;
import ru.zenrivia.store.auth.passwordChange.PasswordChangeActivity;
import ru.zenrivia.store.auth.phone.AuthPhoneActivity;
import ru.zenrivia.store.auth.registration.RegistrationActivity;
import ru.zenrivia.store.auth.sms.AuthSmsActivity;
import ru.zenrivia.store.cart.CartTest;
import ru.zenrivia.store.cart.ShoppingCartActivity;
import ru.zenrivia.store.main.MainActivity;
import ru.zenrivia.store.profile.ProfileActivity;

/**
 * The login screens as a user goes through them: the profile tab while logged out, the phone, the
 * SMS code or the password, the captcha, the bonus offer, registration, a new password, log out.
 */
public class AuthTest extends AppTestBase {

    /** The profile tab of a logged-out user asks for the phone; a short number offers no Continue. */
    @Test
    public void phoneNumberLeadsToSmsCode() throws Exception {
        AuthPhoneActivity phone = openLogin(launchMain());
        EditText field = phone.findViewById(R.id.auth_phone_phone_number);
        View next = phone.findViewById(R.id.auth_phone_continue);
        field.setText("99900");
        assertFalse(next.getVisibility() == View.VISIBLE);

        field.setText("9990000005");
        assertEquals("(999) 000-00-05", field.getText().toString());
        assertEquals(View.VISIBLE, next.getVisibility());
        tap(next);
        AuthSmsActivity sms = next(phone, AuthSmsActivity.class);
        assertTrue(phone.isFinishing());
        assertTrue(shows(sms, "+7 (999) 000-00-05"));
        assertEquals(4, smsCode("79990000005").length());
    }

    /** A wrong code is refused and cleared, the right one logs in a new user and offers the bonus. */
    @Test
    public void smsCodeLogsIn() throws Exception {
        AuthSmsActivity sms = enterPhone(openLogin(launchMain()), "9990000005", AuthSmsActivity.class);
        String code = smsCode("79990000005");
        EditText pin = pin(sms);
        pin.setText(code.equals("0000") ? "1111" : "0000");
        waitUntil("the refusal", () -> "Неверный код".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("", pin.getText().toString());

        pin.setText(code);
        waitUntil("the login", sms::isFinishing);
        assertNotNull(next(sms, AuthBonusActivity.class));
        assertNotNull(authToken());
        assertEquals(1, user("79990000005").get("auth_tokens").getAsInt());
    }

    /** A known user with a password: empty and wrong passwords are refused, the right one logs in. */
    @Test
    public void passwordLogsIn() throws Exception {
        AuthPasswordActivity password = enterPhone(openLogin(launchMain()), "9990000001", AuthPasswordActivity.class);
        EditText field = password.findViewById(R.id.auth_password_password);
        tap(password.findViewById(R.id.auth_password_auth));
        assertEquals("Введите пароль", ShadowToast.getTextOfLatestToast());

        field.setText("secret2");
        tap(password.findViewById(R.id.auth_password_auth));
        waitUntil("the refusal", () -> "Неправильный пароль".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("", field.getText().toString());

        field.setText("secret1");
        tap(password.findViewById(R.id.auth_password_auth));
        waitUntil("the login", password::isFinishing);
        ProfileActivity profile = next(password, ProfileActivity.class);
        waitUntil("the profile", () -> shows(profile, "79990000001"));
        assertEquals(1, user("79990000001").get("auth_tokens").getAsInt());
    }

    /** A phone asked for too often gets a captcha; an empty answer is refused, the right one goes on. */
    @Test
    public void captchaLetsThePhoneRequestThrough() throws Exception {
        // Three codes were asked for this phone in the last minutes (e.g. from another device).
        for (int i = 0; i < 3; i++) {
            admin("GET", "/api/5.0/auth/?phone=79990000007", null);
        }
        AuthPhoneActivity phone = openLogin(launchMain());
        ((EditText) phone.findViewById(R.id.auth_phone_phone_number)).setText("9990000007");
        tap(phone.findViewById(R.id.auth_phone_continue));
        AuthCaptchaActivity captcha = next(phone, AuthCaptchaActivity.class);
        assertEquals("Требуется решить капчу", ShadowToast.getTextOfLatestToast());
        assertNotNull(((BitmapDrawable) ((ImageView) captcha.findViewById(R.id.auth_captcha_image)).getDrawable()).getBitmap());

        tap(captcha.findViewById(R.id.auth_captcha_continue));
        assertEquals("Введите код с картинки", ShadowToast.getTextOfLatestToast());
        assertFalse(captcha.isFinishing());

        String cid = JsonParser.parseString(captcha.getIntent().getStringExtra("EXTRA_ADDITIONAL"))
                .getAsJsonObject().getAsJsonObject("captcha").get("cid").getAsString();
        String answer = admin("GET", "/stub/captcha?cid=" + cid, null).getAsJsonObject().get("answer").getAsString();
        ((EditText) captcha.findViewById(R.id.auth_captcha_code)).setText(answer);
        tap(captcha.findViewById(R.id.auth_captcha_continue));
        assertTrue(captcha.isFinishing());
        shadowOf(phone).receiveResult(captcha.getIntent(), shadowOf(captcha).getResultCode(), shadowOf(captcha).getResultIntent());
        assertNotNull(next(phone, AuthSmsActivity.class));
        assertEquals(4, smsCode("79990000007").length());
    }

    /** From the bonus offer after the first login, the profile is filled in; no password is refused. */
    @Test
    public void registrationFillsTheProfile() throws Exception {
        AuthBonusActivity bonus = loginBySms("9990000005");
        tap(bonus.findViewById(R.id.auth_registration));
        RegistrationActivity registration = next(bonus, RegistrationActivity.class);
        assertTrue(bonus.isFinishing());
        ((EditText) registration.findViewById(R.id.registration_lastname)).setText("Петров");
        ((EditText) registration.findViewById(R.id.registration_firstname)).setText("Иван");
        ((EditText) registration.findViewById(R.id.registration_email)).setText("ivan@example.ru");
        ((RadioButton) registration.findViewById(R.id.registration_man)).setChecked(true);
        tap(registration.findViewById(R.id.registration_birthday));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(1990, 2, 5);
        tap(date.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("05.03.1990", ((EditText) registration.findViewById(R.id.registration_birthday)).getText().toString());

        tap(registration.findViewById(R.id.registration_save));
        assertEquals("Введите пароль", ShadowToast.getTextOfLatestToast());
        ((EditText) registration.findViewById(R.id.registration_password)).setText("newpass1");
        tap(registration.findViewById(R.id.registration_save));
        ProfileActivity profile = next(registration, ProfileActivity.class);
        waitUntil("the filled profile", () -> shows(profile, "Иван Петров"));
        assertTrue(shows(profile, "ivan@example.ru"));
        JsonObject user = user("79990000005");
        assertTrue(user.get("has_password").getAsBoolean());
        assertEquals("Иван", user.get("firstname").getAsString());
    }

    /** Skipping the bonus offer opens the profile, which still offers to fill it in. */
    @Test
    public void bonusOfferSkipOpensProfile() throws Exception {
        AuthBonusActivity bonus = loginBySms("9990000005");
        tap(bonus.findViewById(R.id.auth_bonus_skip));
        ProfileActivity profile = next(bonus, ProfileActivity.class);
        assertTrue(bonus.isFinishing());
        View fill = profile.findViewById(R.id.profile_registration);
        waitUntil("the fill-in block", fill::isShown);
        assertFalse(profile.findViewById(R.id.profile).isShown());
    }

    /** "log in by SMS" from the password screen leads to a new password; a mismatch is refused. */
    @Test
    public void forgottenPasswordIsReplaced() throws Exception {
        AuthPasswordActivity password = enterPhone(openLogin(launchMain()), "9990000001", AuthPasswordActivity.class);
        tap(password.findViewById(R.id.auth_password_enter_by_SMS));
        AuthSmsActivity sms = next(password, AuthSmsActivity.class);
        pin(sms).setText(smsCode("79990000001"));
        PasswordChangeActivity change = next(sms, PasswordChangeActivity.class);
        settle();

        EditText first = change.findViewById(R.id.password_change_password);
        EditText repeat = change.findViewById(R.id.password_change_password_repeat);
        first.setText("secret22");
        repeat.setText("secret23");
        tap(change.findViewById(R.id.password_change_save));
        assertEquals("Введеные пароли не совпадают!", ShadowToast.getTextOfLatestToast());

        repeat.setText("secret22");
        tap(change.findViewById(R.id.password_change_save));
        assertNotNull(next(change, ProfileActivity.class));
        assertNotNull(admin("POST", "/api/5.0/auth/", "{\"phone\":\"79990000001\",\"password\":\"secret22\"}")
                .getAsJsonObject().get("token"));
    }

    /** Log out from the profile after confirming: the server drops the token, the tab asks to log in. */
    @Test
    public void logoutFromProfile() throws Exception {
        MainActivity main = launchMain();
        AuthPasswordActivity password = enterPhone(openLogin(main), "9990000001", AuthPasswordActivity.class);
        ((EditText) password.findViewById(R.id.auth_password_password)).setText("secret1");
        tap(password.findViewById(R.id.auth_password_auth));
        ProfileActivity profile = next(password, ProfileActivity.class);
        waitUntil("the profile", () -> shows(profile, "79990000001"));

        tap(profile.findViewById(R.id.profile_logout));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        waitUntil("the profile closes", profile::isFinishing);
        assertNull(authToken());
        assertEquals(0, user("79990000001").get("auth_tokens").getAsInt());
        assertNotNull(openLogin(main));
    }

    /**
     * A guest logs in from the cart's "Войти" and every screen learns of it; a token the server
     * no longer knows logs every screen out.
     */
    @Test
    public void authStateReachesEveryScreen() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        MainActivity main = CartTest.home();
        tap(CartTest.card(main.getWindow().getDecorView(), "Молоко Простоквашино").findViewById(R.id.product_cart));
        ShoppingCartActivity cart = CartTest.openCart(main);
        tap(cart.findViewById(R.id.cart_no_auth));
        AuthSmsActivity sms = enterPhone(follow(cart, AuthPhoneActivity.class), "9990000005", AuthSmsActivity.class);
        pin(sms).setText(smsCode("79990000005"));
        waitUntil("the login, back to the cart", sms::isFinishing);
        waitUntil("the cart's checkout pages", () -> shows(cart, "Самовывоз"));
        tapProfileTab(main);
        ProfileActivity profile = next(main, ProfileActivity.class);
        waitUntil("the new user's profile", () -> shows(profile, "Заполнить профиль"));

        // The server forgets the session (as when it expires); the next profile load is refused.
        admin("POST", "/stub/reset", null);
        tapProfileTab(main);
        ProfileActivity again = next(main, ProfileActivity.class);
        waitUntil("the token is dropped", () -> authToken() == null);
        waitUntil("the profile closes", again::isFinishing);
        ViewPager pages = cart.findViewById(R.id.shopping_cart_pager);
        waitUntil("the cart's guest page alone", () -> pages.getAdapter().getCount() == 1);
        tapProfileTab(main);
        assertNotNull(next(main, AuthPhoneActivity.class));
    }

    private static MainActivity launchMain() {
        // The home screen asks for notifications once; this user has allowed them before.
        shadowOf(app()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        MainActivity main = launch(MainActivity.class);
        settle();
        return main;
    }

    /** The profile tab of the home screen while logged out. */
    private static AuthPhoneActivity openLogin(MainActivity main) {
        tapProfileTab(main);
        return next(main, AuthPhoneActivity.class);
    }

    private static void tapProfileTab(MainActivity main) {
        ((View) findText(main.findViewById(R.id.bottom_navigation), "Профиль").getParent()).performClick();
    }

    private static <T extends Activity> T enterPhone(AuthPhoneActivity phone, String number, Class<T> step) {
        ((EditText) phone.findViewById(R.id.auth_phone_phone_number)).setText(number);
        tap(phone.findViewById(R.id.auth_phone_continue));
        return next(phone, step);
    }

    /** A new user's first login by SMS from the profile tab, up to the bonus offer. */
    private static AuthBonusActivity loginBySms(String number) throws Exception {
        AuthSmsActivity sms = enterPhone(openLogin(launchMain()), number, AuthSmsActivity.class);
        pin(sms).setText(smsCode("7" + number));
        return next(sms, AuthBonusActivity.class);
    }

    /** Waits for the screen the given one starts next and launches it. */
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        waitUntil(expected.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        return follow(from, expected);
    }

    /** A tap; ButterKnife ignores a second tap until the main thread has run once more. */

    private static EditText pin(AuthSmsActivity sms) {
        return (EditText) ((ViewGroup) sms.findViewById(R.id.auth_sms_sms_code)).getChildAt(0);
    }

    private static String smsCode(String phone) throws Exception {
        return admin("GET", "/stub/sms?phone=" + phone, null).getAsJsonObject().get("code").getAsString();
    }

    private static JsonObject user(String phone) throws Exception {
        return admin("GET", "/stub/users?phone=" + phone, null).getAsJsonObject();
    }

    private static String authToken() {
        return app().getRepositoriesFacade().getPreferencesRepository().getPreferencesEntity().getAuthToken();
    }
}
