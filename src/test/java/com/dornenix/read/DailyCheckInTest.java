/*
 * Exercises the daily check-in screen against the backend Store. Claiming a day credits its coins
 * and a passbook entry, and a second claim on the same day is refused. A failed connection clears
 * the wait, and moving the server clock one day forward opens day 2. openCheckIn signs in, opens
 * the tile and closes an AudienceNetworkActivity interstitial if one is in front; claim then
 * selects a day tile and presses @btnClaim.
 */
package com.dornenix.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dornenix.read.prefs.AppPrefs;

import org.junit.Test;

import backend.Store;

/** Daily check-in: a rewarded video, then today's coins; the day rules the server keeps. */
public class DailyCheckInTest extends JobTest {

    /**
     * Set by openCheckIn; read for balance and passbook after each claim.
     */
    private Store.User user;

    /** Signs in, allows location, opens grid tile 0 and closes the interstitial shown on the way in. */
    private String openCheckIn() throws Exception {
        signIn();
        user = Store.userByEmail(KNOWN_EMAIL);
        run("click @txtAllow;wait 2;click Daily Check-in;wait 1");
        // An interstitial may or may not be shown on the way in; if it is, its Close is tapped so
        // the returned text is the check-in screen.
        return top().getClass().getSimpleName().equals("AudienceNetworkActivity") ? run("click Close;wait 1") : screen();
    }

    private String claim(int day) throws Exception {
        return run("click @relative_day" + day + ";click @btnClaim;wait 2");
    }

    @Test
    public void claimingTodayAfterTheVideoCreditsTheDaysCoins() throws Exception {
        String days = openCheckIn();
        assertShows(days, "@txtDay1 AppCompatTextView \"50\"");
        int before = user.balance;
        String done = claim(1);
        assertShows(done, "Congratulations you got 50 Coins!");
        assertShows(done, "@rl_day1 RelativeLayout");
        assertEquals(before + 50, user.balance);
        // The coin counter must show the server's new balance.
        assertShows(done, "@txtCoin AppCompatTextView \"" + user.balance + "\"");
        Store.Entry last = user.passbook.get(user.passbook.size() - 1);
        assertEquals("Daily check-in Day 1", last.from);
        assertEquals(50, last.change);
    }

    @Test
    public void aSecondClaimOnTheSameDayIsRefusedAndShown() throws Exception {
        openCheckIn();
        claim(1);
        int after = user.balance, entries = user.passbook.size();
        // Tries day 2 on the same day; the refusal must leave both the balance and the passbook
        // entry count unchanged.
        String again = run("click @btnClaim;" + "click @relative_day2;click @btnClaim;wait 2");
        assertShows(again, "You have already checked in today. Come back tomorrow!");
        assertShows(again, "@txtClaim AppCompatTextView \"OK\"");
        // No @rl_day2 appears, so day 2 is not shown as claimed.
        assertFalse(again, again.contains("@rl_day2"));
        assertEquals(after, user.balance);
        assertEquals(entries, user.passbook.size());
    }

    @Test
    public void aLostConnectionEndsTheWaitAndAClaimWithoutTheDayListStillPays() throws Exception {
        // Only the day-list call is sent to NO_SERVER, so the screen must leave the waiting state
        // and a claim still pays.
        AppPrefs.setCheckin(NO_SERVER + "checkin");
        String days = openCheckIn();
        assertFalse(days, days.contains(WAITING));
        int before = user.balance;
        assertShows(claim(1), "Congratulations you got 50 Coins!");
        assertEquals(before + 50, user.balance);
        // Now the claim call itself goes to NO_SERVER, so the next claim ends in a connection
        // failure toast.
        AppPrefs.setClaimCheckin(NO_SERVER + "claimcheckin");
        String again = run("click @btnClaim;click @relative_day2;click @btnClaim;wait 2");
        assertFalse(again, again.contains(WAITING));
        assertShows(again, "toast: Failed to connect");
    }

    @Test
    public void theNextDayShowsYesterdayClaimedAndPaysDayTwo() throws Exception {
        openCheckIn();
        claim(1);
        // Moves the server clock forward by 86,400,000 ms, which is 24 hours, so the next claim
        // falls on a new day.
        Store.clockShift += 86400000L;
        String days = run("click @btnClaim;back;wait 1;click Daily Check-in;wait 1");
        if (top().getClass().getSimpleName().equals("AudienceNetworkActivity")) {
            days = run("click Close;wait 1");
        }
        assertShows(days, "@rl_day1 RelativeLayout");
        // Yesterday's tile is disabled so it cannot be claimed again.
        assertFalse(days, top().findViewById(R.id.relative_day1).isEnabled());
        int before = user.balance;
        // Day 2 pays 75, where day 1 paid 50.
        assertShows(claim(2), "Congratulations you got 75 Coins!");
        assertEquals(before + 75, user.balance);
    }
}
