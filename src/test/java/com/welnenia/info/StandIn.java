package com.welnenia.info;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import gameserver.GameServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;

/**
 * Test rule: runs the stand-in game server on a free port with Common.api pointing at it, runs
 * the app's AsyncTasks on the test thread, and types into screens as a user would.
 */
class StandIn extends ExternalResource {
    GameServer server;
    private final PausedExecutorService executor = new PausedExecutorService();

    @Override
    protected void before() throws IOException {
        // Port 0 lets the system pick a free port, so tests never clash over one; port() gives the
        // one chosen.
        server = new GameServer(0);
        Common.api = "http://127.0.0.1:" + server.port();
        // Common fields are static and can keep a value from an earlier test, so this clears it
        // first.
        Common.reffferal = null;
        // AsyncTasks then wait in executor instead of running on their own, so only settle() runs
        // them, on the test thread.
        ShadowPausedAsyncTask.overrideExecutor(executor);
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Runs the background work queued so far and what it hands back to the main thread. */
    void settle() {
        // Main-thread posts run first, then the queued tasks. A task's result, handled on the main
        // thread, can queue another task, so this repeats until a pass runs none.
        do {
            shadowOf(getMainLooper()).idle();
        } while (executor.runAll() > 0);
    }

    /** The screen that {@code from} started last, checked to be {@code expected}. */
    static Intent next(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Fills in the sign-up form on a RegistrationActivity opened with {@code intent} and submits it. */
    RegistrationActivity submit(Intent intent, String number, String name, String password, String confirm) {
        RegistrationActivity screen = Robolectric.buildActivity(RegistrationActivity.class, intent).setup().get();
        type(screen, R.id.etfullname, name);
        type(screen, R.id.etmobno, number);
        type(screen, R.id.etpassword, password);
        type(screen, R.id.etconfirm_pass, confirm);
        screen.findViewById(R.id.btnsubmit).performClick();
        settle();
        return screen;
    }

    void signUp(String number, String password) {
        RegistrationActivity screen = submit(null, number, "Ann Lee", password, password);
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // forgets the screens it started, so that a test sees only its own
        }
    }

    /** Logs in on LoginActivity and returns it. */
    LoginActivity login(String number, String password) {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(screen, R.id.etmobno, number);
        type(screen, R.id.etpassword, password);
        screen.findViewById(R.id.btnlogin).performClick();
        settle();
        return screen;
    }
}
