/*
 * Drives the bumper offer screen with scripted taps, then checks the backend Store user. A watched
 * ad pays offer 1, an install pays offer 2, an early close pays nothing, and a user with offers 1
 * to 3 claimed sees the server's closing message. Each test signs in, passes the location prompt
 * with @txtAllow and opens the Bumper Offer tile. The offer shown depends on which ids are already
 * in claimedOffers, so some tests seed that set before opening the screen.
 */
package com.dornenix.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;

import com.dornenix.read.Activity.BumperOffer;
import com.dornenix.read.prefs.AppPrefs;

import java.util.Arrays;

import org.junit.Test;

import backend.Store;

/** Bumper offer: open the task's ad and stay on it 30 s for coins; the 30 s rule; no offer left. */
public class BumperOfferTest extends JobTest {

    /**
     * Backend record of the signed-in user, set before the screen opens; its balance, passbook and
     * claimedOffers are read after each claim.
     */
    private Store.User user;

    /**
     * Returns the screen text once the offer has loaded, so callers can check which reward is
     * offered; it also stores the user for the later balance checks.
     */
    private String openOffer() throws Exception {
        signIn();
        user = Store.userByEmail(KNOWN_EMAIL);
        return run("click @txtAllow;wait 2;click Bumper Offer;wait 1");
    }

    @Test
    public void stayingOnTheAdForThirtySecondsPaysTheOffer() throws Exception {
        assertShows(openOffer(), "Reward: 250 coins.");
        // The balance is read after the offer loads, so the check below counts only what the claim
        // adds.
        int before = user.balance;
        assertShows(run("click @btnStart;wait 1"), "== AudienceNetworkActivity");
        run("click Open ad");
        // Thirty-one seconds is past the 30 s the offer needs.
        stay(31);
        String done = run("click Close;wait 2");
        assertShows(done, "Congratulations! You got 250 coins");
        assertEquals(before + 250, user.balance);
        // The newest passbook entry is the last one in the list.
        Store.Entry last = user.passbook.get(user.passbook.size() - 1);
        assertEquals("Bumper offer", last.from);
        assertEquals(250, last.change);
        assertTrue(user.claimedOffers.contains("1"));
        assertShows(run("click OK"), "== MainActivity");
    }

    @Test
    public void installingTheAdvertisedAppPaysTheInstallOffer() throws Exception {
        signIn();
        user = Store.userByEmail(KNOWN_EMAIL);
        // With offer 1 already claimed, the server offers the next one, the 600 coin install
        // offer.
        user.claimedOffers.add("1");
        assertShows(run("click @txtAllow;wait 2;click Bumper Offer;wait 1"), "Reward: 600 coins.");
        int before = user.balance;
        run("click @btnStart;wait 1;click Open ad");
        // The advertised package is installed while the ad is open, and offer 2 pays for that
        // install.
        run("install com.example.advertised 5000000;wait 2");
        String done = run("click Close;wait 2");
        assertShows(done, "Congratulations! You got 600 coins");
        assertEquals(before + 600, user.balance);
        assertTrue(user.claimedOffers.contains("2"));
    }

    @Test
    public void aLostConnectionOnTheInstallClaimEndsTheWait() throws Exception {
        signIn();
        user = Store.userByEmail(KNOWN_EMAIL);
        user.claimedOffers.add("1");
        run("click @txtAllow;wait 2;click Bumper Offer;wait 1;click @btnStart;wait 1;click Open ad");
        run("install com.example.advertised 5000000;wait 2");
        // Only the OfferComplete call is sent to NO_SERVER; closing must still clear the waiting
        // text and record no offer 2.
        AppPrefs.setOfferComplete(NO_SERVER + "OfferComplete");
        String s = run("click Close;wait 2");
        assertFalse(s, s.contains(WAITING));
        assertFalse(user.claimedOffers.contains("2"));
    }

    @Test
    public void aDenialIsNotAskedAgainAtOnceAndALateAnswerShowsNoDialogOnTheClosedScreen() throws Exception {
        openOffer();
        // After these two permissions are denied, no new request for them may follow at once.
        denyAndSeeNoNewRequest(1990, Manifest.permission.READ_PHONE_STATE, Manifest.permission.INSTALL_PACKAGES);
        assertShows(run("back"), "== MainActivity");
        BumperOffer.submitOffer(top(), "", "0"); // the answer to a claim sent as the user left arrives
        String home = run("wait 2");
        assertFalse(home, home.contains("-- dialog"));
    }

    @Test
    public void leavingTheAdBeforeThirtySecondsGivesNothing() throws Exception {
        openOffer();
        int before = user.balance;
        // Five seconds on the ad is well short of 30 s, so closing returns to the offer with a
        // failure toast and no credit.
        String back = run("click @btnStart;wait 1;click Open ad;wait 5;click Close;wait 2");
        assertShows(back, "== BumperOffer");
        assertShows(back, "toast: Fail Try Again...");
        assertEquals(before, user.balance);
        assertTrue(user.claimedOffers.isEmpty());
    }

    @Test
    public void withNoOfferLeftTheServersMessageIsShownAndStartHidden() throws Exception {
        signIn();
        // With ids 1, 2 and 3 all claimed, the server has no offer left to give.
        Store.userByEmail(KNOWN_EMAIL).claimedOffers.addAll(Arrays.asList("1", "2", "3"));
        String none = run("click @txtAllow;wait 2;click Bumper Offer;wait 1");
        assertShows(none, "You have completed every bumper offer. New offers come soon!");
        // The start button is hidden, so its id is missing from the screen text.
        assertFalse(none, none.contains("@btnStart"));
        assertShows(run("click OK"), "== MainActivity");
    }
}
