package com.dornenix.read;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.Arrays;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import backend.Store;

/**
 * Base of the job tests: the backend replacement runs in this JVM, and the launcher's device starts the app
 * from Splash and plays the user with the launcher's commands (click TEXT|@id, type @id TEXT, back, wait S, drag,
 * pull, install, pick).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {AppLauncher.DeviceGeocoder.class, AppLauncher.DeviceActivity.class})
public abstract class JobTest {
    /** A user the backend seeds (stubs/data/backend/users.json). */
    protected static final String KNOWN_EMAIL = "asha.verma@example.com";
    /** Nothing listens here: a request to it fails as on a lost connection. */
    protected static final String NO_SERVER = "http://127.0.0.1:1/";
    /** The progress dialog's text: on screen while a request is waited for. */
    protected static final String WAITING = "Please wait...";

    protected AppLauncher.Device device;

    @Before
    public void startApp() throws Exception {
        backend.Backend.start(); // once a JVM: later calls return the running server's port
        Store.reset();
        AppLauncher.Device.lastCrash = null;
        device = new AppLauncher.Device();
        device.start();
        device.run("wait 4");
        assertNull("the app crashed at start", AppLauncher.Device.lastCrash);
    }

    /** Runs launcher commands, ';'-separated, each followed by the app running until it is quiet. */
    protected String run(String commands) throws Exception {
        for (String command : commands.split(";")) {
            device.run(command.trim());
        }
        return screen();
    }

    protected String screen() {
        return device.stack.isEmpty() ? "" : device.screen();
    }

    protected Activity top() {
        return device.top();
    }

    /** Signs in as the seeded user through LoginPage and lands on the home screen. */
    protected String signIn() throws Exception {
        String home = run("type @edtLoginName Asha;type @edtLoginEmail " + KNOWN_EMAIL + ";click @btnLogin");
        assertTrue(home, home.startsWith("== MainActivity"));
        return home;
    }

    /**
     * The user stays for the given seconds: the app's clock and the wall clock both move on
     * (BumperOffer and RateUsPage time the stay with java.util.Calendar, which reads the wall clock).
     */
    protected void stay(int seconds) throws Exception {
        device.wallClock = true;
        try {
            run("wait " + seconds);
        } finally {
            device.wallClock = false;
        }
    }

    /** The user denies the permissions the screen asked for with this code: it does not ask again at once. */
    protected void denyAndSeeNoNewRequest(int requestCode, String... permissions) {
        Activity screen = top();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        int[] denied = new int[permissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        screen.onRequestPermissionsResult(requestCode, permissions, denied);
        assertSame(asked, shadowOf(screen).getLastRequestedPermission());
    }

    protected static void assertShows(String screen, String text) {
        assertTrue("expected \"" + text + "\" on:\n" + screen, screen.contains(text));
    }
}
