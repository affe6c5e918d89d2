/*
 * Checks the rate-us reward: after leaving RateUsPage for the store, coming back after more than
 * 15 seconds pays 300 coins, while coming back sooner pays nothing. openRate signs in and sets the
 * user field that both tests read the Store through.
 */
package com.dornenix.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import backend.Store;

/** Rate the app on the store for coins; the rate timer (back within 15 s gives nothing). */
public class RateUsTest extends JobTest {

    private Store.User user;

    private String openRate() throws Exception {
        signIn();
        user = Store.userByEmail(KNOWN_EMAIL);
        return run("click @txtAllow;wait 2;click Rate Us;wait 1");
    }

    @Test
    public void ratingOnTheStoreAndComingBackPaysTheRateCoins() throws Exception {
        assertShows(openRate(), "Rate us on Google Play and get 300 coins.");
        int before = user.balance;
        run("click @btnRate");
        // 16 seconds is one past the 15-second limit; stay is used rather than a plain wait so the
        // clock the page reads moves too.
        stay(16);
        String back = run("back;wait 2");
        assertShows(back, "Congratulation you got 300 coins by rate us");
        assertShows(back, "@txtCoin AppCompatTextView \"" + (before + 300) + "\"");
        assertTrue(user.rated);
        assertEquals(before + 300, user.balance);
        assertEquals("Rate us", user.passbook.get(user.passbook.size() - 1).from);
    }

    @Test
    public void comingBackWithinFifteenSecondsGivesNothing() throws Exception {
        openRate();
        int before = user.balance;
        // Only 3 seconds away: the page must stay without the reward dialog, and the Store must be
        // unchanged.
        String back = run("click @btnRate;wait 3;back;wait 2");
        assertShows(back, "== RateUsPage");
        assertFalse(back, back.contains("@txtDialogHeaderCliam"));
        assertFalse(user.rated);
        assertEquals(before, user.balance);
    }
}
