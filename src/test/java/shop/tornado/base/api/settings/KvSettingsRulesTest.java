/*
 * Exercises the device-scoped key-value settings against the test server: typed reads with
 * defaults, puts and removals that are saved locally and then synced, and how local rows merge
 * with the server's copy when that copy loads. Local rows live in the repository's Room store and
 * are read and written on the io scheduler through io(), while server() reads the server's copy
 * through the admin endpoint. Saving and syncing are asynchronous, so each check waits first for
 * the local value and then for the server.
 */
package shop.tornado.base.api.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonObject;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.junit.Test;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import ru.zenrivia.store.AppTestBase;

import shop.tornado.base.api.settings.database.entities.KVSettingsEntity;
import shop.tornado.base.api.settings.pojo.KeyValue;

/**
 * The device ("aid") settings as the app's KVSettingsRepository keeps them: typed getters with
 * defaults, put and remove saved locally and sent to the server, server values laid over local
 * ones.
 */
public class KvSettingsRulesTest extends AppTestBase {

    @Test
    public void typedValuesAreReadWithDefaultsAndPutsAndRemovesReachTheServer() {
        KVSettingsRepository repository = app().getRepositoriesFacade().getKVSettingsRepository();
        KvSettingsProvider settings = deviceSettings(repository);
        // The device row's identifier addresses that device's copy on the server.
        String aid = io(() -> repository.getLocalSettings("aid", null)).getIdentifier();

        // Absent keys give back the default, and getInteger without a default gives null.
        assertEquals(Boolean.TRUE, settings.getBoolean("android_scan_product", true));
        assertNull(settings.getInteger("city_id"));
        assertEquals(Long.valueOf(7), settings.getLong("seen_at", 7L));

        settings.put("city_id", 2);
        settings.put("android_scan_product", false);
        // 1700000000000 is above Integer.MAX_VALUE (2147483647), so it reads back intact only if
        // it is stored and read as a long.
        settings.put("seen_at", 1700000000000L);
        settings.put("city_name", "Казань");
        waitUntil("saved values", () -> settings.contains("city_id") && settings.contains("android_scan_product")
                && settings.contains("seen_at") && settings.contains("city_name"));
        assertEquals(Integer.valueOf(2), settings.getInteger("city_id", 1));
        assertEquals(Boolean.FALSE, settings.getBoolean("android_scan_product", true));
        assertEquals(Long.valueOf(1700000000000L), settings.getLong("seen_at", 7L));
        assertEquals("Казань", settings.getString("city_name"));
        // The sendServer flag marks a value still waiting to be sent; it is cleared once the
        // server holds it, so both facts are awaited together.
        waitUntil("values on the server, marked sent", () -> server(aid).has("city_id")
                && !io(() -> repository.getLocalSettings("aid", null)).getKeyValue().get("city_id").isSendServer());
        // The server keeps each value as a string under "value", so 2 comes back as "2".
        assertEquals("2", server(aid).getAsJsonObject("city_id").get("value").getAsString());

        settings.remove("city_name");
        waitUntil("removal", () -> !settings.contains("city_name"));
        // Once the key is removed, the default is given back.
        assertEquals("Москва", settings.getString("city_name", "Москва"));
        waitUntil("removal on the server", () -> !server(aid).has("city_name")
                && !io(() -> repository.getLocalSettings("aid", null)).getKeyValue().containsKey("city_name"));
    }

    @Test
    public void serverValuesReplaceLocalOnesExceptChangesNotYetSent() throws IOException {
        KVSettingsRepository repository = app().getRepositoriesFacade().getKVSettingsRepository();
        deviceSettings(repository);
        KVSettingsEntity row = io(() -> repository.getLocalSettings("aid", null));
        String aid = row.getIdentifier();
        // The server gets a value of its own before the local row is rewritten.
        admin("PUT", "/api/5.0/kv_settings?by=aid&aid=" + aid, "{\"param\":\"from_server\",\"value\":\"1\"}");
        Map<String, KeyValue> local = new HashMap<>();
        // Local values: "stale" is marked as already sent, while "unsent" still waits to go to the
        // server.
        local.put("stale", keyValue("stale", false));
        local.put("unsent", keyValue("unsent", true));
        row.setKeyValue(local);
        io(() -> {
            repository.updateSettings(row);
            return row;
        });

        // Loading the server's copy should add the server value, keep the pending local value,
        // drop the already-sent value the server lacks, and then push the pending one.
        KvSettingsPreference preference = new KvSettingsPreference(repository, "aid", aid);
        waitUntil("server values", () -> "1".equals(preference.get("from_server")));
        assertEquals("mine", preference.get("unsent"));
        assertFalse(preference.contains("stale"));
        waitUntil("the unsent change sent", () -> server(aid).has("unsent"));
        preference.release();
    }

    private static KvSettingsProvider deviceSettings(KVSettingsRepository repository) {
        AtomicReference<KvSettingsProvider> provider = new AtomicReference<>();
        // Only the first emitted provider is wanted; the subscription is disposed as soon as it is
        // captured.
        Disposable subscription = repository.aidSettings().subscribe(settings -> provider.set(settings.getData()));
        waitUntil("device settings", () -> provider.get() != null);
        subscription.dispose();
        return provider.get();
    }

    /**
     * Every value is "mine"; a notSent of true sets the sendServer flag, which marks the value as
     * not yet on the server.
     */
    private static KeyValue keyValue(String param, boolean notSent) {
        KeyValue keyValue = new KeyValue();
        keyValue.setParam(param);
        keyValue.setValue("mine");
        keyValue.setSendServer(notSent);
        return keyValue;
    }

    /**
     * What the server holds for the device.
     */
    private static JsonObject server(String aid) {
        try {
            return admin("GET", "/api/5.0/kv_settings?by=aid&aid=" + aid, null).getAsJsonObject();
        } catch (IOException e) {
            // The IOException is wrapped as unchecked so that server() can be called inside
            // waitUntil lambdas.
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Room refuses the main thread: local rows are read and written on io, as the app does.
     */
    private static <T> T io(Callable<T> call) {
        // blockingGet holds the test thread until the io thread returns the result and rethrows an
        // exception raised by the call.
        return Single.fromCallable(call).subscribeOn(Schedulers.io()).blockingGet();
    }
}
