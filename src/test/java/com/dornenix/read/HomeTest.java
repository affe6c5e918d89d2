/*
 * Tests the home screen after sign-in: the location prompt, the coin balance, the rotating
 * withdraw ticker, the tile grid and the update and exit dialogs. It also checks how the user's
 * profileDone and rated flags take tiles off the grid. home passes the location prompt and returns
 * the loaded screen. tiles scrolls the RecyclerView to collect tile titles or to tap one, and
 * serverSetting changes a field of Store's cfg object by reflection. Tests set the user flags
 * before calling home, so the first home call already sees them.
 */
package com.dornenix.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dornenix.read.prefs.AppPrefs;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

import backend.Store;

/** Home: location gate, balance, withdraw ticker, menu grid, update and exit prompts; the menu flags. */
public class HomeTest extends JobTest {
    /**
     * The full tile order with no flag set; subList(0, 11) drops the last two, Profile and
     * Passbook.
     */
    static final List<String> ALL_TILES = Arrays.asList("Daily Check-in", "Read News", "Spin to Win", "More Coins",
            "Bumper Offer", "Refer & Earn", "Rate Us", "Top Users", "Wallet", "My Network", "Help & Support",
            "Profile", "Passbook");

    /** Signs in and allows the location prompt; the home data then loads. */
    String home() throws Exception {
        // Fails early if the screen after sign-in lacks the location prompt.
        String prompt = signIn();
        assertShows(prompt, "@txtAllow");
        // Three seconds lets the home data load after location is allowed.
        return run("click @txtAllow;wait 3");
    }

    /** The tile titles of the grid, scrolled through as a user would; clicks the tile named click. */
    List<String> tiles(String click) throws Exception {
        // Only the visible grid children exist at a time, so each pass reads them, scrolls by a
        // third of the height and reads again. The LinkedHashSet keeps first-seen order and drops
        // titles seen again after a partial scroll.
        RecyclerView grid = top().findViewById(R.id.rvMain);
        Set<String> names = new LinkedHashSet<>();
        // At most 30 passes; the loop stops earlier once the grid cannot scroll further down.
        for (int i = 0; i < 30; i++) {
            for (int k = 0; k < grid.getChildCount(); k++) {
                TextView t = grid.getChildAt(k).findViewById(R.id.txtMain);
                // Children without a txtMain view give null and are skipped; when click is null,
                // no title matches, so the names are collected.
                if (t != null && t.getText().toString().equals(click)) {
                    AppLauncher.Device.click(t);
                    run("wait 1");
                    // Null tells the caller the named tile was clicked instead of the names being
                    // returned.
                    return null;
                } else if (t != null) {
                    names.add(t.getText().toString());
                }
            }
            if (!grid.canScrollVertically(1)) {
                break;
            }
            grid.scrollBy(0, grid.getHeight() / 3);
            // Steps the device by 50 before the next read, so the scrolled-in children are laid
            // out.
            device.step(50);
        }
        return new ArrayList<>(names);
    }

    /**
     * get(null) reads cfg as a static field, and the named field of that object is set to value; a
     * wrong name throws NoSuchFieldException.
     */
    static void serverSetting(String name, String value) throws Exception {
        Field cfg = Store.class.getDeclaredField("cfg");
        cfg.setAccessible(true);
        Object settings = cfg.get(null);
        Field f = settings.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(settings, value);
    }

    @Test
    public void allowingLocationLoadsHomeWithBalanceTickerAndAllTiles() throws Exception {
        String home = home();
        Store.User asha = Store.userByEmail(KNOWN_EMAIL);
        assertEquals("IN", asha.code); // the geocoded country of the fix is sent with the home call
        assertEquals("28.61", asha.lat);
        assertShows(home, "@txtCoin AppCompatTextView \"" + asha.balance + "\"");
        TextView ticker = top().findViewById(R.id.txtWithDraw);
        String first = ticker.getText().toString();
        // Two seconds later the ticker must show a different redemption line.
        run("wait 2");
        String second = ticker.getText().toString();
        assertTrue(first, first.contains(" redeemed "));
        assertTrue(second, second.contains(" redeemed "));
        assertNotEquals(first, second);
        assertEquals(ALL_TILES, tiles(null));
        assertEquals(14, ((RecyclerView) top().findViewById(R.id.rvMain)).getAdapter().getItemCount()); // + ad row

        assertShows(run("back"), "\"Do you want to exit the app?\"");
        assertFalse(run("click @txtCancel").contains("@inDialogExit"));
        run("back;click @txtYes");
        // After Yes on the exit dialog, no activity is left on the device stack.
        assertTrue(device.stack.isEmpty());
        String last = ticker.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the closed screen's ticker stops
        assertEquals(last, ticker.getText().toString());
    }

