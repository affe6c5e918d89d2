/*
 * Checks the partner-app offer flow against the Store: the offers list, the Quick Notes details
 * page, the install reported to the server, the hour-long wait and the claim of 400 coins.
 * downloadAndInstall brings each test to just after the install, and the tests then vary what the
 * server answers and how far each clock has moved.
 */
package com.dornenix.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dornenix.read.prefs.AppPrefs;

import org.junit.Test;

import java.time.Duration;

import backend.Store;

/** Partner apps: list, details, download, the install reported, the wait, the claim. */
public class PartnerAppsTest extends JobTest {

    private Store.User user() {
        return Store.userByEmail(KNOWN_EMAIL);
    }

    /** Opens Quick Notes from the list, taps Download; the store installs the app, and back returns to the app. */
    private String downloadAndInstall() throws Exception {
        signIn();
        run("click @txtAllow;wait 3;click More Coins;wait 3;click Close");
        assertShows(run("click Quick Notes;wait 2"), "@download AppCompatTextView \"Download\"");
        return run("click @download;install;back;wait 3");
    }

    @Test
    public void installWaitAndClaim() throws Exception {
        int before = user().balance;
        String waiting = downloadAndInstall();
        assertFalse(waiting, waiting.contains("@download"));
        assertShows(waiting, "@time LinearLayout");
        // The server recorded the install under the offer id "1".
        assertTrue(user().installs.containsKey("1"));

        // 3601 seconds is one hour and one second; the reward must reach the Store, the saved
        // balance and the passbook entry naming the app.
        assertShows(run("wait 3601"), "@claim");
        assertShows(run("click @claim"), "You got 400 coins for installing Quick Notes");
        assertEquals(before + 400, user().balance);
        assertEquals(String.valueOf(before + 400), AppPrefs.getMainBalance());
        assertEquals("Installed Quick Notes", user().passbook.get(user().passbook.size() - 1).from);

        String list = run("click @tv_ok;back;wait 2");
        assertShows(list, "@txtCoin AppCompatTextView \"" + (before + 400) + "\"");
        assertFalse(list, list.contains("Quick Notes")); // a claimed offer leaves the list
    }

    @Test
    public void errorAnswersToTheInstallReportAndToTheClaimChangeNothing() throws Exception {
        int before = user().balance;
        String report = AppPrefs.getDownloadApps();
        // While the install report answers 404 the page keeps Download and shows no timer; once it
        // is restored, installing again starts the wait, and then a 404 on the claim must pay
        // nothing.
        AppPrefs.setDownloadApps(report + "Missing"); // the server answers 404, without a body
        String page = downloadAndInstall();
        assertShows(page, "@download");
        assertFalse(page, page.contains("@time"));
        AppPrefs.setDownloadApps(report);
        assertShows(run("click @download;install;back;wait 3;wait 3601"), "@claim");
        AppPrefs.setClaimDownload(AppPrefs.getClaimDownload() + "Missing");
        assertFalse(run("click @claim").contains("You got"));
        assertEquals(before, user().balance);
    }

    @Test
    public void aClaimBeforeTheWaitAndASecondClaimAreRefusedAndShown() throws Exception {
        int before = user().balance;
        downloadAndInstall();
        // Only the main looper's clock moves here, unlike the launcher's wait 3601 in
        // installWaitAndClaim, which ends in a paid claim; the server's check of the hour is
        // therefore not met yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3601)); // the phone's timer ends, the server's hour not
        run("wait 1");
        assertShows(run("click @claim"), "Keep Quick Notes installed until the timer ends");
        assertEquals(before, user().balance);

        // clockShift moves the Store's clock on by 3,601,000 ms, one hour and one second, so the
        // next claim is paid; a further claim is refused and the balance rises by 400 only once.
        Store.clockShift += 3601000L;
        assertShows(run("click @tv_ok;click @claim"), "You got 400 coins");
        assertShows(run("click @tv_ok;click @claim"), "You have already claimed this reward");
        assertEquals(before + 400, user().balance);
    }
}
