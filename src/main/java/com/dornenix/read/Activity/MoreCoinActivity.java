/*
 * Shows a list of apps that each offer coins, reloaded from the server on every resume. onCreate
 * binds the views, shows an already loaded interstitial, attaches a banner and wires the header
 * clicks. onResume then refreshes the balance from AppPrefs and, when the network check passes,
 * calls loadCoinData. That call turns each CoinItem of a successful response into a string map
 * under the static key constants and hands the list to MoreCoinAdapter. The load and the
 * empty-state check share coinList, so the list or the empty text follows whatever coinList holds
 * when a response arrives.
 */
package com.dornenix.read.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dornenix.read.R;
import com.dornenix.read.adapter.MoreCoinAdapter;
import com.dornenix.read.api.ApiFactory;
import com.dornenix.read.api.ApiService;
import com.dornenix.read.entity.CoinItem;
import com.dornenix.read.model.CoinListResponse;
import com.dornenix.read.prefs.AdHelper;
import com.dornenix.read.prefs.AppPrefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MoreCoinActivity extends AppCompatActivity {

    TextView coinText;
    ImageView backImage;
    Button profileButton;
    TextView headerText, emptyText;
    RelativeLayout scoreLayout;
    LinearLayout mainLayout, bannerLayout;
    MoreCoinAdapter coinAdapter;
    private ListView coinListView;
    View rootView;
    /**
     * Keys of each row map built in loadCoinData. Each key holds one CoinItem field as a string,
     * except keyHour, which holds the response-level hour copied into every row.
     */
    public static String keyAppName = "key_appname";
    public static String keyPackageName = "Key_package_name";
    public static String keyCoin = "Key_coin";
    public static String keyId = "Key_id";
    public static String keyLogo = "Key_logo";
    public static String keyPlayStore = "Key_play_store";
    public static String keyDesc = "Key_desc";
    public static String keyStatus = "Key_status";
    public static String keyDatetime = "Key_datetime";
    public static String keyCurrentDatetime = "Key_currentdatetime";
    public static String keyHour = "Key_hour";

    /**
     * Starts empty in initViews so the size check in onResponse works before any data arrives. It
     * is replaced by a fresh list only when a response has status true, so any other response
     * leaves the previous rows in place.
     */
    public ArrayList<HashMap<String, String>> coinList;
    /**
     * Rebuilt from AppPrefs.getUrl() on each load rather than kept from a previous call.
     */
    static ApiService apiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_coin);
        initViews();
    }

    //initialise all widgets that are used in layout
    private void initViews() {
        coinList = new ArrayList<>();
        emptyText = findViewById(R.id.tvDataNotFound);
        bannerLayout = findViewById(R.id.banner);
        coinListView = findViewById(R.id.lv_morecoin);
        mainLayout = findViewById(R.id.ll_MainLayout);
        headerText = findViewById(R.id.txtHeader);
        scoreLayout = findViewById(R.id.rl_score);
        backImage = findViewById(R.id.imgBack);
        profileButton = findViewById(R.id.btnProfile);
        coinText = findViewById(R.id.txtCoin);
        // Shows the interstitial only if one is already loaded. Any exception is printed and
        // swallowed, so trouble with the ad does not stop the rest of the screen setup.
        try {
            if (AdHelper.interstitialAd != null && AdHelper.interstitialAd.isAdLoaded()) {
                AdHelper.interstitialAd.show();
            }
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdHelper.loadBanner(bannerLayout, this);
        headerText.setText("More Coin");
        AdHelper.setupLayout(mainLayout); // set screen layout
        setClickListeners();
    }

    // Allow listeners to listen for click on the views
    void setClickListeners() {
        scoreLayout.setOnClickListener(new View.OnClickListener() {//navigates from more coin details to passbook page
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MoreCoinActivity.this, PassBook.class);
                startActivity(intent);
            }
        });
        profileButton.setOnClickListener(new View.OnClickListener() {//navigates from more coin details to profile page
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MoreCoinActivity.this, ProfilePage.class);
                startActivity(intent);
            }
        });
        backImage.setOnClickListener(new View.OnClickListener() {//For backbutton
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    //load data
    private void loadCoinData() {
        // The loader is dismissed on every path below: a successful response, an unsuccessful
        // status and a failure.
        AdHelper.showLoader(MoreCoinActivity.this);
        apiService = ApiFactory.createApi(AppPrefs.getUrl());
        // The endpoint path, the user id and the two device identifiers all come from AppPrefs,
        // and the call runs asynchronously, so the callbacks run after this method has returned.
        apiService.getMoreApps(AppPrefs.getMoreApps(), AppPrefs.getUId(), AppPrefs.getMImei(), AppPrefs.getMImei2()).enqueue(new Callback<CoinListResponse>(){
            @Override
            public void onResponse(Call<CoinListResponse> call, Response<CoinListResponse> response) {
                if (response.isSuccessful()) {
                    try {
                        AdHelper.dismissLoader();
                        // Only the status string true builds rows; any other status skips to the
                        // visibility check with coinList unchanged. An exception thrown while
                        // reading the body or building rows is printed and also falls through to
                        // that check.
                        if (response.body().getStatus().equals("true")) {
                            List<CoinItem> coinItems = response.body().getCoins();
                            coinList = new ArrayList<>();
                            for (int i = 0; i < coinItems.size(); i++) {
                                // The same hour string is read for each item, so every row carries
                                // an identical keyHour value.
                                String hour = response.body().getHour();
                                HashMap<String, String> hashMap = new HashMap<>();
                                hashMap.put(keyId, coinItems.get(i).getId());
                                hashMap.put(keyLogo, coinItems.get(i).getLogo());
                                hashMap.put(keyAppName, coinItems.get(i).getAppName());
                                hashMap.put(keyCoin, coinItems.get(i).getCoin());
                                hashMap.put(keyPackageName, coinItems.get(i).getPackageName());
                                hashMap.put(keyPlayStore, coinItems.get(i).getPlayStore());
                                hashMap.put(keyDesc, coinItems.get(i).getDesc());
                                hashMap.put(keyStatus, coinItems.get(i).getStatus());
                                hashMap.put(keyDatetime, coinItems.get(i).getDatetime());
                                hashMap.put(keyCurrentDatetime, coinItems.get(i).getCurrentDatetime());
                                hashMap.put(keyHour, hour);
                                coinList.add(hashMap);
                            }
                            // A new adapter is created for each successful load instead of the old
                            // one being updated.
                            coinAdapter = new MoreCoinAdapter(MoreCoinActivity.this, coinList);
                            coinListView.setAdapter(coinAdapter);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    AdHelper.dismissLoader();
                }
                // Example: a true status with three items shows the list and hides emptyText. A
                // true status with no items shows emptyText, and so does an unsuccessful response
                // before any rows were ever loaded.
                if (coinList.size() > 0) {
                    coinListView.setVisibility(View.VISIBLE);
                    emptyText.setVisibility(View.GONE);
                } else {
                    coinListView.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<CoinListResponse> call, Throwable t) {
                AdHelper.dismissLoader();
                // Prefixing an empty string means a null message is still concatenated and shows
                // as the text null.
                Toast.makeText(MoreCoinActivity.this, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on every resume, so a balance changed on another screen shows when the user
        // returns here.
        coinText.setText(AppPrefs.getMainBalance()); //show amount of coin in coinText
        // When offline, no request is made and the list keeps its current state.
        if (AdHelper.checkNetwork(this, true)) { //if internet connection available
            loadCoinData(); // load api data
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
