/*
 * Checks registration for an email the backend does not know: the new account with its country and
 * referral code, the referrer's reward, the terms page, and the refusals on RegisterPage.
 * registerPage reaches the form from LoginPage, and readAll is a plain stream reader that the
 * other test classes use as well.
 */
package com.dornenix.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.dornenix.read.prefs.AppPrefs;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.junit.Test;

import backend.Store;

/** Register (country, referral code, terms) and terms page; the rules RegisterPage keeps. */
public class RegisterTest extends JobTest {
    /**
     * Not among the seeded users, so the Store has no user with this email until a registration
     * succeeds.
     */
    static final String NEW_EMAIL = "ravi.kumar@example.com";

    /** LoginPage with an email the backend does not know opens RegisterPage. */
    String registerPage() throws Exception {
        String page = run("type @edtLoginName Ravi Kumar;type @edtLoginEmail " + NEW_EMAIL + ";click @btnLogin");
        assertTrue(page, page.startsWith("== RegisterPage"));
        return page;
    }

    @Test
    public void registeringWithCountryAndReferralCodeOpensHomeWithTheBonus() throws Exception {
        registerPage();
        Store.User asha = Store.userByEmail(KNOWN_EMAIL);
        int ashaBefore = asha.balance;
        // India is picked in the country dialog and the referrer's code typed; @btnCheck ticks the
        // terms box, without which Register is refused.
        String home = run("click @btnCountry;click India;type @edtRefer " + asha.rCode + ";click @btnCheck;click @btnRegister");
        assertTrue(home, home.startsWith("== MainActivity"));
        Store.User ravi = Store.userByEmail(NEW_EMAIL);
        assertEquals("Ravi Kumar", ravi.name);
        assertEquals("1", ravi.countryId); // India, picked in the dialog
        assertEquals(asha.rCode, ravi.referredBy);
        assertEquals(300, ravi.balance); // joining 100 + joined with a code 200
        assertShows(home, "\"300\"");
        assertEquals(ravi.uId, AppPrefs.getUId());
        // The referrer earns 500, and the last passbook entry names the new user.
        assertEquals(ashaBefore + 500, asha.balance);
        List<Store.Entry> book = asha.passbook;
        assertEquals("Referral: Ravi Kumar", book.get(book.size() - 1).from);
    }

    @Test
    public void theTermsLinkOpensThePolicyPageFromTheServer() throws Exception {
        registerPage();
        String page = run("click @txtTerms");
        assertTrue(page, page.startsWith("== PolicyPage"));
        assertShows(page, "\"Terms & Conditions\"");
        // The WebView's last loaded URL must be the policy URL from AppPrefs, and fetching it from
        // the backend must give the terms heading with its ampersand HTML-escaped.
        String url = shadowOf((WebView) top().findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(AppPrefs.getPolicy(), url);
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(readAll(in), "UTF-8").contains("<h2>Terms &amp; Conditions</h2>"));
        }
        assertTrue(run("back").startsWith("== RegisterPage"));
    }

    @Test
    public void registerIsRefusedUntilTheTermsAreTicked() throws Exception {
        registerPage();
        assertShows(run("click @btnRegister"), "toast: Please select terms & conditions");
        // a second tap on the box unticks it again
        String page = run("click @btnCheck;click @btnCheck;click @btnRegister");
        assertShows(page, "toast: Please select terms & conditions");
        assertTrue(page.startsWith("== RegisterPage"));
        // A refused registration must create no user.
        assertNull(Store.userByEmail(NEW_EMAIL));
    }

    @Test
    public void anUnknownReferralCodeShowsTheServerRefusal() throws Exception {
        registerPage();
        // The terms box is ticked here, so the refusal comes from the server: the code is unknown,
        // no account is made and no user id is saved.
        String page = run("type @edtRefer NOBODY42;click @btnCheck;click @btnRegister");
        assertShows(page, "toast: Invalid referral code");
        assertTrue(page.startsWith("== RegisterPage"));
        assertNull(Store.userByEmail(NEW_EMAIL));
        assertEquals("", AppPrefs.getUId());
    }

    @Test
    public void aCountryListErrorOrFailureEndsTheWaitAndSaysWhy() throws Exception {
        // The country list URL is broken twice, first with a path answered by 404, then with an
        // address where nothing listens; each time the wait dialog must be gone afterwards.
        String url = AppPrefs.getCountry();
        AppPrefs.setCountry(url + "Missing"); // the server answers 404
        assertFalse(registerPage().contains(WAITING));
        run("back");
        AppPrefs.setCountry(NO_SERVER + "country");
        // A second Login tap asks for the country list from the unreachable address, and the
        // failure is shown as a toast.
        String page = run("click @btnLogin");
        assertFalse(page.contains(WAITING));
        assertShows(page, "toast: Failed to connect");
    }

    static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // read returns -1 at the end of the stream, which ends the loop; a read into this
        // non-empty buffer never returns 0 before then.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
