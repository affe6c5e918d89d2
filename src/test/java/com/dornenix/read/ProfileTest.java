/*
 * Drives the edit-profile page after sign-in and checks what the server's Store keeps: name,
 * mobile number, uploaded photo and the 250-coin reward. profile opens the page from home; the
 * tests then cover the mobile verification step, the storage permission and gallery, Submit's own
 * refusals, and the server refusing a number that another account already holds.
 */
package com.dornenix.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.provider.MediaStore;
import android.widget.EditText;

import com.dornenix.read.prefs.AppPrefs;

import java.nio.file.Files;

import org.junit.Test;

import backend.Store;

/** Edit profile: name, photo, mobile verified through the Account Kit stand-in; Submit's checks. */
public class ProfileTest extends JobTest {

    String profile() throws Exception {
        signIn();
        String page = run("click @btnProfile;click Close");
        assertTrue(page, page.startsWith("== ProfilePage"));
        return page;
    }

    @Test
    public void nameMobileAndPhotoAreSavedWithTheProfileReward() throws Exception {
        profile();
        Store.User asha = Store.userByEmail(KNOWN_EMAIL);
        int before = asha.balance;
        // Verify opens the verification screen, which must already hold the typed number; Confirm
        // returns and turns the button to Verified.
        String kit = run("type @edt_name Asha V;type @edt_mobile 9876543210;click @btnVerify");
        assertShows(kit, "EditText \"9876543210\""); // the number typed is handed to verification
        assertShows(run("click Confirm"), "@btnVerify AppCompatButton \"Verified\"");

        run("click @btnAddImg"); // asks for storage, the user allows, the gallery opens
        // The gallery request is the intent the device recorded as handed off, aimed at the
        // external images URI.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, device.handedOff.getData());
        assertTrue(run("pick").startsWith("== ProfilePage")); // the gallery hands the photo back
        // The bytes of the photo the launcher's gallery returned, kept to compare with what the
        // server stores.
        byte[] sent = Files.readAllBytes(AppLauncher.DeviceGallery.photo.toPath());

        String done = run("click @btnSubmit");
        assertShows(done, "Congratulation you have got 250 coins");
        assertEquals("Asha V", asha.name);
        assertEquals("9876543210", asha.mNo);
        // The server keeps the photo under uploads/ and the same path is saved in AppPrefs;
        // fetching the server URL plus that path must give back the sent bytes, and ISO-8859-1
        // maps each byte to one char, so the strings compare byte for byte.
        assertTrue(asha.pImage, asha.pImage.startsWith("uploads/"));
        assertEquals(before + 250, asha.balance);
        assertShows(done, "@txtCoin AppCompatTextView \"" + asha.balance + "\"");
        assertEquals(asha.pImage, AppPrefs.getPImage());
        String photo = new String(RegisterTest.readAll(new java.net.URL(AppPrefs.getUrl() + asha.pImage).openStream()), "ISO-8859-1");
        assertEquals(new String(sent, "ISO-8859-1"), photo);
    }

    @Test
    public void theNumberSubmittedIsTheOneVerifiedAndADeniedStorageIsNotAskedAgainAtOnce() throws Exception {
        profile();
        // Request code 100 with both storage permissions denied.
        denyAndSeeNoNewRequest(100, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // The number is changed to 9123456789 on the verification screen; the page must take that
        // number, lock the field and submit it.
        run("type @edt_mobile 9876543210;click @btnVerify;type @edit 9123456789;click Confirm");
        EditText mobile = top().findViewById(R.id.edt_mobile);
        assertEquals("9123456789", mobile.getText().toString());
        assertFalse(mobile.isEnabled()); // no other number can be put in after the verification
        run("click @btnSubmit");
        assertEquals("9123456789", Store.userByEmail(KNOWN_EMAIL).mNo);
    }

    @Test
    public void submitNeedsAMobileNumberAndItsVerification() throws Exception {
        profile();
        // Submit first refuses an empty number, then an unverified one; neither reaches the
        // server, so mNo stays empty.
        assertShows(run("click @btnSubmit"), "toast: Please enter mobile number.");
        assertShows(run("type @edt_mobile 9876543210;click @btnSubmit"), "toast: Please verify this mobile number.");
        assertEquals("", Store.userByEmail(KNOWN_EMAIL).mNo);
    }

    @Test
    public void aMobileNumberOfAnotherAccountIsRefusedByTheServer() throws Exception {
        // The number is put on another seeded account directly in the Store before sign-in, so the
        // server refuses it at Submit and pays nothing.
        Store.userByEmail("rahul.singh@example.com").mNo = "9876500022";
        profile();
        String page = run("type @edt_mobile 9876500022;click @btnVerify;click Confirm;click @btnSubmit");
        assertShows(page, "toast: This mobile number is used by another account");
        assertFalse(page.contains("Congratulation"));
        assertEquals("", Store.userByEmail(KNOWN_EMAIL).mNo);
    }
}
