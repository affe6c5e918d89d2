/*
 * Exercises the spin wheel: each test calls openSpin(), which signs in, keeps the Store user in
 * the user field and gets past any ad. The tests then play spins and compare the screen with that
 * user's spins, balance and passbook. closeAd() checks the class of the top activity, so each
 * helper returns the page beneath an ad.
 */
package com.dornenix.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;

import com.dornenix.read.prefs.AppPrefs;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import backend.Store;

/** Spin the wheel, a video for extra spins, the prize screen; the spin rules. */
public class SpinToWinTest extends JobTest {

    /**
     * Assigned only in openSpin(), so each test must call it before reading the field.
     */
    private Store.User user;

    /** Closes an interstitial the app showed over the screen. */
    private String closeAd() throws Exception {
        return top().getClass().getSimpleName().equals("AudienceNetworkActivity") ? run("click Close;wait 1") : screen();
    }

    private String openSpin() throws Exception {
        signIn();
        user = Store.userByEmail(KNOWN_EMAIL);
        run("click @txtAllow;wait 2;click Spin to Win;wait 1");
        return closeAd();
    }

    /** Plays one spin and waits for the wheel to stop; returns the prize screen. */
    private String spin() throws Exception {
        run("click @play;wait 6");
        return closeAd();
    }

    @Test
    public void spinningUsesASpinAndBlocksBackWhileTheWheelTurns() throws Exception {
        assertShows(openSpin(), "@txtSpinValue AppCompatTextView \"5\"");
        // back is sent while the wheel still turns, so the refusal toast must show.
        assertShows(run("click @play;back"), "toast: Please wait...");
        run("wait 5");
        closeAd();
        // Back from the prize page returns to the wheel, whose counter fell from 5 to 4.
        String wheel = run("back");
        assertShows(wheel, "@txtSpinValue AppCompatTextView \"4\"");
        assertShows(wheel, "@txtCoin AppCompatTextView \"" + user.balance + "\"");
        assertEquals(4, user.spin);
    }

    @Test
    public void thePrizeScreenShowsTheCoinsTheServerCredited() throws Exception {
        openSpin();
        int before = user.balance;
        String prize = spin();
        assertShows(prize, "== PopUpPage");
        Store.Entry last = user.passbook.get(user.passbook.size() - 1);
        assertEquals("Spin wheel", last.from);
        // The newest passbook entry is the prize, so the balance before plus its change must equal
        // the balance now.
        assertEquals(before + last.change, user.balance);
        assertShows(prize, "@txtWin AppCompatTextView \"" + last.change + "\"");
        assertShows(prize, "@txtCoin AppCompatTextView \"" + user.balance + "\"");

        Activity page = top();
        run("back");
        // Reads the page's private player after leaving it; the shadow's END state shows leaving
        // released it.
        Field sound = page.getClass().getDeclaredField("player");
        sound.setAccessible(true);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf((MediaPlayer) sound.get(page)).getState()); // released
    }

    @Test
    public void atZeroSpinsTheVideoDialogGivesExtraSpins() throws Exception {
        openSpin();
        // Five spins use up the starting 5.
        for (int i = 0; i < 5; i++) {
            spin();
            run("back");
        }
        int balance = user.balance;
        String dialog = run("click @play");
        assertShows(dialog, "@txtSpinValue AppCompatTextView \"0\"");
        assertShows(dialog, "No spins left. Watch a video to get more spins?");
        assertFalse(dialog, dialog.contains("== PopUpPage"));
        String won = run("click @txtYes;wait 2");
        assertShows(won, "Congratulation you win 3 spins");
        assertShows(won, "@txtSpinValue AppCompatTextView \"3\"");
        assertFalse(won, won.contains("@txtYes"));
        assertEquals(3, user.spin);
        // Extra spins pay no coins: the count becomes 3 and the balance is unchanged.
        assertEquals(balance, user.balance);
    }

    @Test
    public void aLostConnectionEndsTheWaitForTheSpinAndSaysWhy() throws Exception {
        openSpin();
        AppPrefs.setPlaySpin(NO_SERVER + "PlaySpin");
        String s = run("click @play;wait 2");
        assertFalse(s, s.contains("-- dialog"));
        assertShows(s, "toast: Failed to connect");
        // No spin is charged, so the count stays at the starting 5.
        assertEquals(5, user.spin);
    }

    @Test
    public void aServerFalseAnswerIsShownAndTheWheelStays() throws Exception {
        openSpin();
        user.spin = 0; // the spins were used up elsewhere since the home screen loaded
        int entries = user.passbook.size();
        String refused = run("click @play;wait 6");
        assertShows(refused, "toast: No spins left. Watch a video to get more spins.");
        assertShows(refused, "== SpinToWin");
        assertShows(refused, "@txtSpinValue AppCompatTextView \"5\"");
        // Store is set to 0 while the screen still shows 5, so the server refuses; the counter
        // stays at 5 and no passbook entry is added.
        assertEquals(entries, user.passbook.size());
    }
}