    @Test
    public void aDeniedLocationKeepsThePromptAsksNoMoreAndGivesNoFix() throws Exception {
        signIn();
        Activity home = top();
        denyAndSeeNoNewRequest(100, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        assertShows(run("wait 1"), "@txtAllow");
        // Permissions are denied on the application shadow too, so GpsTracker's own check sees
        // them refused.
        shadowOf(home.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        assertFalse(new GpsTracker(home).getCanGetLocation()); // no location without the permission
    }

    @Test
    public void anOptionalUpdateIsOfferedOnceAndCanBeDeclined() throws Exception {
        // A server versionCode of "3" makes the home screen offer an optional update.
        serverSetting("versionCode", "3");
        String home = home();
        assertShows(home, "-- dialog");
        assertShows(home, "A new version is available");
        assertShows(home, "\"Update\"");
        assertFalse(run("click Not Now").contains("-- dialog"));
        // back from another screen: no dialog without buttons blocks the home screen
        String again = run("click @rl_score;click Close;back");
        assertTrue(again, again.startsWith("== MainActivity"));
        assertNull(device.dialog());
    }

    @Test
    public void aCompletedProfileTakesTheProfileTileOffAndTile11OpensPassbook() throws Exception {
        Store.userByEmail(KNOWN_EMAIL).profileDone = true;
        home();
        // The profile flag from the server is stored in AppPrefs as "1".
        assertEquals("1", AppPrefs.getProfile());
        List<String> expected = new ArrayList<>(ALL_TILES);
        expected.remove("Profile");
        assertEquals(expected, tiles(null));
        // With Profile removed, Passbook moves up to index 11 of the grid.
        tiles("Passbook");
        assertTrue(run("click Close").startsWith("== PassBook"));
    }

    @Test
    public void theRateFlagTakesThePassbookTileOff() throws Exception {
        Store.userByEmail(KNOWN_EMAIL).rated = true;
        home();
        List<String> expected = new ArrayList<>(ALL_TILES);
        expected.remove("Passbook");
        assertEquals(expected, tiles(null));
        // With Passbook removed, Profile stays at index 11 and opens ProfilePage.
        tiles("Profile");
        assertTrue(run("click Close").startsWith("== ProfilePage"));
    }

    @Test
    public void twoQuickReturnsToHomeAfterTheProfileBonusEachBuildTheMenu() throws Exception {
        Store.userByEmail(KNOWN_EMAIL).rated = true;
        home();
        // Completes the profile through phone verification, which earns the profile bonus.
        run("click @btnProfile;click Close;type @edt_mobile 9876543210;click @btnVerify;click Confirm;click @btnSubmit");
        run("click OK"); // the bonus's OK clears the location flag: each return to home loads its data 2 s later
        top().onBackPressed();
        device.step(50); // home is in front again
        // A second resume while the first delayed load is pending starts another load.
        device.resumed.pause();
        device.resumed.resume(); // and once more within the 2 s
        run("wait 3");
        // The grid must still end with exactly the first eleven tiles: the profile is now complete
        // and rated was set, so Profile and Passbook are both off.
        assertEquals(ALL_TILES.subList(0, 11), tiles(null));
    }

    @Test
    public void bothFlagsLeaveElevenTiles() throws Exception {
        Store.User asha = Store.userByEmail(KNOWN_EMAIL);
        asha.profileDone = true;
        asha.rated = true;
        home();
        assertEquals(ALL_TILES.subList(0, 11), tiles(null));
        // Eleven tiles plus one more adapter item, which the first test counts as the ad row.
        assertEquals(12, ((RecyclerView) top().findViewById(R.id.rvMain)).getAdapter().getItemCount());
    }
}
