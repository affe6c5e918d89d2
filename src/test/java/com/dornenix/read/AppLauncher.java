/*
 * Drives one scripted or interactive session of the app inside Robolectric's sandboxed runtime.
 * main passes the command source into the sandbox as a system property and runs Session through
 * JUnit. Session builds a Device, whose play loop reads each command, runs it, lets the looper
 * settle and prints the screen. Device keeps its own back stack of ActivityControllers, with
 * resumed, away and handedOff recording which screen is in front and which intent went to another
 * app; open, closeFinished and end keep those fields consistent with the stack. Session's Config
 * installs DeviceGeocoder and DeviceActivity, and pick registers DeviceGallery.
 */
package com.dornenix.read;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.PicassoProvider;

import java.io.*;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.*;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app on a Robolectric device and plays the user and the phone (run by launch.sh).
 * It starts the backend replacement, opens the launcher activity, follows the activities the app starts,
 * allows the permissions the app asks for, gives a location fix and a geocoder country, lets time pass,
 * plays the store and the gallery, and prints each screen as text. Commands: click TEXT|@id, type @id TEXT,
 * drag @id, pull @id, install [PKG] [BYTES], pick, back, wait SECONDS, show, shot FILE.png, quit;
 * one ';'-separated argument, or one a line on standard input.
 */
