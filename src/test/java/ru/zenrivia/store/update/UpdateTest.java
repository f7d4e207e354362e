package ru.zenrivia.store.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;

import org.junit.Test;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;

import ru.zenrivia.store.AppTestBase;
import ru.zenrivia.store.main.MainActivity;

import shop.tornado.base.api.settings.KvConfigProvider;

public class UpdateTest extends AppTestBase {

    /**
     * With no store answering, the home screen goes on; when the store offers an update the
     * immediate flow opens, and the user's cancel is kept so that the offer waits a day.
     */
    @Test
    public void immediateUpdateIsOfferedAndItsCancelKept() {
        MainActivity main = launch(MainActivity.class);
        assertFalse(main.isFinishing());
        FakeAppUpdateManager store = new FakeAppUpdateManager(main);
        store.setUpdateAvailable(216, AppUpdateType.IMMEDIATE);

        main.onUpdateAvailable(store, store.getAppUpdateInfo().getResult());
        assertTrue(store.isImmediateFlowVisible());
        store.userRejectsUpdate();
        shadowOf(main).callOnActivityResult(665, Activity.RESULT_CANCELED, null);
        waitUntil("cancel kept", () -> app().getRepositoriesFacade().getPreferencesRepository().getPreferencesEntity()
                .getTimeCancelUpdate() != null);
    }

    /**
     * The shop's config raises the lowest allowed version above this one; the home screen
     * then shows a dialog that can't be dismissed and sends the user to the store.
     */
    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON)
    public void criticalVersionBlocksTheHomeScreen() throws IOException {
        admin("POST", "/stub/kv", "{\"param\":\"android_updates_critical_version_less\",\"value\":\"216\"}");
        app();
        waitUntil("the shop's config", () -> KvConfigProvider.getInstance().getInteger("android_updates_critical_version_less", 0) == 216);

        MainActivity main = launch(MainActivity.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString(), store.getDataString().endsWith(app().getPackageName()));
    }

    /** A config naming another package asks to move to that app and links to it in the store. */
    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON)
    public void otherPackageAsksToMoveToThatApp() throws IOException {
        admin("POST", "/stub/kv", "{\"param\":\"android_package\",\"value\":\"shop.tornado.market\"}");
        app();
        waitUntil("the shop's config", () -> "shop.tornado.market".equals(KvConfigProvider.getInstance().getString("android_package")));

        MainActivity main = launch(MainActivity.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().endsWith("shop.tornado.market"));
    }
}
