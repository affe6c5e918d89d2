/*
 * Hosts the home screen of a rewards app: it shows the coin balance, a two-column grid of menu
 * tiles, a rotating text banner and in-screen permission and exit panels, and sends taps on to
 * other activities. Location drives the first load: once permission is granted, GpsTracker gives
 * coordinates, Geocoder turns them into a country code, and loadUserData sends both with the user
 * id to the home endpoint. The AppPrefs gps flag decides where that lookup starts: initViews runs
 * it directly when the flag is set, onResume schedules it two seconds later while the flag is
 * empty, and onRequestPermissionsResult runs it right after a grant. The home response fills
 * AppPrefs, starts the banner, may show an update dialog and builds the menu, whose entries depend
 * on the stored profile and rate flags.
 */
package com.dornenix.read.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.hanks.htextview.base.HTextView;
import com.dornenix.read.GpsTracker;
import com.dornenix.read.R;
import com.dornenix.read.RDNews.RDNews;
import com.dornenix.read.adapter.HomeAdapter;
import com.dornenix.read.api.ApiFactory;
import com.dornenix.read.data.SliderItem;
import com.dornenix.read.model.ApiResponse2;
import com.dornenix.read.prefs.AdHelper;
import com.dornenix.read.prefs.AppPrefs;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import retrofit2.Callback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Implements HomeAdapter.OnItemClickListener so the adapter built in loadUserData reports tile
 * taps back to onItemClick. Several fields are public static, so other classes can read the list,
 * fonts and ad view without a reference to this activity; they hold whatever the most recent
 * instance assigned.
 */
public class MainActivity extends AppCompatActivity implements HomeAdapter.OnItemClickListener {
    public static RecyclerView mainList;
    HTextView withDrawText;
    TextView headerText, coinText, dialogTitleText,
            dialogText, denyText, allowText, yesText, cancelText;
    View dialogView, exitDialogView;
    Button profileButton;
    /**
     * Assigned from bundled asset fonts on every initViews call and kept static, so they are
     * readable from other classes once this screen has been created.
     */
    public static Typeface robotoBoldFont, kuraleFont, agBookFont;
    RelativeLayout scoreLayout, newsLayout;
    String[] menuTitles;
    /**
     * Starts as "open". onRequestPermissionsResult switches it to "notOpen" after showing the
     * settings alert once, and checkLocationDelayed then skips both its loading indicator and its
     * own settings alert. Because it is static, the value outlives this instance for the rest of
     * the process.
     */
    public static String locationPermissionState = "open";
    /**
     * Set in onCreate to the most recently created instance.
     */
    public static Activity instance;
    /**
     * Inflated in initViews with no parent, so it is not attached to this screen's layout here;
     * static so it can be reached from elsewhere.
     */
    public static UnifiedNativeAdView nativeAdView;
    LinearLayout bannerLayout;
    GpsTracker locationHelper;
    HomeAdapter menuAdapter;
    /**
     * Stay 0.0 until a location lookup succeeds; loadUserData sends them as text either way.
     */
    double latitude, longitude;
    /**
     * Stays null until the geocoder returns at least one address, and keeps its earlier value when
     * a later lookup finds none.
     */
    String countryCode;
    List<String> menuItems;
    /**
     * Created with the activity on the main thread, so every slider step runs there. In this class
     * only the banner slider posts to it, which lets onDestroy clear it wholesale.
     */
    Handler handler = new Handler();
    Runnable sliderRunnable;
    ArrayList<SliderItem> sliderItems;
    /**
     * Index of the next banner text; the slider runnable wraps it to 0 before reading.
     */
    int sliderIndex;
    /**
     * Set to "rate" only when both the profile and rate flags are "1". It is never reset, so later
     * loads in this instance skip the removal that runs for a rate flag on its own.
     */
    String extraAction = "";
    /**
     * Copied from the last home response so onResume can show the update dialog again. Its default
     * of 0, together with updateType "0", keeps onResume's dialog off until a response arrives.
     */
    int latestVersionCode = 0;
    String updateType = "0";
    private String updateMessage = "";

