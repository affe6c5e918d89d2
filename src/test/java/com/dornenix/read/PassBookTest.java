/*
 * Checks the coin statement screen against the Store's passbook: each entry, newest first, shown
 * as source, signed change and day, and the balance both shown and saved. rows reads what a user
 * would see by scrolling, row formats a Store entry the same way for comparison, and post sends a
 * form straight to the backend over HTTP, so that entries appear without going through the app,
 * here when friends register with the user's referral code.
 */
package com.dornenix.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dornenix.read.prefs.AppPrefs;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.junit.Test;

import backend.Store;

/** Coin statement (PassBook): every coin movement the backend recorded, with the balance. */
public class PassBookTest extends JobTest {

    /** The statement rows as "from change date", scrolled through as a user would. */
    List<String> rows() throws Exception {
        // Only children that are currently laid out can be read, so rows are gathered while
        // scrolling; the LinkedHashSet keeps the order rows were first seen and drops those seen
        // again on later passes, so rows with identical text count once.
        RecyclerView list = top().findViewById(R.id.rv_passbook);
        Set<String> rows = new LinkedHashSet<>();
        for (int i = 0; i < 40; i++) {
            for (int k = 0; k < list.getChildCount(); k++) {
                View row = list.getChildAt(k);
                TextView from = row.findViewById(R.id.txtFrom);
                // Children without a txtFrom view, and hidden children, are not statement entries
                // and are skipped.
                if (from != null && row.getVisibility() == View.VISIBLE) {
                    rows.add(from.getText() + " " + ((TextView) row.findViewById(R.id.txtChange)).getText() + " "
                            + ((TextView) row.findViewById(R.id.txtTime)).getText());
                }
            }
            // Reading ends when the list cannot scroll further down, or after at most 40 passes of
            // a third of the list's height each.
            if (!list.canScrollVertically(1)) {
                break;
            }
            list.scrollBy(0, list.getHeight() / 3);
            // Lets the app run briefly so the rows just scrolled in are laid out before the next
            // pass reads them.
            device.step(50);
        }
        return new ArrayList<>(rows);
    }

    /**
     * The text a statement row is expected to show: a change of zero or more gets a + sign, so 500
     * gives +500 while -20 stays -20, and the time in milliseconds becomes a dd-MMM-yyyy day in
     * the default locale.
     */
    static String row(Store.Entry e) {
        return e.from + " " + (e.change >= 0 ? "+" : "") + e.change + " "
                + new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(new Date(e.time));
    }

    @Test
    public void thePassbookTileListsEveryCoinMovementWithTheBalance() throws Exception {
        signIn();
        run("click @txtAllow;wait 1");
        Store.User asha = Store.userByEmail(KNOWN_EMAIL);
        String before = AppPrefs.getMainBalance();
        // A friend registers with the user's code while the app is open; the 500-coin referral
        // reward makes the user's second passbook entry.
        post("register", "email=friend%40example.com&name=Friend&country_id=1&r_code=" + asha.rCode); // she earns meanwhile
        assertEquals(2, asha.passbook.size());
        String page = run("click Passbook;click Close"); // grid tile 12
        assertTrue(page, page.startsWith("== PassBook"));
        // The page must show the balance the server now holds, and AppPrefs must be updated to it,
        // although the coins were earned outside the app.
        assertShows(page, "@txtCoin AppCompatTextView \"" + asha.balance + "\"");
        assertEquals(Integer.parseInt(before) + 500, asha.balance);
        assertEquals(String.valueOf(asha.balance), AppPrefs.getMainBalance());
        List<String> expected = new ArrayList<>();
        // The Store keeps entries oldest first, so the expected list is built backwards to match
        // the screen's newest-first order.
        for (int i = asha.passbook.size() - 1; i >= 0; i--) {
            expected.add(row(asha.passbook.get(i)));
        }
        assertEquals(expected, rows());
    }

    @Test
    public void noEntryIsHiddenBehindTheAdSlots() throws Exception {
        Store.User asha = Store.userByEmail(KNOWN_EMAIL);
        for (int i = 1; i <= 10; i++) { // ten friends join with her code: 11 entries
            post("register", "email=friend" + i + "%40example.com&name=Friend+" + i + "&country_id=1&r_code="
                    + URLEncoder.encode(asha.rCode, "UTF-8"));
        }
        // The ten registrations happen before sign-in and, with the one entry the seeded user
        // already has, make 11.
        assertEquals(11, asha.passbook.size());
        signIn();
        String page = run("click @rl_score;click Close");
        assertTrue(page, page.startsWith("== PassBook"));
        List<String> rows = rows();
        assertEquals(rows.toString(), 11, rows.size());
        // All 11 entries must be read, and the oldest, passbook index 0, must be the last row, at
        // position 10.
        assertEquals(row(asha.passbook.get(0)), rows.get(10));
    }

    static void post(String endpoint, String form) throws Exception {
        // Backend.start() gives the port of the backend already running, so the form goes to the
        // same server the app uses.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + backend.Backend.start() + "/" + endpoint).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        // getInputStream throws for an HTTP error status; otherwise the answer's JSON text must
        // hold status "true".
        assertTrue(new String(RegisterTest.readAll(c.getInputStream()), "UTF-8").contains("\"status\":\"true\""));
    }
}
