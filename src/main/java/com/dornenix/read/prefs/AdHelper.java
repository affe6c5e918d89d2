package com.dornenix.read.prefs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dornenix.read.Activity.MainActivity;
import com.dornenix.read.Appcontroller;
import com.dornenix.read.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers the screens share: connectivity checks, one progress dialog, toasts, the
 * keyboard, dates, ads, and the state of the bumper-offer task. Several names the screens use for
 * one job are one-line calls of a single body.
 */
public class AdHelper {

    /** The interstitial the screens show on opening; reloaded after each show. */
    public static InterstitialAd interstitialAd;

    // Bumper-offer task state (BumperOffer, Broadcast, MoreCoinInfoActivity)
    public static String claimType = "";
    public static String packageName = "";
    public static boolean pendingDownload = false;
    public static boolean sizeExceeded = false;
    public static boolean requestInFlight = false;
    /** True once today's ad clicks reach AppPrefs.getMaxAdClick(). */
    public static boolean tooManyTries = false;
    /** Installed offer apps, kept in AppPrefs (MoreCoinInfoActivity adds and saves). */
    public static ArrayList<HashMap> packageList = loadPackageList();

    private static ProgressDialog progressDialog;

    // ---- network -----------------------------------------------------------------------------

    /** True when a network is connected; otherwise, if showMessage, tells the user. */
    public static boolean isNetworkAvailable(Context context, boolean showMessage) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        if (!connected && showMessage) {
            Toast.makeText(context, "No internet connection", Toast.LENGTH_LONG).show();
        }
        return connected;
    }

    public static boolean isConnected(Context context, boolean showMessage) { return isNetworkAvailable(context, showMessage); }

    public static boolean isOnline(Context context, boolean showMessage) { return isNetworkAvailable(context, showMessage); }

    public static boolean checkConnection(Context context, boolean showMessage) { return isNetworkAvailable(context, showMessage); }

    public static boolean checkNetwork(Context context, boolean showMessage) { return isNetworkAvailable(context, showMessage); }

    // ---- the one progress dialog ---------------------------------------------------------------

    /** Shows the shared progress dialog on this screen, replacing one still open. */
    public static void showProgress(Context context) {
        hideProgress();
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /** Closes the shared progress dialog, whichever show call opened it. */
    public static void hideProgress() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            progressDialog = null;
        }
    }

    public static void showLoading(Context context) { showProgress(context); }

    public static void hideLoading() { hideProgress(); }

    public static void showLoader(Context context) { showProgress(context); }

    public static void hideLoader() { hideProgress(); }

    public static void dismissLoader() { hideProgress(); }

    public static void showProgressDialog(Context context) { showProgress(context); }

    public static void dismissProgressDialog() { hideProgress(); }

    public static void hideProgressDialog() { hideProgress(); }

    // ---- small UI helpers ----------------------------------------------------------------------

    public static void showToast(String message) {
        Toast.makeText(Appcontroller.getOrCreateInstance(), message, Toast.LENGTH_LONG).show();
    }

    public static void hideKeyboard(View view, Activity activity) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Formats epoch milliseconds (the digits of "/Date(…)/", an offset after them is ignored). */
    public static String formatDate(String millis, String pattern) {
        Matcher digits = Pattern.compile("^-?\\d+").matcher(millis == null ? "" : millis.trim());
        if (!digits.find()) {
            return millis;
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(Long.parseLong(digits.group())));
    }

    /** Gives the screen's main layout the app's bold font. */
    public static void setupLayout(LinearLayout layout) {
        applyFont(layout);
    }

    private static void applyFont(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(MainActivity.robotoBoldFont);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                applyFont(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    // ---- ads -----------------------------------------------------------------------------------

    /** Loads the interstitial with the Facebook id from the remote settings. */
    public static void initAds() {
        refreshTaskCount();
        interstitialAd = new InterstitialAd(Appcontroller.getOrCreateInstance(), AppPrefs.getFbFull());
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                initAds();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        interstitialAd.loadAd();
    }

    public static void loadBanner(LinearLayout container, Activity activity) {
        fillAdSlot(container, activity, AppPrefs.getBanner() + AppPrefs.getFbBanner());
    }

    public static void showBanner(LinearLayout container, Activity activity) { loadBanner(container, activity); }

    public static void loadNativeAd(Context context, FrameLayout container) {
        fillAdSlot(container, context, AppPrefs.getNative() + AppPrefs.getFbNative());
    }

    public static void loadAd(Context context, FrameLayout container) { loadNativeAd(context, container); }

    /** Puts the app's ad view (R.layout.ad_unified) in the slot, or hides the slot without an ad id. */
    private static void fillAdSlot(ViewGroup container, Context context, String adIds) {
        if (container == null || context == null) {
            return;
        }
        if (adIds.isEmpty()) {
            container.setVisibility(View.GONE);
            return;
        }
        try {
            container.removeAllViews();
            container.addView(LayoutInflater.from(context).inflate(R.layout.ad_unified, container, false));
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    // ---- bumper-offer task ---------------------------------------------------------------------

    /** Starts an ad task: the loading dialog stays until the task's interstitial answers. */
    public static void startTask(Activity activity) {
        refreshTaskCount();
        showLoading(activity);
    }

    /** Ends a task round: clears the request flag and re-counts today's clicks. */
    public static void resetTask() {
        requestInFlight = false;
        refreshTaskCount();
    }

    /** Starts the click count afresh each day and compares it with the daily maximum. */
    private static void refreshTaskCount() {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        if (!today.equals(AppPrefs.getDate())) {
            AppPrefs.setDate(today);
            AppPrefs.setCClick(0);
        }
        tooManyTries = AppPrefs.getCClick() >= AppPrefs.getMaxAdClick();
    }

    private static ArrayList<HashMap> loadPackageList() {
        try {
            return AppPrefs.getPackageList();
        } catch (RuntimeException e) {
            return new ArrayList<>();
        }
    }
}
