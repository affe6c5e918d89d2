/*
 * Shows the user's redeem history as a list, with the stored balance in the header and buttons
 * that open the profile and passbook screens. onCreate fills the header from AppPrefs and wires
 * navigation. Only when the network check passes does it start loadHistory, show the shared
 * interstitial if one is loaded, and load a banner. loadHistory enqueues a Retrofit call whose
 * callback copies the returned rows and inserts blank RedeemItem2 rows at every fifth position. It
 * then hands that list to a HistoryAdapter, or shows the empty text when the server sent nothing.
 */
package com.dornenix.read.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.dornenix.read.R;
import com.dornenix.read.adapter.HistoryAdapter;
import com.dornenix.read.api.ApiFactory;
import com.dornenix.read.data.RedeemItem2;
import com.dornenix.read.model.HistoryResponse;
import com.dornenix.read.prefs.AdHelper;
import com.dornenix.read.prefs.AppPrefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class RedeemHistory extends AppCompatActivity {

    RelativeLayout backLayout, scoreLayout;
    RecyclerView historyRecycler;
    TextView headerText, coinText, emptyText;
    /**
     * Null until a successful response whose status is not "false" arrives. From then on it holds
     * the server rows plus the blank placeholder rows, and the adapter is built over this same
     * list.
     */
    public ArrayList<RedeemItem2> historyList;
    Button profileButton;
    private com.google.android.gms.ads.AdLoader adLoader;
    private List<UnifiedNativeAd> nativeAds = new ArrayList<UnifiedNativeAd>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem_history);

        headerText = findViewById(R.id.txtHeader);
        coinText = findViewById(R.id.txtCoin);
        backLayout = findViewById(R.id.rl_back);
        profileButton = findViewById(R.id.btnProfile);
        scoreLayout = findViewById(R.id.rl_score);
        emptyText = findViewById(R.id.txtEmpty);

        headerText.setText(getString(R.string.redeem_history));
        coinText.setText(AppPrefs.getMainBalance());

        headerText.setTypeface(MainActivity.robotoBoldFont);
        coinText.setTypeface(MainActivity.robotoBoldFont);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        profileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RedeemHistory.this, ProfilePage.class);
                startActivity(intent);
            }
        });
        scoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RedeemHistory.this, PassBook.class);
                startActivity(intent);
            }
        });

        // When offline, nothing below runs: no history request and no ads. The list stays unset
        // and the empty text is never touched.
        if (AdHelper.isNetworkAvailable(this, true)) {
            loadHistory();
            // Any exception from the shared interstitial is printed and swallowed, so an ad
            // problem never stops onCreate and the banner below still loads.
            try {
                if (AdHelper.interstitialAd != null && AdHelper.interstitialAd.isAdLoaded()) {
                    AdHelper.interstitialAd.show();
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            AdHelper.loadBanner(findViewById(R.id.banner), this);
        }
    }

    private void loadHistory() {
        // Every callback branch hides this progress again, whether the request succeeded, got an
        // HTTP error or failed outright.
        AdHelper.showProgress(this);
        // A new service over the one shared Retrofit, whose base URL stays the first one given;
        // the endpoint is a full URL from AppPrefs.
        LoginPage.apiService = ApiFactory.createApi(AppPrefs.getUrl());
        // Sends the wallet-history endpoint and the stored user id, both from AppPrefs. Retrofit
        // runs the callback on the main thread on Android, so it can touch views directly.
        LoginPage.apiService.getRedeemHistory(AppPrefs.getWalletHistory(), AppPrefs.getUId()).enqueue(new Callback<HistoryResponse>() {
            @Override
            public void onResponse(Call<HistoryResponse> call, Response<HistoryResponse> response) {
                if (response.isSuccessful()) {
                    AdHelper.hideProgress();
                    // A status string of "false" means the server refused. Its message is shown,
                    // and both the list and the RecyclerView are left as they were.
                    if (response.body().getStatus().equals("false")) {
                        Toast.makeText(RedeemHistory.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                    } else {
                        historyList = new ArrayList<>();
                        historyList.addAll(response.body().getData());

                        // insert an empty placeholder item at every fifth position
                        int oldSize = historyList.size();
                        // Adds one placeholder per started group of four rows. For 8 rows: (8+3)/4
                        // = 2 placeholders and rowCount = 10. Inserts happen at i = 0 and i = 5,
                        // leaving four real rows after each. Each insert index stays within the
                        // list's current size.
                        int totalAdsToInsert = (oldSize + 3) / 4;
                        int rowCount = oldSize + totalAdsToInsert;
                        for (int i = 0; i < rowCount; i++)
                            if (i % 5 == 0) {
                                historyList.add(i, new RedeemItem2());
                            }

                        // This is only empty when the server sent no rows. With 0 rows,
                        // totalAdsToInsert is 0 and the loop never runs; any other count gains a
                        // placeholder at position 0.
                        if (historyList.size() == 0) {
                            emptyText.setVisibility(View.VISIBLE);
                        } else {
                            emptyText.setVisibility(View.GONE);
                            // The RecyclerView gets a fresh layout manager and adapter on each
                            // successful load, replacing whatever a previous load attached.
                            historyRecycler = findViewById(R.id.rv_history);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                            historyRecycler.setLayoutManager(layoutManager);
                            HistoryAdapter historyAdapter = new HistoryAdapter(RedeemHistory.this, historyList);
                            historyRecycler.setAdapter(historyAdapter);
                        }
                    }
                } else {
                    AdHelper.hideProgress();
                }
            }

            @Override
            public void onFailure(Call<HistoryResponse> call, Throwable t) {
                // Network failures only hide the progress; no message is shown.
                AdHelper.hideProgress();
            }
        });
    }
}
