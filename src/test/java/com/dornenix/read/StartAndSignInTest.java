package com.dornenix.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dornenix.read.prefs.AppPrefs;

import org.junit.Test;

/** J1 start and J2 sign in. */
public class StartAndSignInTest extends JobTest {

    @Test
    public void splashStoresTheRemoteSettingsAndOpensLoginForANewUser() {
        assertTrue(screen(), screen().startsWith("== LoginPage"));
        assertTrue(AppPrefs.getAuth(), AppPrefs.getAuth().startsWith("http://127.0.0.1:"));
    }

    @Test
    public void signingInAKnownUserOpensHomeWithTheBalance() throws Exception {
        String home = signIn();
        assertEquals(String.valueOf(backend.Store.userByEmail(KNOWN_EMAIL).balance), AppPrefs.getMainBalance());
        assertShows(home, AppPrefs.getMainBalance());
    }
}
