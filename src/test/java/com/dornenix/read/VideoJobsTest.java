/*
 * Covers earning coins by watching videos and paying coins to promote one's own video.
 * watchScreen() signs in and opens the watch page. promote() goes on to the video list and submits
 * an order. pass() keeps the screen text from before an interstitial, so a toast shown under the
 * ad can still be found. From the asserted balances, the user starts with 6200 coins, a watched
 * video pays 20 coins and each ordered view costs 10.
 */
package com.dornenix.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dornenix.read.Activity.WatchToWin;
import com.dornenix.read.prefs.AppPrefs;

import org.junit.Test;

import backend.Store;

/** Watch videos for coins, promote my video, delete it, and their rules. */
public class VideoJobsTest extends JobTest {

    private static final String LINK = "https://www.youtube.com/watch?v=dQw4w9WgXcQ";

    private Store.User asha() {
        return Store.userByEmail(KNOWN_EMAIL);
    }

    /** Runs the commands; an interstitial that opens is closed (the screens before it are kept). */
    private String pass(String commands) throws Exception {
        String s = run(commands + ";wait 2");
        // The ad dump and the page after Close are joined, so a check can match text from either.
        return s.startsWith("== AudienceNetworkActivity") ? s + run("click Close;wait 2") : s;
    }

    private String watchScreen() throws Exception {
        signIn();
        run("click @txtAllow;wait 3");
        return pass("click @rlVideo");
    }

    private int watched() {
        int n = 0;
        for (Store.Entry e : asha().passbook) {
            // Counts only the entries with the label the server uses to credit a watch.
            n += e.from.equals("Watched a video") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void watchingAVideoForTheWatchSecondsEarnsItsCoins() throws Exception {
        String s = watchScreen();
        assertShows(s, "@txtHeader TextView \"Watch Videos\"");
        assertShows(s, "@txtSecond TextView \"30\"");
        s = run("click @btnPlay;wait 5");
        // Five seconds in, the counter must have left 30, yet no reward is paid.
        assertFalse(s, s.contains("@txtSecond TextView \"30\"")); // counting down
        assertEquals(0, watched());
        s = run("wait 30");
        assertShows(s, "toast: Video watched.");
        // 6200 plus the 20 coins of one watch gives 6220, both on screen and in Store.
        assertShows(s, "@txtCoin TextView \"6220\"");
        assertEquals(1, watched());
        assertEquals(6220, asha().balance);
    }

    @Test
    public void pausingAndPlayingAfterTheRewardAsksForNoSecondOne() throws Exception {
        watchScreen();
        run("click @btnPlay;wait 32");
        assertEquals(1, watched());
        // Two taps pause the player and play it again after the reward; the counter must stay at 0
        // and no second reward may follow.
        String s = run("click @youtubeview;click @youtubeview;wait 3");
        assertShows(s, "@txtSecond TextView \"0\"");
        assertFalse(s, s.contains("toast:")); // before: a new countdown, then "Please watch the video first"
        assertEquals(1, watched());
    }

    @Test
    public void pausingAndPlayingAgainWithinASecondLeavesOneCountdown() throws Exception {
        watchScreen();
        run("click @btnPlay;wait 5");
        View player = top().findViewById(R.id.youtubeview);
        AppLauncher.Device.click(player); // pause
        AppLauncher.Device.click(player); // and play again before the countdown's next tick
        String s = run("wait 32");
        assertShows(s, "toast: Video watched."); // before: a second countdown ended too, and its claim was refused
        assertEquals(1, watched());
    }

    @Test
    public void nextBeforePlayKeepsTheIdOfTheVideoThePlayerCues() throws Exception {
        watchScreen();
        String first = WatchToWin.currentVideoId;
        assertShows(run("click @btnNext;wait 2"), "toast: Please play default video");
        // The refused Next must leave the id unchanged.
        assertEquals(first, WatchToWin.currentVideoId);
    }

    private String promote(String views) throws Exception {
        watchScreen();
        assertTrue(pass("click @rl_play").contains("== VideoList"));
        String s = run("click @imgUpload;type @edtAddLink " + LINK + ";type @edtView " + views);
        // The cost field shows views times 10; for example, 20 views give 200.
        assertShows(s, "@edtCoin AppCompatEditText \"" + Integer.parseInt(views) * 10 + "\"");
        return pass("click @btnSubmit");
    }

    @Test
    public void promotingAVideoOrdersItsViewsForCoins() throws Exception {
        String s = promote("20");
        assertShows(s, "toast: Your video is added: 20 views for 200 coins");
        assertShows(s, "@txtLink AppCompatTextView \"" + LINK + "\"");
        assertShows(s, "@txtView AppCompatTextView \"20\"");
        // 20 views at 10 coins each cost 200, so the balance falls from 6200 to 6000.
        assertShows(s, "@txtCoin AppCompatTextView \"6000\"");
        assertEquals(1, Store.videos().size());
        assertEquals(20, Store.videos().get(0).views);
        assertEquals(asha().uId, Store.videos().get(0).owner);
        assertEquals(6000, asha().balance);
    }

    @Test
    public void deletingAPromotedVideoAsksFirstAndRemovesIt() throws Exception {
        promote("20");
        String s = run("click @imgDelete");
        assertShows(s, "@txtDialogHeader AppCompatTextView \"Remove this video?\"");
        run("click @txtCancel");
        // Cancel keeps the video.
        assertEquals(1, Store.videos().size());
        String url = AppPrefs.getDeleteVideo();
        // The delete URL is saved in url and restored later; for now the delete request cannot
        // connect.
        AppPrefs.setDeleteVideo(NO_SERVER + "DeleteVideo");
        s = run("click @imgDelete;click @txtYes;wait 2");
        assertFalse(s, s.contains(WAITING)); // a lost connection ends the wait and says why
        assertShows(s, "toast: Failed to connect");
        // A failed delete leaves the video in Store.
        assertEquals(1, Store.videos().size());
        AppPrefs.setDeleteVideo(url);
        // The earlier dialog is cancelled first, then the delete is sent again to the restored
        // URL.
        s = run("click @txtCancel;click @imgDelete;click @txtYes;wait 2");
        assertShows(s, "toast: Video removed");
        assertShows(s, "@txtMsg AppCompatTextView \"You have not added a video yet.");
        assertShows(s, "@txtCoin AppCompatTextView \"6000\"");
        assertEquals(0, Store.videos().size());
        // Deleting gives no coins back, so the balance stays at 6000.
        assertEquals(6000, asha().balance);
    }

    @Test
    public void anOrderTheServerRefusesShowsItsReasonAndCostsNothing() throws Exception {
        String s = promote("5");
        assertShows(s, "toast: Order at least 10 views");
        assertShows(s, "@rlDialog RelativeLayout"); // the form stays open to correct the order
        assertEquals(0, Store.videos().size());
        // 5 views are below the required 10, so no order is stored and no coins are taken.
        assertEquals(6200, asha().balance);
    }
}
