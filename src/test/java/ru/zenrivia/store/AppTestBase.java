package ru.zenrivia.store;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.arellomobile.mvp.MvpFacade;
import com.arellomobile.mvp.PresenterStore;
import com.arellomobile.mvp.PresentersCounter;
import com.google.firebase.FirebaseApp;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.karumi.dexter.Dexter;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;

import ru.zenrivia.base.utils.LocationUtils;
import ru.zenrivia.store.api.entities.request.AuthRequest;
import ru.zenrivia.store.api.repository.AuthRepository;
import ru.zenrivia.store.rating.RatingUtils;
import ru.zenrivia.store.utils.PreferenceUtils;

import shop.tornado.base.api.settings.KvConfigProvider;

/**
 * Base of the tests that run the app, as StoreApplication starts it, against the shop's server
 * replacement (stubs/server): each test starts from the server's seed and a fresh application.
 */
@RunWith(StoreTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {

    private static final long TIMEOUT_MS = 10000;

    /** The screens a test started, closed when it ends. */
    private static final List<ActivityController<?>> STARTED = new ArrayList<>();

    @Before
    public void resetServerAndPresenters() throws IOException {
        admin("POST", "/stub/reset", null);
        MvpFacade.getInstance().setPresenterStore(new PresenterStore());
        MvpFacade.getInstance().setPresentersCounter(new PresentersCounter());
    }

    /**
     * What the app and its libraries keep once per process (Picasso's, PreferenceUtils' and the
     * shop config's singletons, RatingUtils' settings, Dexter's request, LocationUtils' listeners,
     * Firebase's default app and topic store, ButterKnife's click guard, re-armed by a post) must
     * not outlive the application of a test: each test is a new process for the app.
     */
    @After
    public void clearProcessState() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // The screens are finished, so their presenters stop what they poll and post for the next test.
        for (int i = STARTED.size() - 1; i >= 0; i--) {
            STARTED.get(i).get().finish();
            STARTED.get(i).close();
        }
        STARTED.clear();
        shadowOf(Looper.getMainLooper()).idle();
        setStatic(DebouncingOnClickListener.class, "enabled", true);
        setStatic(Picasso.class, "singleton", null);
        setStatic(PreferenceUtils.class, "instance", null);
        setStatic(Dexter.class, "instance", null);
        setStatic(LocationUtils.class, "sLocationListener", null);
        setStatic(LocationUtils.class, "sLocationChangeListener", null);
        setStatic(KvConfigProvider.class, "instance", null);
        setStatic(RatingUtils.class, "sAuthKVSettingsProvider", null);
        setStatic(Class.forName("com.google.firebase.messaging.TopicsStore"), "topicsStoreWeakReference", null);
        FirebaseApp.clearInstancesForTest();
    }

    protected static StoreApplication app() {
        return (StoreApplication) RuntimeEnvironment.getApplication();
    }

    /** Runs what is posted to the main thread until the condition holds; answers come from other threads. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets pending network answers arrive for a while when there is nothing to wait for. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 600;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T launch(Class<T> cls) {
        return build(cls).setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return build(cls, intent).setup().get();
    }

    protected static <T extends Activity> ActivityController<T> build(Class<T> cls) {
        return build(cls, null);
    }

    protected static <T extends Activity> ActivityController<T> build(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        STARTED.add(controller);
        return controller;
    }

    /** A tap on the view, and what it posts to the main thread. */
    protected static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the screen the given one asked for last, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no screen was started from " + from.getClass().getSimpleName(), next != null);
        assertTrue("started " + next.getComponent() + ", not " + expected.getSimpleName(),
                expected.getName().equals(next.getComponent().getClassName()));
        return launch(expected, next);
    }

    /** Whether some visible text view of the screen shows the text. */
    protected static boolean shows(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text) != null;
    }

    protected static TextView findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Signs the app in as the given phone (7XXXXXXXXXX) through the app's own AuthRepository, with
     * the SMS code the server generated; the screens under test then find the stored token. The
     * login screens themselves are driven by the auth tests.
     */
    protected static void signIn(String phone) throws IOException {
        // A device always has an ANDROID_ID (Robolectric's has none); the app names the device by it.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "5a1b2c3d4e5f6071");
        // The token is saved into the stored preferences, which the app loads in the background.
        waitUntil("preferences", () -> app().getRepositoriesFacade().getPreferencesRepository().getPreferencesEntity() != null);
        AuthRepository auth = app().getRepositoriesFacade().getAuthRepository();
        auth.getEnterBySms(phone, null, null).blockingGet();
        AuthRequest request = new AuthRequest();
        request.mPhone = phone;
        request.mSms = admin("GET", "/stub/sms?phone=" + phone, null).getAsJsonObject().get("code").getAsString();
        auth.getAuthToken(request).blockingGet();
    }

    /** Calls an admin route of the server replacement (/stub/...); returns its JSON answer. */
    protected static JsonElement admin(String method, String path, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("store.host") + path).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            in.transferTo(bytes);
            in.close();
        }
        String text = bytes.toString(StandardCharsets.UTF_8);
        return text.isEmpty() ? null : JsonParser.parseString(text);
    }

    private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
