package com.dornenix.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import backend.Store;

/** J13 bumper offer: open the task's ad and stay on it 30 s for coins; the 30 s rule; no offer left. */
public class BumperOfferTest extends JobTest {

    private Store.User user;

    private String openOffer() throws Exception {
        signIn();
        user = Store.userByEmail(KNOWN_EMAIL);
        return run("click @txtAllow;wait 2;click Bumper Offer;wait 1");
    }

    @Test
    public void j13StayingOnTheAdForThirtySecondsPaysTheOffer() throws Exception {
        assertShows(openOffer(), "Reward: 250 coins.");
        int before = user.balance;
        assertShows(run("click @btnStart;wait 1"), "== AudienceNetworkActivity");
        run("click Open ad");
        stay(31);
        String done = run("click Close;wait 2");
        assertShows(done, "Congratulations! You got 250 coins");
        assertEquals(before + 250, user.balance);
        Store.Entry last = user.passbook.get(user.passbook.size() - 1);
        assertEquals("Bumper offer", last.from);
        assertEquals(250, last.change);
        assertTrue(user.claimedOffers.contains("1"));
        assertShows(run("click OK"), "== MainActivity");
    }

    /** The phone installs an app of the given APK size and announces it (PACKAGE_ADDED). */
    private void install(String pkg, long bytes) throws Exception {
        File apk = File.createTempFile(pkg, ".apk");
        apk.deleteOnExit();
        try (RandomAccessFile f = new RandomAccessFile(apk, "rw")) {
            f.setLength(bytes);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apk.getPath();
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        run("wait 2");
    }

    @Test
    public void j13InstallingTheAdvertisedAppPaysTheInstallOffer() throws Exception {
        signIn();
        user = Store.userByEmail(KNOWN_EMAIL);
        user.claimedOffers.add("1");
        assertShows(run("click @txtAllow;wait 2;click Bumper Offer;wait 1"), "Reward: 600 coins.");
        int before = user.balance;
        run("click @btnStart;wait 1;click Open ad");
        install("com.example.advertised", 5000000L);
        String done = run("click Close;wait 2");
        assertShows(done, "Congratulations! You got 600 coins");
        assertEquals(before + 600, user.balance);
        assertTrue(user.claimedOffers.contains("2"));
    }

    @Test
    public void leavingTheAdBeforeThirtySecondsGivesNothing() throws Exception {
        openOffer();
        int before = user.balance;
        String back = run("click @btnStart;wait 1;click Open ad;wait 5;click Close;wait 2");
        assertShows(back, "== BumperOffer");
        assertShows(back, "toast: Fail Try Again...");
        assertEquals(before, user.balance);
        assertTrue(user.claimedOffers.isEmpty());
    }

    @Test
    public void withNoOfferLeftTheServersMessageIsShownAndStartHidden() throws Exception {
        signIn();
        Store.userByEmail(KNOWN_EMAIL).claimedOffers.addAll(Arrays.asList("1", "2", "3"));
        String none = run("click @txtAllow;wait 2;click Bumper Offer;wait 1");
        assertShows(none, "You have completed every bumper offer. New offers come soon!");
        assertFalse(none, none.contains("@btnStart"));
        assertShows(run("click OK"), "== MainActivity");
    }
}
