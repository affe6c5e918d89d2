/*
 * Checks startup: the splash stores the remote settings and opens login, back leaves the app, and
 * sign-in stores the server's balance.
 */
package com.dornenix.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dornenix.read.Activity.Splash;
import com.dornenix.read.prefs.AppPrefs;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Start and sign in. */
public class StartAndSignInTest extends JobTest {

    @Test
    public void splashStoresTheRemoteSettingsAndOpensLoginForANewUser() {
        assertTrue(screen(), screen().startsWith("== LoginPage"));
        // The stored auth URL points at the local server, which shows the settings were written.
        assertTrue(AppPrefs.getAuth(), AppPrefs.getAuth().startsWith("http://127.0.0.1:"));
    }

    @Test
    public void backFromLoginLeavesTheAppAndASplashLeftEarlyOpensNothing() throws Exception {
        assertTrue(run("back").isEmpty()); // the splash is not under the login page
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        splash.onBackPressed();
        // Four seconds of looper time lets a delayed launch fire; after back, none may start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(splash.getApplication()).getNextStartedActivity());
    }

    @Test
    public void signingInAKnownUserOpensHomeWithTheBalance() throws Exception {
        String home = signIn();
        // The balance in AppPrefs must equal the Store user's, as a string.
        assertEquals(String.valueOf(backend.Store.userByEmail(KNOWN_EMAIL).balance), AppPrefs.getMainBalance());
        assertShows(home, AppPrefs.getMainBalance());
    }
}