public class AppLauncher {
    /**
     * Runs the session through JUnitCore instead of a test task, prints each failure's trace, and
     * exits with 0 only when the run succeeded.
     */
    public static void main(String[] args) throws Exception {
        // A missing or blank first argument leaves launch.commands unset, so play falls back to
        // reading standard input.
        if (args.length > 0 && !args[0].trim().isEmpty()) {
            System.setProperty("launch.commands", args[0]); // the sandbox has its own copy of static fields
        }
        // Any exception that Device.play rethrows ends up among the Result's failures and gives
        // exit code 1.
        Result result = new JUnitCore().run(Session.class);
        for (Failure f : result.getFailures()) {
            System.out.println("[device] launcher stopped: " + f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** One Robolectric "test": the session on the device. */
    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {DeviceGeocoder.class, DeviceActivity.class})
    public static class Session {
        // Robolectric sets up the application before this method runs, so Device's field
        // initializers can fetch it from RuntimeEnvironment.
        @Test
        public void run() throws Exception {
            new Device().play();
        }
    }

    /** The geocoder places every fix in the country of the setting launch.country. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Reporting the geocoder as present lets code that checks Geocoder.isPresent go on to call
         * getFromLocation.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lon, int max) {
            // Without launch.country the code is IN. For example, launch.country=DE yields country
            // code DE and the English display name Germany.
            String code = System.getProperty("launch.country", "IN");
            Address address = new Address(Locale.getDefault());
            address.setCountryCode(code);
            address.setCountryName(new Locale("", code).getDisplayCountry(Locale.ENGLISH));
            address.setLatitude(lat);
            address.setLongitude(lon);
            // When zero addresses are asked for, the list is empty; otherwise it holds exactly one
            // address at the given coordinates.
            return max < 1 ? Collections.<Address>emptyList() : Collections.singletonList(address);
        }
    }

    /** Tells finishAffinity (the whole app closes) from finish. */
    @Implements(Activity.class)
    public static class DeviceActivity extends ShadowActivity {
        /**
         * Set when the activity ends its whole task; closeFinished reads it through Shadow.extract
         * and then ends every activity on the stack, not just this one.
         */
        boolean wholeTask;

        @Implementation
        protected void finishAffinity() {
            wholeTask = true;
            super.finishAffinity();
        }

        @Implementation
        protected void finishAndRemoveTask() {
            wholeTask = true;
            super.finishAndRemoveTask();
        }
    }

    /** The phone's media store: every image row is the photo that the gallery hands back (pick). */
    public static class DeviceGallery extends ContentProvider {
        /**
         * pick writes this file before it registers the provider, and query builds its one row
         * from this file's path.
         */
        static File photo;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // The cursor has one DATA column and one row whatever the uri, projection or
            // selection, so an app reading MediaStore.Images.Media.DATA gets the temporary PNG's
            // absolute path.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{photo.getAbsolutePath()});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri is reported as a PNG, matching the file pick writes.
            return "image/png";
        }

        /**
         * Writes change nothing: insert returns no uri, and delete and update report zero rows.
         */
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

    /**
     * One simulated phone for the session. The stack holds the app's activities in start order,
     * bottom first, and the other fields track what is in front, which requests were answered and
     * what was last printed.
     */
    static class Device {
        static final Set<String> HIDDEN_IDS = new HashSet<>(Arrays.asList("action_bar_root", "action_mode_bar_stub",
                "decor_content_parent", "action_bar_container", "action_bar", "action_context_bar", "content",
                "parentPanel", "topPanel", "contentPanel", "customPanel", "custom", "buttonPanel", "scrollView",
                "spacer", "title_template", "textSpacerNoButtons", "textSpacerNoTitle", "scrollIndicatorUp",
                "scrollIndicatorDown", "titleDividerNoCustom", "statusBarBackground", "navigationBarBackground"));
        final Application app = RuntimeEnvironment.getApplication();
        /**
         * Index 0 is the bottom screen and the last entry is the top; the play loop ends when this
         * list is empty.
         */
        final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
        /**
         * Each activity's starting intent, kept so closeFinished can hand a result back against
         * it; the identity maps key on the activity instance, not on equals.
         */
        final Map<Activity, Intent> startIntents = new IdentityHashMap<>();
        /**
         * The last permission request already answered for each activity, so answerPermissions
         * replies once per request although it runs on every step.
         */
        final Map<Activity, Object> answered = new IdentityHashMap<>();
        /**
         * shot only draws when Robolectric runs in NATIVE graphics mode; in any other mode it
         * prints why no picture was written.
         */
        final boolean nativeGraphics = "NATIVE".equals(System.getProperty("robolectric.graphicsMode"));
        /**
         * The controller now resumed, or null while another app is in front or after that screen
         * ended; open and closeFinished use it to decide what resumes next.
         */
        ActivityController<? extends Activity> resumed;
        /** The app's screen while an intent handed to another app (a store, a share target) is in front. */
        ActivityController<? extends Activity> away;
        /** The intent last handed to another app. */
        Intent handedOff;
        /** A wait lets as much wall-clock time pass too (the app times some stays with java.util.Calendar). */
        boolean wallClock;
        /**
         * The last toast already printed, so screen prints each toast only once.
         */
        Toast shownToast;
        /**
         * Reused between draws as long as the window size stays the same.
         */
        Bitmap frame;
        /**
         * Counts steps so that every fourth one draws a frame.
         */
        int steps;

        /** Turns the phone on: location, sound, Picasso's provider; then opens the launcher activity. */
        void start() throws Exception {
            // Any media the app plays reports a 200 ms duration and no preparation delay, so
            // player calls on unknown sources get usable info.
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
            // Picasso.get() takes its context from PicassoProvider, so the provider is set up
            // before any screen loads images.
            Robolectric.setupContentProvider(PicassoProvider.class);
            ShadowLocationManager gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
            // System.err is swapped only around the two enabling calls and restored right after
            // them.
            PrintStream err = System.err;
            System.setErr(new PrintStream(new ByteArrayOutputStream())); // Robolectric reports the broadcasts
            gps.setLocationEnabled(true);
            gps.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
            System.setErr(err);
            // A fix is in place before the launcher activity starts, so a first location query
            // finds one.
            giveLocation();
            // A crash during start-up is reported instead of thrown, so play still prints the
            // screen or notes that no activity opened.
            try {
                // The launch intent is resolved from the app's own manifest, as a home screen
                // would do.
                open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
                settle(3000);
            } catch (Throwable t) {
                report(t);
            }
        }

        /**
         * Reads commands from the launch.commands script, split at ';', or line by line from
         * standard input when no script was given. It stops on quit, at end of input, when the
         * script runs out, or when the stack is empty.
         */
        void play() throws Exception {
            try {
                System.out.println("[device] backend on 127.0.0.1:" + backend.Backend.start());
            } catch (IllegalStateException e) {
                System.out.println("[device] " + e.getMessage() + " (one already running there is used)");
            }
            // Only the wait command reads this flag, and it stays true for the whole session, so
            // every short wait also sleeps in real time.
            wallClock = true;
            start();
            System.out.print(stack.isEmpty() ? "[device] no activity open\n" : screen());
            String script = System.getProperty("launch.commands", "").trim();
            // in stays null while a script is in use, which selects the script branch below.
            BufferedReader in = script.isEmpty() ? new BufferedReader(new InputStreamReader(System.in)) : null;
            // Used only when in is null; a trailing ';' leaves an empty command, which the loop
            // skips.
            List<String> commands = new ArrayList<>(Arrays.asList(script.split(";")));
            while (!stack.isEmpty()) {
                // When the script runs out, quit is substituted, which ends the loop.
                String command = in != null ? in.readLine() : commands.isEmpty() ? "quit" : commands.remove(0).trim();
                // readLine returns null at end of input, which is treated like quit.
                if (command == null || command.equals("quit")) {
                    break;
                } else if (command.isEmpty()) {
                    continue;
                }
                System.out.println("> " + command);
                // A crash inside one command is reported and the session goes on with the next
                // command; the screen is printed either way.
                try {
                    run(command);
                } catch (Throwable t) {
                    report(t);
                }
                System.out.print(stack.isEmpty() ? "[device] the app closed\n" : screen());
            }
        }

        /**
         * Most commands fall through to settle at the end. shot, show, unknown words and the early
         * returns skip it, so they do not let the app run.
         */
        void run(String command) throws Exception {
            // For example, 'type @email a b' gives w = [type, '@email a b'] and then p =
            // ['@email', 'a b'], so the typed text keeps its inner spaces.
            String[] w = command.split("\\s+", 2);
            String arg = w.length > 1 ? w[1].trim() : "";
            if (w[0].equals("click")) {
                View v = find(arg);
                System.out.println(v == null ? "[device] nothing visible matches " + arg : "[device] " + click(v));
            } else if (w[0].equals("type")) {
                String[] p = arg.split("\\s+", 2);
                View v = find(p[0]);
                if (!(v instanceof TextView)) {
                    System.out.println("[device] no text field " + p[0]);
                    return;
                }
                // Focus comes before setText, the order a user's tap and typing produce.
                v.requestFocus();
                ((TextView) v).setText(p.length > 1 ? p[1] : "");
            } else if (w[0].equals("drag") || w[0].equals("pull")) {
                View v = find(arg);
                if (v == null) {
                    System.out.println("[device] nothing visible matches " + arg);
                    return;
                }
                if (w[0].equals("drag")) {
                    dragToEnd(v);
                } else {
                    pull(v);
                }
            } else if (w[0].equals("install")) {
                // With no package named, the id of the last store page opened is used.
                String pkg = storePackage();
                // The APK size defaults to 5,000,000 bytes. An all-digit argument replaces the
                // size and any other argument is the package, so 'install com.x 120' installs
                // com.x at 120 bytes.
                long bytes = 5000000L;
                for (String a : arg.isEmpty() ? new String[0] : arg.split("\\s+")) {
                    if (a.matches("\\d+")) {
                        bytes = Long.parseLong(a);
                    } else {
                        pkg = a;
                    }
                }
                // With neither a named package nor a store page, there is nothing to install.
                if (pkg == null) {
                    System.out.println("[device] install what? no store page was opened");
                    return;
                }
                install(pkg, bytes);
            } else if (w[0].equals("pick") && (away == null || !Intent.ACTION_PICK.equals(handedOff.getAction()))) {
                System.out.println("[device] the gallery is not open");
                return;
            } else if (w[0].equals("pick")) {
                pick();
            } else if (w[0].equals("back") && away != null) {
                away.restart(); // back from the other app: the app's screen comes to the front again
                resumed = away.resume();
                away = null;
            } else if (w[0].equals("back") && dialog() != null) {
                dialog().onBackPressed(); // the dialog has the key: a cancelable one closes
            } else if (w[0].equals("back")) {
                top().onBackPressed();
            } else if (w[0].equals("wait") && Double.parseDouble(arg) > 60) {
                // A long wait passes in moments: the phone's clock and the backend's clock move on together.
                long ms = (long) (Double.parseDouble(arg) * 1000);
                // The backend's shift grows by the full wait even if the app closes partway. App
                // time then advances in steps of at most 10 s with no sleeping; for example, wait
                // 125 runs twelve steps of 10 s and one of 5 s.
                backend.Store.clockShift += ms;
                for (long t = 0; t < ms && !stack.isEmpty(); t += 10000) {
                    step(Math.min(10000, ms - t));
                }
            } else if (w[0].equals("wait")) {
                // A short wait runs 100 ms steps of app time, so wait 2.5 runs 25 steps. With
                // wallClock each step also sleeps 80 ms on top of step's own 20 ms, so real time
                // roughly keeps pace.
                for (long t = 0, ms = (long) (Double.parseDouble(arg) * 1000); t < ms && !stack.isEmpty(); t += 100) {
                    step(100);
                    Thread.sleep(wallClock ? 80 : 0);
                }
            } else if (w[0].equals("shot")) {
                // shot returns before settle, so taking a picture never lets the app run on.
                shot(arg);
                return;
            } else {
                // show prints nothing here, because play prints the screen after every command.
                if (!w[0].equals("show")) {
                    System.out.println("[device] commands: click TEXT|@id, type @id TEXT, drag @id, pull @id, install [PKG] [BYTES], "
                            + "pick, back, wait SECONDS, show, shot FILE.png, quit");
                }
                return;
            }
            // Every state-changing command ends by letting the app run for up to 3 s of app time,
            // or until it is quiet.
            settle(3000);
        }

        /** Lets the app run (timers, HTTP answers) until nothing changes for a while, at most maxMs of app time. */
        void settle(long maxMs) throws Exception {
            // Quiet means 15 steps of 50 ms in a row, 750 ms of app time, with the same screen
            // text and no OkHttp call running; any change resets the count. With maxMs 3000 that
            // is at most 60 steps.
            String before = "";
            int quiet = 0;
            for (long t = 0; t < maxMs && quiet < 15 && !stack.isEmpty(); t += 50) {
                step(50);
                String now = stack.isEmpty() ? "" : screenText();
                quiet = now.equals(before) && !httpBusy() ? quiet + 1 : 0;
                before = now;
            }
        }

        /** 20 ms of real time (for the backend) and ms of app time; then what the phone and the user do. */
        void step(long ms) throws Exception {
            // The real pause gives the backend's and the HTTP client's threads time to answer
            // before the looper runs.
            Thread.sleep(20);
            // Runs everything due on the main looper within ms of app time and moves the device
            // clock forward with it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
            // Activities started in that time are opened in start order. One opened here may start
            // further activities, and this loop picks those up too.
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                open(next);
            }
            // Finished activities are closed before permissions are answered, so a request is
            // answered on the activity that is then on top.
            closeFinished();
            answerPermissions();
            // During settle this draws every 200 ms of app time, and only while an activity is
            // open.
            if (!stack.isEmpty() && ++steps % 4 == 0) {
                frame = draw(null, frame); // drawing runs computeScroll: smooth scrolls and tab switches move on
            }
        }

        /** OkHttp names its thread after the URL while a call runs. */
        static boolean httpBusy() {
            // The extra slots cover threads that start between the count and the enumeration;
            // enumerate returns how many slots it filled.
            Thread[] threads = new Thread[Thread.activeCount() + 8];
            for (int i = 0, n = Thread.enumerate(threads); i < n; i++) {
                if (threads[i].getName().startsWith("OkHttp http")) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Places the same fix on both the GPS and network providers, as the last known location
         * and as a live update. launch.lat and launch.lon override the defaults.
         */
        void giveLocation() {
            ShadowLocationManager gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location fix = new Location(provider);
                fix.setLatitude(Double.parseDouble(System.getProperty("launch.lat", "28.61")));
                fix.setLongitude(Double.parseDouble(System.getProperty("launch.lon", "77.21")));
                fix.setAccuracy(20);
                fix.setTime(System.currentTimeMillis());
                gps.setLastKnownLocation(provider, fix);
                // simulateLocation delivers the fix to listeners registered with the location
                // manager.
                gps.simulateLocation(fix);
            }
        }

        /** The user allows what the app asks; INSTALL_PACKAGES is for system apps and stays denied. */
        void answerPermissions() {
            // Only the top activity's most recent request is considered.
            Activity a = stack.isEmpty() ? null : top();
            ShadowActivity.PermissionsRequest r = a == null ? null : shadowOf(a).getLastRequestedPermission();
            // The identity check against answered skips a request that has already had its reply.
            if (r == null || answered.get(a) == r) {
                return;
            }
            answered.put(a, r);
            int[] results = new int[r.requestedPermissions.length];
            for (int i = 0; i < results.length; i++) {
                String p = r.requestedPermissions[i];
                // Every permission except INSTALL_PACKAGES is granted, both to the application and
                // in the result array.
                boolean allowed = !p.equals("android.permission.INSTALL_PACKAGES");
                if (allowed) {
                    shadowOf(app).grantPermissions(p);
                }
                results[i] = allowed ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
                System.out.println("[device] the app asks for " + p + ": " + (allowed ? "allowed" : "denied (system only)"));
            }
            // The activity gets the request's own code and one result per permission, in request
            // order.
            a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
            // A fresh fix follows the grant, so a location request made right after it gets one.
            giveLocation();
        }

        /**
         * Opens an intent as the phone would: an app activity class gets a new controller on top
         * of the stack, and anything else counts as handed to another app.
         */
        @SuppressWarnings("unchecked")
        void open(Intent intent) {
            // The permission dialog's own intent never becomes a screen on the stack.
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
                return; // the permission dialog: answerPermissions plays it
            }
            ComponentName c = intent.getComponent();
            // An implicit intent is resolved through the package manager; with no match c stays
            // null and the intent counts as handed off.
            if (c == null) {
                ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
                c = ri == null ? null : new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
            }
            // The class is loaded without being initialised; a class that is not an Activity also
            // counts as another app.
            Class<?> cls = c == null ? null : load(c.getClassName());
            if (cls == null || !Activity.class.isAssignableFrom(cls)) {
                System.out.println("[device] handed to another app: " + describe(intent) + " (back returns to the app)");
                handedOff = intent;
                // The screen pauses and stops only when it is the resumed top; away then remembers
                // it for back and pick.
                if (resumed != null && !stack.isEmpty() && resumed == stack.get(stack.size() - 1)) {
                    away = resumed; // the other app is in front: the app's screen pauses and stops
                    resumed.pause().stop();
                    resumed = null;
                }
                return;
            }
            boolean clearTask = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0;
            boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && indexOf(cls) >= 0;
            // CLEAR_TASK ends the whole stack. CLEAR_TOP, when the class is on the stack, ends
            // that instance and everything above it; otherwise nothing ends. For example, with
            // [Main, Wallet, Help] and CLEAR_TOP to Wallet, stop is 1, so Help and then Wallet end
            // and a new Wallet starts above Main.
            for (int k = stack.size() - 1, stop = clearTask ? 0 : clearTop ? indexOf(cls) : stack.size(); k >= stop; k--) {
                end(stack.remove(k));
            }
            // Opening an app screen brings the app back to the front, so nothing is away any more.
            away = null;
            ActivityController<? extends Activity> previous = resumed;
            // The lifecycle order matches a device: the previous screen pauses, setup creates,
            // starts and resumes the new one, and then the previous screen stops.
            if (previous != null) {
                previous.pause();
            }
            resumed = Robolectric.buildActivity((Class<Activity>) cls, intent).setup();
            if (previous != null) {
                previous.stop();
            }
            stack.add(resumed);
            // The intent is stored so closeFinished can match a result against it.
            startIntents.put(resumed.get(), intent);
        }

        /**
         * Returns null for names not on the launcher's class path, so intents for other apps'
         * components fall into the hand-off branch.
         */
        Class<?> load(String name) {
            try {
                return Class.forName(name, false, getClass().getClassLoader());
            } catch (ClassNotFoundException e) {
                return null;
            }
        }

        /**
         * Searches from the top, so the highest instance wins. The class must match exactly, so a
         * subclass does not count; -1 means none is on the stack.
         */
        int indexOf(Class<?> cls) {
            for (int k = stack.size() - 1; k >= 0; k--) {
                if (stack.get(k).get().getClass() == cls) {
                    return k;
                }
            }
            return -1;
        }

        /** Ends finished activities; the one below a finished top gets its result and resumes. */
        void closeFinished() {
            // The loop re-checks k against the size because ending a whole task empties the stack
            // partway through.
            for (int k = stack.size() - 1; k >= 0 && k < stack.size(); k--) {
                Activity a = stack.get(k).get();
                if (!a.isFinishing()) {
                    continue;
                }
                // Read before end, which removes the entry from startIntents.
                Intent started = startIntents.get(a);
                end(stack.remove(k));
                Object shadow = Shadow.extract(a);
                // After finishAffinity or finishAndRemoveTask every remaining activity ends too,
                // so the play loop finds the stack empty and reports that the app closed.
                if (shadow instanceof DeviceActivity && ((DeviceActivity) shadow).wholeTask) {
                    while (!stack.isEmpty()) {
                        end(stack.remove(stack.size() - 1));
                    }
                } else if (resumed == null && !stack.isEmpty()) {
                    ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
                    below.restart();
                    try {
                        // The result is delivered against the finished activity's starting intent,
                        // with its result code and data.
                        shadowOf(below.get()).receiveResult(started, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                    } catch (RuntimeException notForResult) {
                        // opened with startActivity: no result to hand back
                    }
                    resumed = below.resume();
                }
            }
        }

        /** Finger drags up the list, a screen at a time, until its end shows. */
        void dragToEnd(View list) throws Exception {
            // Makes at most 30 drags, each from 80% to 20% of the list's height, that is 60% of a
            // screen, and stops once the list cannot scroll further down.
            for (int i = 0; i < 30 && list.canScrollVertically(1); i++) {
                drag(list, list.getHeight() * 0.8f, list.getHeight() * 0.2f);
            }
        }

        /**
         * Drags the list of the SwipeRefreshLayout (or of the one holding the view) down to its top, then pulls.
         * The spinner starts the refresh when its animation ends, which a drawn frame tells; LEGACY graphics draw
         * none, so that end is told here.
         */
        void pull(View v) throws Exception {
            // Climbs to the nearest SwipeRefreshLayout ancestor, or keeps the view if it is one.
            // The view must sit inside such a layout, or the cast below throws ClassCastException.
            while (!(v instanceof SwipeRefreshLayout) && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            SwipeRefreshLayout swipe = (SwipeRefreshLayout) v;
            // Up to 30 downward drags first bring the content to its top, because the layout
            // starts a pull only once its child cannot scroll up.
            for (int i = 0; i < 30 && swipe.canChildScrollUp(); i++) {
                drag(swipe, swipe.getHeight() * 0.2f, swipe.getHeight() * 0.8f);
            }
            // The pull itself runs from y 50 to y 900 in pixels.
            drag(swipe, 50, 900);
            // onAnimationEnd is called by reflection on the spinner child, at index 1 when the
            // first child is the RecyclerView and at index 0 otherwise.
            Method ended = View.class.getDeclaredMethod("onAnimationEnd");
            ended.setAccessible(true);
            ended.invoke(swipe.getChildAt(swipe.getChildAt(0) instanceof RecyclerView ? 1 : 0));
        }

        /** A finger drag on the view from y0 to y1, as the touch screen delivers it. */
        void drag(View v, float y0, float y1) throws Exception {
            // All events share the down time t, and the ten moves come 30 ms apart; for example,
            // y0 600 to y1 100 passes 550, 500 and so on down to 100. The last move and the up
            // come at 480 and 500 ms, at the same spot.
            long t = SystemClock.uptimeMillis();
            float x = v.getWidth() / 2f;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
            for (int i = 1; i <= 10; i++) {
                v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30 * i, MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 10, 0));
            }
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 480, MotionEvent.ACTION_MOVE, x, y1, 0));
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, y1, 0)); // rests, no fling
            // Each drag lets the app settle, so a list can load more rows before the next drag.
            settle(3000);
        }

        /** The package of the store page last handed off (market://details?id=PKG or .../details?id=PKG). */
        String storePackage() {
            // Null when no intent was handed off, when it has no data uri, or when the uri has no
            // id parameter.
            return handedOff == null || handedOff.getData() == null ? null : handedOff.getData().getQueryParameter("id");
        }

        /** The store installs the package, with an APK file of that size, and announces it (PACKAGE_ADDED). */
        void install(String pkg, long bytes) throws Exception {
            // The temporary file's name begins with the package, so a package name shorter than
            // three characters makes createTempFile throw. setLength sizes the file without
            // writing data.
            File apk = File.createTempFile(pkg, ".apk");
            apk.deleteOnExit();
            try (RandomAccessFile f = new RandomAccessFile(apk, "rw")) {
                f.setLength(bytes);
            }
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            // Both source paths point at the file, so code that reads the app's APK finds the
            // requested size.
            info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apk.getPath();
            shadowOf(app.getPackageManager()).installPackage(info);
            PrintStream err = System.err;
            System.setErr(new PrintStream(new ByteArrayOutputStream())); // Robolectric reports the broadcast
            // The broadcast carries a package uri such as package:com.x, from which receivers tell
            // which app arrived.
            app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
            System.setErr(err);
            System.out.println("[device] installed " + pkg + " (" + bytes + " bytes)");
        }

        /** The gallery hands back a picture (a small PNG written here) and the app comes to the front again. */
        void pick() throws Exception {
            // The picture is a 48 by 48 PNG of one solid colour.
            DeviceGallery.photo = File.createTempFile("photo", ".png");
            DeviceGallery.photo.deleteOnExit();
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(48, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 48; y++) {
                for (int x = 0; x < 48; x++) {
                    img.setRGB(x, y, 0x3F7FBF);
                }
            }
            javax.imageio.ImageIO.write(img, "png", DeviceGallery.photo);
            // Registered under the 'media' authority, so MediaStore image uris resolve to
            // DeviceGallery.
            Robolectric.setupContentProvider(DeviceGallery.class, "media");
            // As with back from another app, the hidden screen restarts, receives RESULT_OK for
            // the pick intent with an image uri ending in 1, and then resumes.
            away.restart();
            shadowOf(away.get()).receiveResult(handedOff, Activity.RESULT_OK,
                    new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
            resumed = away.resume();
            away = null;
            System.out.println("[device] the gallery handed back " + DeviceGallery.photo);
        }

        /**
         * A controller that is neither resumed nor away is already stopped, and away was stopped
         * when the intent was handed off, so only the resumed one needs pause and stop before
         * destroy.
         */
        void end(ActivityController<? extends Activity> ac) {
            away = ac == away ? null : away;
            if (ac == resumed) {
                ac.pause().stop();
                resumed = null;
            }
            ac.destroy();
            startIntents.remove(ac.get());
        }

        /**
         * Throws IndexOutOfBoundsException when the stack is empty.
         */
        Activity top() {
            return stack.get(stack.size() - 1).get();
        }

        /**
         * Only the most recently created dialog counts, and only while it is showing.
         */
        Dialog dialog() {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() ? d : null;
        }

        /**
         * A toast line is appended only when a toast newer than the last printed one exists.
         */
        String screen() {
            String s = screenText();
            Toast t = ShadowToast.getLatestToast();
            if (t != null && t != shownToast) {
                shownToast = t;
                s += "toast: " + ShadowToast.getTextOfLatestToast() + "\n";
            }
            return s;
        }

        /**
         * A showing dialog is listed after the activity, under a '-- dialog' marker.
         */
        String screenText() {
            StringBuilder sb = new StringBuilder("== " + top().getClass().getSimpleName() + "\n");
            dump(top().getWindow().getDecorView(), sb, 1);
            if (dialog() != null) {
                sb.append("-- dialog\n");
                dump(dialog().getWindow().getDecorView(), sb, 1);
            }
            return sb.toString();
        }

        /**
         * A hidden or off-screen view is skipped with its whole subtree. A view with neither id
         * nor text prints no line and its children keep its depth, so indentation follows only
         * printed ancestors, two spaces per level.
         */
        static void dump(View v, StringBuilder sb, int depth) {
            if (!shown(v)) {
                return;
            }
            String line = line(v);
            if (line != null) {
                sb.append(new String(new char[depth * 2]).replace('\0', ' ')).append(line).append('\n');
            }
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), sb, line != null ? depth + 1 : depth);
            }
        }

        /** Visible, and not on a page beside the screen (ViewPager). */
        static boolean shown(View v) {
            // A view counts as shown when it is VISIBLE and overlaps the window horizontally. On a
            // 720 px wide window, a ViewPager page at x 720 fails at[0] < width; views not yet
            // measured, with zero width, pass.
            int[] at = new int[2];
            v.getLocationInWindow(at);
            int width = v.getRootView().getWidth();
            return v.getVisibility() == View.VISIBLE
                    && (width <= 0 || v.getWidth() <= 0 || (at[0] < width && at[0] + v.getWidth() > 0));
        }

        static String idName(View v) {
            // Ids whose top byte is 0, such as those from View.generateViewId, are not resource
            // ids and have no entry name.
            if (v.getId() == View.NO_ID || (v.getId() >>> 24) == 0) {
                return null;
            }
            try {
                String name = v.getResources().getResourceEntryName(v.getId());
                return HIDDEN_IDS.contains(name) ? null : name;
            } catch (RuntimeException e) {
                return null;
            }
        }

        static String text(View v) {
            // TextViews, buttons and EditTexts included, give their text and other views their
            // content description; an empty EditText falls back to its hint, marked '(hint)'.
            CharSequence s = v instanceof TextView ? ((TextView) v).getText() : v.getContentDescription();
            if ((s == null || s.length() == 0) && v instanceof EditText && ((EditText) v).getHint() != null) {
                s = "(hint) " + ((EditText) v).getHint();
            }
            String t = s == null ? "" : s.toString().replace('\n', ' ').trim();
            // Long texts are cut to 97 characters plus '...', so none exceeds 100; a 150-character
            // text prints as 100.
            return t.length() > 100 ? t.substring(0, 97) + "..." : t;
        }

        static String line(View v) {
            String id = idName(v);
            String text = text(v);
            if (id == null && text.isEmpty()) {
                return null;
            }
            // Produces lines such as '@agree CheckBox [x]' or '@list RecyclerView (12 items)
            // "..."'.
            String s = (id != null ? "@" + id + " " : "") + v.getClass().getSimpleName();
            if (v instanceof CompoundButton) {
                s += ((CompoundButton) v).isChecked() ? " [x]" : " [ ]";
            }
            // A RecyclerView counts all its adapter's items, not just the rows on screen; without
            // an adapter no count is shown.
            if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) {
                s += " (" + ((RecyclerView) v).getAdapter().getItemCount() + " items)";
            } else if (v instanceof AdapterView) {
                s += " (" + ((AdapterView<?>) v).getCount() + " items)";
            }
            return text.isEmpty() ? s : s + " \"" + text + "\"";
        }

        /**
         * A view with neither id nor text is named by its class, such as 'a FrameLayout'.
         */
        static String label(View v) {
            return line(v) != null ? line(v) : "a " + v.getClass().getSimpleName();
        }

        /**
         * A visible view with that @id, else with that text, else whose text contains it (the dialog first).
         * Long lists are dragged up with a finger, half a screen at a time, as a user would, until a row matches.
         */
        View find(String what) throws Exception {
            // The dialog's window comes first, so its views win over matching views behind it.
            List<View> roots = new ArrayList<>(), lists = new ArrayList<>();
            if (dialog() != null) {
                roots.add(dialog().getWindow().getDecorView());
            }
            roots.add(top().getWindow().getDecorView());
            for (View root : roots) {
                lists(root, lists);
            }
            View v = find(roots, what);
            // Lists are tried in tree order. Each gets up to 40 drags of half its height and is
            // left once it cannot scroll down, and the search stops at the first match.
            for (int i = 0, k = 0; v == null && k < lists.size(); i++) {
                View list = lists.get(k);
                if (i == 40 || !list.canScrollVertically(1)) {
                    k++;
                    i = 0;
                    continue;
                }
                drag(list, list.getHeight() * 0.75f, list.getHeight() * 0.25f);
                v = find(roots, what);
            }
            return v;
        }

        static View find(List<View> roots, String what) {
            // The exact pass runs over every root before the loose pass, so an exact match behind
            // the dialog beats a partial match inside it.
            for (int pass = 0; pass < 2; pass++) {
                for (View root : roots) {
                    View v = search(root, what, pass == 1);
                    if (v != null) {
                        return v;
                    }
                }
            }
            return null;
        }

        static void lists(View v, List<View> found) {
            // A shown list is recorded and its children are still searched, so nested lists are
            // found too.
            if (shown(v) && (v instanceof RecyclerView || v instanceof AbsListView)) {
                found.add(v);
            }
            for (int i = 0; shown(v) && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                lists(((ViewGroup) v).getChildAt(i), found);
            }
        }

        static View search(View v, String what, boolean loose) {
            if (!shown(v)) {
                return null;
            }
            String text = text(v);
            // A leading '@' selects id matching, which is exact in both passes. Text matches
            // exactly on the first pass and as a case-insensitive substring on the loose one, so
            // 'sign' finds 'Sign In' only on the loose pass.
            if (what.startsWith("@") ? what.substring(1).equals(idName(v))
                    : loose ? text.toLowerCase(Locale.ROOT).contains(what.toLowerCase(Locale.ROOT)) : text.equals(what)) {
                return v;
            }
            // The search is depth first, parent before children, so the outermost matching view is
            // returned.
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                View found = search(((ViewGroup) v).getChildAt(i), what, loose);
                if (found != null) {
                    return found;
                }
            }
            return null;
        }

        /** Clicks the view, its nearest clickable ancestor, or the list row that holds it. */
        static String click(View v) {
            // Walks up from the view and clicks the first clickable ancestor. A view whose parent
            // is an AdapterView is clicked as that list's item at its position instead, and with
            // neither, the view's own performClick still runs.
            for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
                if (c.isClickable() || c.hasOnClickListeners()) {
                    c.performClick();
                    return "clicked " + label(c);
                } else if (c.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) c.getParent();
                    int pos = list.getPositionForView(c);
                    list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
                    return "clicked item " + pos + " of " + label(list);
                }
            }
            v.performClick();
            return "clicked " + label(v) + " (not clickable)";
        }

        /** Draws the screen (and a shown dialog over it) into bmp, or into a new bitmap if bmp does not fit. */
        Bitmap draw(Dialog d, Bitmap bmp) {
            // Returns bmp unchanged while the window has no size yet.
            View decor = top().getWindow().getDecorView();
            if (decor.getWidth() <= 0 || decor.getHeight() <= 0) {
                return bmp;
            }
            // bmp is reused while the window size is unchanged; otherwise an ARGB_8888 bitmap of
            // the window's size is made, such as 720 by 1280 under the 360x640 dp xhdpi
            // qualifiers.
            if (bmp == null || bmp.getWidth() != decor.getWidth() || bmp.getHeight() != decor.getHeight()) {
                bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(bmp);
            // White goes first, because a reused bitmap would otherwise keep the previous frame
            // under transparent areas.
            canvas.drawColor(Color.WHITE);
            decor.draw(canvas);
            if (d != null) {
                View dv = d.getWindow().getDecorView();
                canvas.drawARGB(120, 0, 0, 0);
                // Centres the dialog over the scrim, which has alpha 120 of 255; a 600 px wide
                // dialog on 720 px shifts 60 px right.
                canvas.translate((bmp.getWidth() - dv.getWidth()) / 2f, (bmp.getHeight() - dv.getHeight()) / 2f);
                dv.draw(canvas);
            }
            return bmp;
        }

        void shot(String file) throws Exception {
            // A null bitmap also comes from a window not yet laid out, which the message below
            // tells apart.
            Bitmap bmp = nativeGraphics ? draw(dialog(), null) : null;
            if (bmp == null) {
                System.out.println("[device] " + file + " not written: " + (nativeGraphics ? "the screen has no size yet"
                        : "no pictures with LEGACY graphics (NATIVE needs x86_64)"));
                return;
            }
            File f = new File(file).getAbsoluteFile();
            // Missing parent folders are created first.
            f.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(f)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("[device] wrote " + f + " (" + bmp.getWidth() + "x" + bmp.getHeight() + ")");
        }

        /**
         * A chooser carries the real intent in EXTRA_INTENT, so the inner intent is described
         * instead, recursively.
         */
        static String describe(Intent i) {
            Intent inner = i.getParcelableExtra(Intent.EXTRA_INTENT);
            if (inner != null) {
                return "chooser for " + describe(inner);
            }
            String text = i.getStringExtra(Intent.EXTRA_TEXT);
            return i.getAction() + (i.getData() != null ? " " + i.getData() : "")
                    + (i.getComponent() != null ? " " + i.getComponent().getClassName() : "")
                    + (i.getPackage() != null ? " to " + i.getPackage() : "") + (text != null ? " text \"" + text + "\"" : "");
        }

        static Throwable lastCrash;

        /**
         * Prints the throwable, its direct cause only, and at most eight stack frames.
         */
        static void report(Throwable t) {
            lastCrash = t;
            System.out.println("[app] crashed: " + t + (t.getCause() != null ? "\n  caused by " + t.getCause() : ""));
            for (int i = 0; i < Math.min(8, t.getStackTrace().length); i++) {
                System.out.println("    at " + t.getStackTrace()[i]);
            }
        }
    }
}
