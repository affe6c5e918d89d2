/*
 * Drives the referral, leaderboard, network and help-chat screens with command strings and checks
 * the screen text against the user records in backend.Store that the server answers from. Each
 * test starts with open(), which signs in, dismisses the permission prompt, taps a menu tile and
 * closes an interstitial if one covers the page. Values changed in Store before a screen opens are
 * what that screen then shows.
 */
package com.dornenix.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

import backend.Store;

/** Refer a friend, top users, my network, help chat, and their rules. */
public class SocialJobsTest extends JobTest {

    private Store.User asha() {
        return Store.userByEmail(KNOWN_EMAIL);
    }

    /** Home, then the menu tile, past the interstitial it may show. */
    private String open(String tile) throws Exception {
        signIn();
        run("click @txtAllow;wait 3");
        String s = run("click " + tile + ";wait 2");
        // A dump headed AudienceNetworkActivity means an ad covers the page, so Close is clicked
        // to reach it; otherwise the first dump already is the page.
        return s.startsWith("== AudienceNetworkActivity") ? run("click Close;wait 2") : s;
    }

    @Test
    public void referPageCopiesTheCodeAndSharesItOnFacebook() throws Exception {
        String code = asha().rCode;
        assertShows(open("Refer & Earn"), "@txtReferCode AppCompatTextView \"" + code + "\"");
        assertShows(run("click @txtTab"), "toast: Copy to clipboard");
        ClipboardManager clip = (ClipboardManager) top().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the system clipboard, so the check proves the copy itself and not only the toast.
        assertEquals(code, clip.getPrimaryClip().getItemAt(0).getText().toString());
        run("click @imgFb;wait 1");
        String post = ((TextView) device.dialog().findViewById(android.R.id.message)).getText().toString();
        // The share text must carry the same code and end with the link.
        assertTrue(post, post.contains("referral code " + code) && post.endsWith("https://developers.facebook.com"));
        assertTrue(run("click Post").startsWith("== ReferPage"));
    }

    @Test
    public void topUsersShowsTheThreeLeadersAndRanksTheRest() throws Exception {
        String s = open("Top Users");
        assertShows(s, "@txt_userName_first AppCompatTextView \"1.Asha Verma\"");
        assertShows(s, "@txt_userCoin_first AppCompatTextView \"" + asha().earned + "\"");
        assertShows(s, "@txt_userName_third AppCompatTextView \"3.Rahul Singh\"");
        // (?s) lets . cross line breaks, so the pattern can match the rank-4 row in order: the
        // number 4, the avatar, then the name Maria Santos.
        assertTrue(s, s.matches("(?s).*@txtNo \\S+ \"4\"\\s+@img_User_first \\S+\\s+@txtUserName \\S+ \"Maria Santos\".*"));
    }

    @Test
    public void topUsersFollowTheEarningsNow() throws Exception {
        // Raised before the list loads, so Nina moves to rank 1 and Asha to rank 2; the server
        // sorts users by earned, highest first, on each request.
        Store.userByEmail("nina.putri@example.com").earned = 60000;
        String s = open("Top Users");
        assertShows(s, "\"1.Nina Putri\"");
        assertShows(s, "\"2.Asha Verma\"");
        assertShows(s, "@txt_userCoin_first AppCompatTextView \"60000\"");
    }

    @Test
    public void myNetworkListsTheFriendsWhoJoinedWithMyCode() throws Exception {
        String s = open("My Network");
        assertShows(s, "@txtName AppCompatTextView \"Tom Fischer\"");
        assertShows(s, "@txtName AppCompatTextView \"Jose Reyes\"");
        // Rahul Singh is on the leaderboard but must not be here, and the empty-state layout must
        // be absent while friends exist.
        assertTrue(s, !s.contains("@rl_empty") && !s.contains("Rahul Singh"));
    }

    @Test
    public void helpChatSendsTheQuestionAndShowsTheReply() throws Exception {
        open("Help & Support");
        String s = run("type @edt_help_text How do I redeem coins?;click @ibSendHelp;wait 2");
        assertShows(s, "@tvUserMsg AppCompatTextView \"How do I redeem coins?\"");
        assertShows(s, "@tvReplay AppCompatTextView \"Redeem requests are paid within 24 hours.");
        assertShows(s, "@edt_help_text AppCompatEditText \"(hint)");
        // Index 0 is the user's question and index 1 the server's reply.
        assertEquals(2, asha().messages.size());
        assertEquals("How do I redeem coins?", asha().messages.get(0).text);
        assertTrue(asha().messages.get(1).reply);
    }

    @Test
    public void helpChatRefusesAnEmptyQuestionAndShowsTheServersRefusal() throws Exception {
        open("Help & Support");
        assertShows(run("click @ibSendHelp;wait 1"), "toast: type your question..");
        assertEquals(0, asha().messages.size());
        // Blanks pass the app's check; the server answers "false" and the app shows its message.
        ((EditText) top().findViewById(R.id.edt_help_text)).setText("   ");
        assertShows(run("click @ibSendHelp;wait 2"), "toast: Please type your question");
        // The server trims the field, finds it empty and stores nothing.
        assertEquals(0, asha().messages.size());
    }
}
