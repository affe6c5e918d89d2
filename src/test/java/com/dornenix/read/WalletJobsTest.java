/*
 * Tests redeeming coins from the wallet screen. wallet() signs in and opens the screen, getting
 * past any ad. Each test picks an option by its label, enters a Paytm number or a PayPal email,
 * and checks the dialog against the Store user's balance, passbook and withdrawals. The user
 * starts with 6200 coins and two seeded withdrawals.
 */
package com.dornenix.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dornenix.read.prefs.AppPrefs;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** Redeem coins to a wallet, redeem history, and the wallet's rules. */
public class WalletJobsTest extends JobTest {

    private Store.User asha() {
        return Store.userByEmail(KNOWN_EMAIL);
    }

    /** Home, then the wallet screen past its interstitial. */
    private String wallet() throws Exception {
        signIn();
        run("click @txtAllow;wait 3");
        String s = run("click Wallet;wait 2");
        return s.startsWith("== AudienceNetworkActivity") ? run("click Close;wait 2") : s;
    }

    @Test
    public void redeemingToPaytmTakesTheCoinsAndRecordsTheRequest() throws Exception {
        assertShows(wallet(), "@tv_amount AppCompatTextView \"$10\"");
        String s = run("click Rs.10;wait 1");
        assertShows(s, "Redeem to Paytm");
        s = run("type @edtWallet 9876512345;click @btnRedeem;wait 2");
        assertShows(s, "@tv_title AppCompatTextView \"Redeem requested\"");
        // Rs.10 costs 2000 coins: 6200 minus 2000 leaves 4200, and the newest passbook change is
        // -2000.
        assertShows(s, "@txtRedeemCoin AppCompatTextView \"4200\"");
        Store.Withdrawal w = asha().withdrawals.get(asha().withdrawals.size() - 1);
        assertEquals("paytm", w.method);
        assertEquals("9876512345", w.mobile);
        assertEquals("10", w.amount);
        assertEquals(4200, asha().balance);
        assertEquals(-2000, asha().passbook.get(asha().passbook.size() - 1).change);
        assertTrue(run("click @tv_ok;wait 1").startsWith("== WalletActivity"));
    }

    @Test
    public void aLostConnectionEndsTheWaitForTheOptionsAndSaysWhy() throws Exception {
        // Set before the wallet opens, so the first request for the options already cannot
        // connect.
        AppPrefs.setRedeemArray(NO_SERVER + "RedeemArray");
        String s = wallet();
        assertFalse(s, s.contains(WAITING));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed to connect"));
    }

    @Test
    public void redeemHistoryListsTheRequestsNewestFirst() throws Exception {
        wallet();
        String s = run("click @rlRedeemHis;wait 2");
        // The history page can open behind an ad too.
        if (s.startsWith("== AudienceNetworkActivity")) {
            s = run("click Close;wait 2");
        }
        assertTrue(s, s.startsWith("== RedeemHistory"));
        Store.Withdrawal newest = asha().withdrawals.get(0); // seeded 3 days ago; the other 9 days ago
        // The expected date text is built from the newest withdrawal's time with the dd-MMM-yyyy
        // pattern.
        String day = new SimpleDateFormat("dd-MMM-yyyy").format(new Date(newest.time));
        assertShows(s, "@txtDate AppCompatTextView \"" + day + "\"");
        assertShows(s, "@txtEmail AppCompatTextView \"" + newest.mobile + "\"");
        // Both rows must be found, and the Rs.50 row must come before the Rs.10 row.
        assertTrue(s, s.indexOf("\"Rs.50\"") > 0 && s.indexOf("\"Rs.50\"") < s.indexOf("\"Rs.10\""));
    }

    @Test
    public void aRedeemWithoutEnoughCoinsIsRefusedAndTheReasonShown() throws Exception {
        wallet();
        String s = run("click Rs.50;wait 1;type @edtWallet 9876512345;click @btnRedeem;wait 2");
        // Rs.50 costs 9000 coins but the user holds 6200, so the request is refused and the
        // message names both numbers.
        assertShows(s, "@tv_Msg AppCompatTextView \"You need 9000 coins to redeem this; you have 6200\"");
        assertShows(s, "@txtRedeemCoin AppCompatTextView \"6200\"");
        assertEquals(2, asha().withdrawals.size());
        assertEquals(6200, asha().balance);
        assertTrue(run("click @tv_ok;wait 1").startsWith("== RedeemPage")); // stays to change the choice
    }

    @Test
    public void aPaypalOptionAsksForAnEmailAndRedeemsToIt() throws Exception {
        wallet();
        String s = run("click $1;wait 1");
        assertShows(s, "Redeem to PayPal");
        assertShows(s, "@txtWalletHint AppCompatTextView \"PayPal email\"");
        s = run("type @edtWallet 9876512345;click @btnRedeem;wait 2");
        // The PayPal field does not accept a mobile number, so no result dialog opens and no
        // withdrawal is added.
        assertTrue(s, !s.contains("-- dialog")); // a mobile number is no PayPal address
        assertEquals(2, asha().withdrawals.size());
        run("type @edtWallet asha.pay@example.com;click @btnRedeem;wait 2");
        // Index 2 is the first entry after the two seeded ones.
        Store.Withdrawal w = asha().withdrawals.get(2);
        assertEquals("paypal", w.method);
        assertEquals("asha.pay@example.com", w.email);
        // $1 costs 5000 coins: 6200 minus 5000 leaves 1200.
        assertEquals(1200, asha().balance);
    }
}
