package com.dornenix.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.dornenix.read.prefs.AppPrefs;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import backend.Store;

/** J21 edit profile: name, photo, mobile verified through the Account Kit stand-in; Submit's checks. */
public class ProfileTest extends JobTest {
    static File photoFile;

    /** The phone's media store: every image row points at the photo file. */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{photoFile.getAbsolutePath()});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    }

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
        String kit = run("type @edt_name Asha V;type @edt_mobile 9876543210;click @btnVerify");
        assertShows(kit, "EditText \"9876543210\""); // the number typed is handed to verification
        assertShows(run("click Confirm"), "@btnVerify AppCompatButton \"Verified\"");

        photoFile = File.createTempFile("photo", ".png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", photoFile);
        byte[] sent = Files.readAllBytes(photoFile.toPath());
        Robolectric.setupContentProvider(Gallery.class, "media");
        run("click @btnAddImg"); // asks for storage, the user allows, the gallery opens
        Activity page = top();
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
        assertTrue(run("back").startsWith("== ProfilePage")); // the gallery hands the photo back: the app is in front again

        String done = run("click @btnSubmit");
        assertShows(done, "Congratulation you have got 250 coins");
        assertEquals("Asha V", asha.name);
        assertEquals("9876543210", asha.mNo);
        assertTrue(asha.pImage, asha.pImage.startsWith("uploads/"));
        assertEquals(before + 250, asha.balance);
        assertShows(done, "@txtCoin AppCompatTextView \"" + asha.balance + "\"");
        assertEquals(asha.pImage, AppPrefs.getPImage());
        String photo = new String(RegisterTest.readAll(new java.net.URL(AppPrefs.getUrl() + asha.pImage).openStream()), "ISO-8859-1");
        assertEquals(new String(sent, "ISO-8859-1"), photo);
    }

    @Test
    public void submitNeedsAMobileNumberAndItsVerification() throws Exception {
        profile();
        assertShows(run("click @btnSubmit"), "toast: Please enter mobile number.");
        assertShows(run("type @edt_mobile 9876543210;click @btnSubmit"), "toast: Please verify this mobile number.");
        assertEquals("", Store.userByEmail(KNOWN_EMAIL).mNo);
    }

    @Test
    public void aMobileNumberOfAnotherAccountIsRefusedByTheServer() throws Exception {
        Store.userByEmail("rahul.singh@example.com").mNo = "9876500022";
        profile();
        String page = run("type @edt_mobile 9876500022;click @btnVerify;click Confirm;click @btnSubmit");
        assertShows(page, "toast: This mobile number is used by another account");
        assertFalse(page.contains("Congratulation"));
        assertEquals("", Store.userByEmail(KNOWN_EMAIL).mNo);
    }
}