    protected ViewGroup rootContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        instance = this;
        initViews();
    }

    void initViews() {
        // The full, unfiltered title array. onItemClick reads it by fixed position, whatever
        // loadUserData later removes from menuItems.
        menuTitles = getResources().getStringArray(R.array.home_name_array);
        //Widget
        mainList = findViewById(R.id.rvMain);
        headerText = findViewById(R.id.txtHeader);
        coinText = findViewById(R.id.txtCoin);
        dialogText = findViewById(R.id.txtDialogText);
        dialogTitleText = findViewById(R.id.txtDialogHeader);
        profileButton = findViewById(R.id.btnProfile);
        //Dialog Widget
        denyText = findViewById(R.id.txtDeny);
        allowText = findViewById(R.id.txtAllow);
        dialogView = findViewById(R.id.inDialog);
        yesText = findViewById(R.id.txtYes);
        cancelText = findViewById(R.id.txtCancel);
        exitDialogView = findViewById(R.id.inDialogExit);
        scoreLayout = findViewById(R.id.rl_score);
        withDrawText = findViewById(R.id.txtWithDraw);
        newsLayout = findViewById(R.id.rlNew);
        rootContainer = findViewById(R.id.container);
        bannerLayout = findViewById(R.id.banner);
        nativeAdView  = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unified, null);
        // Clears the stored country each time this screen is created.
        AppPrefs.setCountry("");
        // Only continue when the location flag has already been stored
        if (!AppPrefs.getGps().equals("")) {
            // loadUserData's response handler removes entries from a fresh copy of this list.
            menuItems = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.home_name_array)));
            // An empty permission flag means no grant has been recorded through this screen yet,
            // so the in-screen permission panel is shown instead of a lookup.
            if (AppPrefs.getGivePermission().equals("")) {
                dialogView.setVisibility(View.VISIBLE);
            } else {
                dialogView.setVisibility(View.GONE);
                locationHelper = new GpsTracker(MainActivity.this);
                // The lookup runs only when GpsTracker reports that it can give a location;
                // otherwise the loading indicator is hidden and GpsTracker's settings alert is
                // shown instead.
                if (locationHelper.getCanGetLocation()) {
                    latitude = locationHelper.getLatitude();
                    longitude = locationHelper.getLongitude();
                    Geocoder geocoder;
                    List<Address> addresses = null;
                    geocoder = new Geocoder(this, Locale.getDefault());
                    try {
                        // Asks for at most one address. An IOException, for example when the
                        // geocoding service cannot be reached, leaves addresses null and
                        // countryCode unchanged.
                        addresses = geocoder.getFromLocation(latitude, longitude, 1);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (addresses != null) {
                        try {
                            // An empty result list throws IndexOutOfBoundsException here, which
                            // the generic catch absorbs. countryCode then keeps its earlier value
                            // (null on a first run), and the request still goes out with it.
                            countryCode = addresses.get(0).getCountryCode();
                        } catch (NullPointerException npe) {
                            npe.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The home request starts and the gps flag becomes "1" only when the network
                    // check passes. With the flag set, later onResume calls skip their delayed
                    // lookup, and the next creation of this screen looks up directly here.
                    if(AdHelper.isNetworkAvailable(this,true)) {
                        loadUserData();
                        AppPrefs.setGps("1");
                    }
                } else {
                    AdHelper.hideLoading();
                    locationHelper.showSettingsAlert();
                }
            }
        }
        dialogText.setText(getString(R.string.permission_text_location));
        dialogTitleText.setText(getString(R.string.exit_text));
        robotoBoldFont = Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Bold.ttf");
        kuraleFont = Typeface.createFromAsset(this.getAssets(), "fonts/Kurale-Regular.ttf");
        agBookFont = Typeface.createFromAsset(this.getAssets(), "fonts/AGBookRounded-Bold.otf");
        headerText.setText(getString(R.string.app_name));
        headerText.setTypeface(robotoBoldFont);
        coinText.setTypeface(robotoBoldFont);
        allowText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The system dialog's answer comes back through onRequestPermissionsResult under
                // request code 100.
                requestLocationPermission();
            }
        });
        denyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the panel and starts MainActivity again. If both the gps and permission
                // flags are still empty, the new instance's onResume shows the panel again.
                dialogView.setVisibility(View.GONE);
                Intent intent = new Intent(MainActivity.this, MainActivity.class);
                startActivity(intent);

            }
        });
        profileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, ProfilePage.class);
                startActivity(intent);
            }
        });
        scoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, PassBook.class);
                startActivity(intent);
            }
        });
        newsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, News.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.rlVideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title extra is a fixed string here, not an entry of menuTitles.
                startActivity(new Intent(MainActivity.this, WatchToWin.class).putExtra("title", "Watch Videos"));
            }
        });
        yesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this activity and the activities below it in the task that share its
                // affinity.
                finishAffinity();
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDialogView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Runs after onCreate and again on every return to this screen. The location part runs only
     * while the gps flag is empty, which is before any home request has started. The balance text
     * is refreshed from AppPrefs every time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (AppPrefs.getGps().equals("")) {
            menuItems = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.home_name_array)));
            if (AppPrefs.getGivePermission().equals("")) {
                dialogView.setVisibility(View.VISIBLE);
            } else {
                dialogView.setVisibility(View.GONE);
                // Deferred by two seconds inside checkLocationDelayed, rather than looked up at
                // once as initViews does.
                checkLocationDelayed();
            }
        }
        coinText.setText(AppPrefs.getMainBalance());
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // False with the defaults. It turns true only after a home response stored a newer
            // version with update type "1". For example, installed version 5, stored version 7 and
            // type "1" show a non-cancelable Update dialog on every resume.
            if (packageInfo.versionCode < latestVersionCode && updateType.equals("1")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setMessage(updateMessage);
                builder.setCancelable(false);
                if (updateType.equals("1")) {
                    builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            final String appPackageName = getPackageName();
                            try {
                                // Tries the store app's market: link first. When no app handles
                                // that scheme, ActivityNotFoundException falls back to the store
                                // web page.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                            }
                        }
                    });
                }
                AlertDialog alert = builder.create();
                alert.show();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the same lookup as initViews, but two seconds later on a new main-thread Handler. The
     * loading indicator is shown first unless locationPermissionState is "notOpen". The settings
     * alert in the failure branch is suppressed in that state too, so it is not shown here once
     * onRequestPermissionsResult has shown it.
     */
    private void checkLocationDelayed() {
        if(!MainActivity.locationPermissionState.equals("notOpen")) {
            AdHelper.showLoading(this);
        }

        // This Handler is separate from the slider's handler field, so onDestroy does not remove
        // this callback.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                locationHelper = new GpsTracker(MainActivity.this);
                if (locationHelper.getCanGetLocation()) {
                    latitude = locationHelper.getLatitude();
                    longitude = locationHelper.getLongitude();
                    Geocoder geocoder;
                    List<Address> addresses = null;
                    geocoder = new Geocoder(MainActivity.this, Locale.getDefault());
                    try {
                        addresses = geocoder.getFromLocation(latitude, longitude, 1);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (addresses != null) {
                        try {
                            countryCode = addresses.get(0).getCountryCode();
                        } catch (NullPointerException npe) {
                            npe.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // As in initViews, the request and the gps flag both depend on the network
                    // check.
                    if(AdHelper.isNetworkAvailable(MainActivity.this,true)) {
                        loadUserData();
                        AppPrefs.setGps("1");
                    }
                } else if(!MainActivity.locationPermissionState.equals("notOpen")) {
                    AdHelper.hideLoading();
                    locationHelper.showSettingsAlert();
                }
            }
        }, 2000);

    }

    /**
     * Maps a tile position to a screen by a fixed index and passes the matching menuTitles entry
     * as the "title" extra; the position is not looked up in the filtered menuItems. Position 11
     * opens PassBook when the profile flag is "1" and ProfilePage otherwise, position 12 always
     * opens PassBook, and any position outside 0 to 12 starts nothing.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (position == 0) {
            Intent intent = new Intent(MainActivity.this, DailyCheckIn.class);
            intent.putExtra("title", menuTitles[position]);
            startActivity(intent);
        } else if (position == 1) {
            Intent intent = new Intent(MainActivity.this, RDNews.class);
            intent.putExtra("title", menuTitles[position]);
            startActivity(intent);
        } else if (position == 2) {
            Intent intent = new Intent(MainActivity.this, SpinToWin.class);
            intent.putExtra("title", menuTitles[position]);
            startActivity(intent);
        } else if (position == 3) {
            Intent intent = new Intent(MainActivity.this, MoreCoinActivity.class);
            intent.putExtra("title", menuTitles[position]);
            startActivity(intent);
        } else if (position == 4) {
            Intent intent = new Intent(MainActivity.this, BumperOffer.class);
            intent.putExtra("title", menuTitles[position]);
            startActivity(intent);
        } else if (position == 5) {
            Intent intent = new Intent(MainActivity.this, ReferPage.class);
            intent.putExtra("title", menuTitles[position]);
            startActivity(intent);
        } else if (position == 6) {
            Intent intent = new Intent(MainActivity.this, RateUsPage.class);
            intent.putExtra("title", menuTitles[position]);
            startActivity(intent);
        } else if (position == 7) {
            Intent intent = new Intent(MainActivity.this, TopUser.class);
            intent.putExtra("title", menuTitles[position]);
            startActivity(intent);
        } else if (position == 8) {
            Intent intent = new Intent(MainActivity.this, WalletActivity.class);
            intent.putExtra("title", menuTitles[position]);
            startActivity(intent);
        } else if (position == 9) {
            Intent intent = new Intent(MainActivity.this, MyNetwork.class);
            intent.putExtra("title", menuTitles[position]);
            startActivity(intent);
        } else if (position == 10) {
            Intent intent = new Intent(MainActivity.this, HelpSupport.class);
            intent.putExtra("title", menuTitles[position]);
            startActivity(intent);
        } else if (position == 11) {
            if (AppPrefs.getProfile().equals("1")) {
                Intent intent = new Intent(MainActivity.this, PassBook.class);
                intent.putExtra("title", menuTitles[position]);
                startActivity(intent);
            } else {
                Intent intent = new Intent(MainActivity.this, ProfilePage.class);
                intent.putExtra("title", menuTitles[position]);
                startActivity(intent);
            }
        } else if (position == 12) {
            Intent intent = new Intent(MainActivity.this, PassBook.class);
            intent.putExtra("title", menuTitles[position]);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never closes this screen directly. It shows the exit panel,
        // whose yes button calls finishAffinity.
        exitDialogView.setVisibility(View.VISIBLE);
    }

    public void requestLocationPermission() {
        // Asks for both fine and coarse location. Code 100 must match the case handled in
        // onRequestPermissionsResult.
        android.support.v4.app.ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION},
                100);
    }

    /**
     * Handles only request code 100. A grant stores the permission flag and runs the location
     * lookup and home load; a denial shows the prompt again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Any other request code falls through the switch and is ignored.
        switch (requestCode) {
            case 100:
                // Only the first result, fine location, is checked. An empty array, which Android
                // returns when the request is interrupted, is treated as a denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    dialogView.setVisibility(View.GONE);
                    // Any non-empty value here makes later initViews and onResume calls skip the
                    // permission panel.
                    AppPrefs.setGivePermission("permission");
                    locationHelper = new GpsTracker(MainActivity.this);
                    if (locationHelper.getCanGetLocation()) {
                        latitude = locationHelper.getLatitude();
                        longitude = locationHelper.getLongitude();
                        // Reset before the request, as in the other lookup paths.
                        menuItems = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.home_name_array)));
                        Geocoder geocoder;
                        List<Address> addresses = null;
                        geocoder = new Geocoder(this, Locale.getDefault());
                        try {
                            addresses = geocoder.getFromLocation(latitude, longitude, 1);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (addresses != null) {
                            try {
                                countryCode = addresses.get(0).getCountryCode();
                            } catch (NullPointerException npe) {
                                npe.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if(AdHelper.isNetworkAvailable(this,true)) {
                            loadUserData();
                            AppPrefs.setGps("1");
                        }
                    } else {
                        // Shown only while the state is "open". Switching it to "notOpen" makes
                        // this alert appear at most once per process, and also stops
                        // checkLocationDelayed from showing its own.
                        if(locationPermissionState.equals("open")) {
                            AdHelper.hideLoading();
                            locationHelper.showSettingsAlert();

                            locationPermissionState = "notOpen";
                        }
                    }
                } else {
                    // A denial keeps the prompt on screen; its Allow asks again.
                    dialogView.setVisibility(View.VISIBLE);
                }
                return;
        }
    }


    /**
     * Starts the home request with the loading indicator up. The callback hides the indicator on a
     * successful HTTP answer, on an HTTP error and on failure.
     */
    private void loadUserData() {
        AdHelper.showLoading(this);
        // A new service over the one shared Retrofit, whose base URL stays the first one given;
        // the endpoint is a full URL from AppPrefs.
        LoginPage.apiService = ApiFactory.createApi(AppPrefs.getUrl());
        // Coordinates go as decimal text, so 28.6139 becomes "28.6139", and they are "0.0" before
        // any fix. countryCode may be null when geocoding found nothing.
        retrofit2.Call<ApiResponse2> call = LoginPage.apiService.getHome(AppPrefs.getHomeData(), AppPrefs.getUId(), countryCode,String.valueOf(latitude),String.valueOf(longitude));
        call.enqueue(new Callback<ApiResponse2>() {
            @Override
            public void onResponse(retrofit2.Call<ApiResponse2> call, retrofit2.Response<ApiResponse2> response) {
                // A non-2xx answer only hides the indicator. A body whose status is "false" also
                // changes nothing else.
                if (response.isSuccessful()) {
                    AdHelper.hideLoading();
                    if (response.body() != null && !response.body().getStatus().equals("false")) {
                        // Stores the response fields in AppPrefs before the menu is built, because
                        // the removal rules and the span lookup below read the profile and rate
                        // flags back from AppPrefs.
                        AppPrefs.setCoin(response.body().getCoin());
                        AppPrefs.setSpin(response.body().getSpin());
                        AppPrefs.setMainBalance(response.body().getMainBalance());
                        AppPrefs.setShareMsg(response.body().getShareMsg());
                        AppPrefs.setRateMsg(response.body().getRateMsg());
                        AppPrefs.setProfile(response.body().getProfile());
                        AppPrefs.setRate(response.body().getRate());
                        AppPrefs.setSurveyCoin(response.body().getSurveyCoin());
                        AppPrefs.setVideoWatchCoin(response.body().getVideoWatchCoin());
                        AppPrefs.setShareDisplay(response.body().getShareDisplay());
                        AppPrefs.setWatchSec(response.body().getWatchSec());
                        AppPrefs.setCVdoMsg(response.body().getCVdoMsg());
                        AppPrefs.setSec(response.body().getSec());
                        // Kept in fields for onResume. The version code must parse as a decimal
                        // integer, such as "12".
                        updateType = response.body().getUpdateType();
                        latestVersionCode = Integer.parseInt(response.body().getVersionCode());
                        updateMessage = response.body().getUpdateMessage();
                        coinText.setText(response.body().getMainBalance());
                        List<SliderItem> list = response.body().getSliderList();
                        // Each call builds a new list and copies only the text of each slider
                        // entry into a fresh SliderItem.
                        sliderItems = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            SliderItem sliderItem = new SliderItem();
                            sliderItem.setText(response.body().getSliderList().get(i).getText());
                            sliderItems.add(sliderItem);
                        }
                        if (list.size() > 0) {
                            // Cycles through the slider texts every two seconds
                            sliderRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    // Wrap-around, traced with three items: the indices shown are
                                    // 0, 1 and 2, then 3 >= 3 resets to 0.
                                    if (sliderIndex >= sliderItems.size()) sliderIndex = 0;
                                    withDrawText.animateText(sliderItems.get(sliderIndex++).getText());
                                    // Reposts whatever sliderRunnable holds when it runs, so the
                                    // chain keeps going until onDestroy clears the handler.
                                    handler.postDelayed(sliderRunnable, 2000);
                                }
                            };
                            handler.postDelayed(sliderRunnable, 2000);
                        }
                        try {
                            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                            // Here the dialog appears for any newer server version. Update type
                            // "0" gives an optional dialog with Not Now; any other type gives a
                            // single Update button. setCancelable(false) stops Back and outside
                            // taps from dismissing it in both cases.
                            if (packageInfo.versionCode < Integer.parseInt(response.body().getVersionCode())) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                                builder.setMessage(response.body().getUpdateMessage());
                                builder.setCancelable(false);
                                if (response.body().getUpdateType().equals("0")) {
                                    builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            final String appPackageName = getPackageName();
                                            try {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                            } catch (ActivityNotFoundException anfe) {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                            }
                                        }
                                    });
                                    builder.setNegativeButton("Not Now",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.cancel();
                                                }
                                            });
                                } else {
                                    builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            final String appPackageName = getPackageName();
                                            try {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                            } catch (ActivityNotFoundException anfe) {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                            }
                                        }
                                    });
                                }
                                AlertDialog alert = builder.create();
                                alert.show();
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        // One drawable per title of home_name_array, in the same order. Index 11
                        // is profile_m and index 12 is statement_m, the two tiles onItemClick
                        // treats specially.
                        int[] menuImages = {
                                R.drawable.check_in,
                                R.drawable.rd_news,
                                R.drawable.spin_to_win,
                                R.drawable.more_coins,
                                R.drawable.bumper_offer,
                                R.drawable.refer,
                                R.drawable.rate_us,
                                R.drawable.top_user,
                                R.drawable.wallet,
                                R.drawable.mynetwork,
                                R.drawable.hepls,
                                R.drawable.profile_m,
                                R.drawable.statement_m
                        };

                        // Each answer starts from the full menu, so answers of two loads remove from their own lists.
                        menuItems = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.home_name_array)));
                        // Profile flag "1" removes index 11, so the former index 12 moves to 11
                        // and the 13 titles become 12; the image list drops profile_m to match. If
                        // the rate flag is also "1", removing index 11 again drops the entry that
                        // moved there, and extraAction is marked.
                        if (AppPrefs.getProfile().equals("1")) {
                            menuItems.remove(11);
                            menuImages = new int[]{
                                    R.drawable.check_in,
                                    R.drawable.rd_news,
                                    R.drawable.spin_to_win,
                                    R.drawable.more_coins,
                                    R.drawable.bumper_offer,
                                    R.drawable.refer,
                                    R.drawable.rate_us,
                                    R.drawable.top_user,
                                    R.drawable.wallet,
                                    R.drawable.mynetwork,
                                    R.drawable.hepls,
                                    R.drawable.statement_m
                            };
                            if (AppPrefs.getRate().equals("1")) {

                                extraAction = "rate";
                                menuItems.remove(11);
                                menuImages = new int[]{
                                        R.drawable.check_in,
                                        R.drawable.rd_news,
                                        R.drawable.spin_to_win,
                                        R.drawable.more_coins,
                                        R.drawable.bumper_offer,
                                        R.drawable.refer,
                                        R.drawable.rate_us,
                                        R.drawable.top_user,
                                        R.drawable.wallet,
                                        R.drawable.mynetwork,
                                        R.drawable.hepls,
                                        R.drawable.profile_m
                                };


                            }
                        }

                        // A rate flag of "1" with extraAction still empty removes index 12, the
                        // last of 13 titles, and uses the image list without statement_m, giving
                        // 12 titles and 12 images. extraAction is empty unless the branch above
                        // set it during this load or an earlier one.
                        if (AppPrefs.getRate().equals("1")) {

                            if (extraAction.equals("")) {
                                menuItems.remove(12);
                                menuImages = new int[]{
                                        R.drawable.check_in,
                                        R.drawable.rd_news,
                                        R.drawable.spin_to_win,
                                        R.drawable.more_coins,
                                        R.drawable.bumper_offer,
                                        R.drawable.refer,
                                        R.drawable.rate_us,
                                        R.drawable.top_user,
                                        R.drawable.wallet,
                                        R.drawable.mynetwork,
                                        R.drawable.hepls,
                                        R.drawable.profile_m
                                };

                            }
                        }
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(MainActivity.this, 2);
                        // The trailing tile of the menu spans both columns
                        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                // Reads the flags from AppPrefs on every layout pass, not once at
                                // response time. The full-width position is 12 when profile is "1"
                                // and rate is "0", 13 when both are "0", 12 when rate is "1" and
                                // profile is "0", and 11 for every other combination. Every other
                                // position takes one column.
                                if (AppPrefs.getProfile().equals("1")) {
                                    if (AppPrefs.getRate().equals("0")) {
                                        if (position == 12) {
                                            return 2;
                                        } else {
                                            return 1;
                                        }
                                    } else {
                                        if (position == 11) {
                                            return 2;
                                        } else {
                                            return 1;
                                        }
                                    }
                                } else {
                                    if (AppPrefs.getRate().equals("1")) {
                                        if (AppPrefs.getProfile().equals("0")) {
                                            if (position == 12) {
                                                return 2;
                                            } else {
                                                return 1;
                                            }
                                        } else {
                                            if (position == 11) {
                                                return 2;
                                            } else {
                                                return 1;
                                            }
                                        }
                                    } else {
                                        if (AppPrefs.getRate().equals("0") &&
                                                AppPrefs.getProfile().equals("0")) {
                                            if (position == 13) {
                                                return 2;
                                            } else {
                                                return 1;
                                            }
                                        } else {
                                            if (position == 11) {
                                                return 2;
                                            } else {
                                                return 1;
                                            }
                                        }
                                    }
                                }
                            }
                        });
                        mainList.setLayoutManager(gridLayoutManager);
                        // A new adapter on every successful load replaces the previous one, so the
                        // grid shows the menu from the latest response.
                        menuAdapter = new HomeAdapter(MainActivity.this, menuItems, menuImages);
                        menuAdapter.setOnItemClickListener(MainActivity.this);
                        mainList.setAdapter(menuAdapter);
                    }
                } else {
                    AdHelper.hideLoading();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ApiResponse2> call, Throwable t) {
                // Network errors and response-conversion failures end here. Only the indicator is
                // hidden; AppPrefs, the banner and the menu stay as they were.
                AdHelper.hideLoading();
            }
        });
    }

    /**
     * Nested and static, so it holds no reference to a MainActivity and acts only through static
     * members. Of its four callbacks, only the finish callback does anything.
     */
    static class UnityAdsListener implements IUnityAdsListener {
        @Override
        public void onUnityAdsFinish(String priPlacementId,
                                     UnityAds.FinishState state) {
            // Any state other than SKIPPED counts, and in the Unity Ads API that means ERROR as
            // well as COMPLETED; SpinToWin.winMessage is then set before the hook runs.
            if (state != UnityAds.FinishState.SKIPPED) {
                SpinToWin.winMessage = "complete";
                onAdsCompleted();
            }
        }

        @Override
        public void onUnityAdsReady(String s) {

        }

        @Override
        public void onUnityAdsStart(String s) {

        }


        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

        }
    }

    /**
     * Static hook called by UnityAdsListener after each ad that was not skipped.
     */
    public static void onAdsCompleted() {
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy, so no slider step fires against views being torn down.
        handler.removeCallbacksAndMessages(null); // stops the withdraw slider
        super.onDestroy();
    }
}
