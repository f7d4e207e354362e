/*
 * Checks how MoxyReflector resolves generated presenter binders and view states, and how a
 * presenter's view state keeps commands issued while no screen is attached and replays them later.
 * The first test queries the reflector directly. The second drives a real AuthSmsActivity through
 * its lifecycle with Robolectric and calls the view state while the screen is stopped. It then
 * asserts what the resumed screen shows and starts, and what a second screen receives when
 * attached to the same presenter.
 */
package com.arellomobile.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

import ru.zenrivia.store.AppTestBase;
import ru.zenrivia.store.R;
import ru.zenrivia.store.auth.bonus.AuthBonusActivity;
import ru.zenrivia.store.auth.sms.AuthSmsActivity;
import ru.zenrivia.store.auth.sms.AuthSmsActivity$$PresentersBinder;
import ru.zenrivia.store.auth.sms.AuthSmsMvpView$$State;
import ru.zenrivia.store.auth.sms.AuthSmsPresenter;
import ru.zenrivia.store.navigation.BaseStoreActivity$$PresentersBinder;
import ru.zenrivia.store.ui.PinView;

import shop.tornado.base.api.exception.RestException;

/**
 * Moxy's runtime as the app uses it: MoxyReflector finding the companions, a presenter's view state
 * replaying commands to a view that attaches again.
 */
public class MvpRuntimeTest extends AppTestBase {

    @Test
    public void reflectorFindsOwnAndInheritedBindersAndTheViewState() {
        List<Object> binders = MoxyReflector.getPresenterBinders(AuthSmsActivity.class);
        // The order is asserted: the activity's own binder comes first, then the one of its parent
        // BaseStoreActivity.
        assertEquals(2, binders.size());
        assertTrue(binders.get(0) instanceof AuthSmsActivity$$PresentersBinder);
        assertTrue(binders.get(1) instanceof BaseStoreActivity$$PresentersBinder);
        // A class with no generated binder anywhere in its hierarchy yields null, not an empty
        // list.
        assertNull(MoxyReflector.getPresenterBinders(Intent.class));

        Object state = MoxyReflector.getViewState(AuthSmsPresenter.class);
        assertTrue(state instanceof AuthSmsMvpView$$State);
        // Each lookup builds a new view state, so two presenters of one class never share kept
        // commands.
        assertNotSame("each presenter gets its own view state", state, MoxyReflector.getViewState(AuthSmsPresenter.class));
        // a subclass without a provider of its own uses its parent's; a presenter without any has none
        AuthSmsPresenter subclass = new AuthSmsPresenter(app().getRepositoriesFacade(), 0) {
        };
        assertTrue(subclass.getViewState() instanceof AuthSmsMvpView$$State);
        assertNull(new MvpPresenter<MvpView>() {
        }.getViewState());
    }

    @Test
    public void viewStateReplaysKeptCommandsToAttachingScreens() throws Exception {
        // The same intent is reused for the second screen below, so both screens start from
        // identical extras.
        Intent intent = new Intent(app(), AuthSmsActivity.class)
                .putExtra("EXTRA_PHONE", "9990000001")
                .putExtra("EXTRA_TO_PROFILE", true);
        ActivityController<AuthSmsActivity> controller = build(AuthSmsActivity.class, intent).setup();
        AuthSmsActivity screen = controller.get();
        // The presenter is read from the screen's private field because the test needs the exact
        // instance the screen is bound to.
        AuthSmsPresenter presenter = presenter(screen);
        PinView pin = screen.findViewById(R.id.auth_sms_sms_code);
        ((EditText) pin.getChildAt(0)).setText("12");

        // Stopping detaches the view, so the four calls that follow reach only the view state and
        // are kept or dropped by it.
        controller.pause().stop();
        presenter.getViewState().onWaitTime(30);
        presenter.getViewState().onWaitTime(20);
        presenter.getViewState().showError(new RestException(101, "Неверный код"));
        presenter.getViewState().onAuthSuccess();
        // Starting and resuming reattaches the view, which replays the kept commands: the timer
        // ends on the later wait time of 20, and the success starts AuthBonusActivity.
        controller.start().resume();

        assertTrue(timerText(screen).contains("20"));
        assertEquals("the skipped error never reached the screen", "12", pin.getValue());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AuthBonusActivity.class.getName(), next.getComponent().getClassName());

        // another screen attaching to the same presenter gets the kept wait time, not the success
        AuthSmsActivity other = build(AuthSmsActivity.class, intent).setup().get();
        // Before attaching to the old presenter, the new screen is bound to a presenter of its own
        // and shows no 20.
        assertFalse(timerText(other).contains("20"));
        presenter.attachView(other);
        assertTrue(timerText(other).contains("20"));
        // The success was not kept for later views: the second screen neither finishes nor starts
        // another activity.
        assertFalse(other.isFinishing());
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    private static AuthSmsPresenter presenter(AuthSmsActivity screen) throws Exception {
        // The name must match the field declared in AuthSmsActivity; if that field is renamed,
        // this throws NoSuchFieldException.
        Field field = AuthSmsActivity.class.getDeclaredField("mAuthSmsPresenter");
        field.setAccessible(true);
        return (AuthSmsPresenter) field.get(screen);
    }

    private static String timerText(AuthSmsActivity screen) {
        return ((TextView) screen.findViewById(R.id.auth_sms_repeat_timer)).getText().toString();
    }
}
