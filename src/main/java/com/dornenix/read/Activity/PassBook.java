/*
 * Shows the user's passbook entries fetched from the server, with a NativeAdItem placeholder
 * before every five entries, and updates the balance in both the header and AppPrefs. onCreate
 * binds the header views and inflates a native ad layout into the public static adView. When
 * AdHelper reports a connection it calls loadPassBook, shows AdHelper's interstitial if that has
 * already loaded, and loads a banner into the layout. loadPassBook replaces LoginPage.apiService
 * and enqueues a request. Its callback hides the progress, then either shows the server's message
 * or saves the new balance and attaches a new PassbookAdapter.
 */
package com.dornenix.read.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.dornenix.read.R;
import com.dornenix.read.adapter.PassbookAdapter;
import com.dornenix.read.api.ApiFactory;
import com.dornenix.read.data.NativeAdItem;
import com.dornenix.read.model.BannersResponse;
import com.dornenix.read.prefs.AdHelper;
import com.dornenix.read.prefs.AppPrefs;

import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class PassBook extends AppCompatActivity implements PassbookAdapter.OnItemClickListener {
    RecyclerView recyclerView;
    PassbookAdapter adapter;
    TextView headerText, coinText;
    Button profileButton;
    RelativeLayout backLayout;
    /**
     * Typed as Object because it mixes server entries with NativeAdItem placeholders.
     */
    List<Object> items;

    /**
     * Static, so it holds the view inflated by the most recently created PassBook and stays
     * reachable from other classes after this screen is gone.
     */
    public static UnifiedNativeAdView adView;

    private com.google.android.gms.ads.AdLoader adLoader;
    private List<UnifiedNativeAd> adList = new ArrayList<>();

    String coin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pass_book);

        recyclerView = findViewById(R.id.rv_passbook);
        headerText = findViewById(R.id.txtHeader);
        coinText = findViewById(R.id.txtCoin);
        profileButton = findViewById(R.id.btnProfile);
        backLayout = findViewById(R.id.rl_back);

        headerText.setText(R.string.passbook);
        headerText.setTypeface(MainActivity.robotoBoldFont);

        coinText.setTypeface(MainActivity.robotoBoldFont);

        // Inflated with a null parent, so the view is not attached anywhere, and layout params
        // from the XML root apply only once a parent adds it.
        adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unified, null);

        // Shows the saved balance until a successful reply replaces it.
        coinText.setText(AppPrefs.getMainBalance());
        profileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PassBook.this, ProfilePage.class);
                startActivity(intent);
            }
        });

        // The connection check gates the data load, the interstitial and the banner together; the
        // back button below is wired either way.
        if (AdHelper.isConnected(PassBook.this, true)) {
            loadPassBook();

            // The interstitial is shown only if it has already finished loading, since this screen
            // never loads one itself; any exception is logged so onCreate still continues.
            try {
                if (AdHelper.interstitialAd != null) {
                    if (AdHelper.interstitialAd.isAdLoaded()) {
                        AdHelper.interstitialAd.show();
                    }
                }
            }catch (NullPointerException e) {
                e.printStackTrace();
            } catch(Exception e) {
                e.printStackTrace();
            }

            LinearLayout adContainer = findViewById(R.id.banner);
            AdHelper.loadBanner(adContainer, this);
        }

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void loadPassBook() {
        AdHelper.showProgress(this);
        LoginPage.apiService = ApiFactory.createApi(AppPrefs.getUrl());
        retrofit2.Call<BannersResponse> call = LoginPage.apiService.fetchPassbook(AppPrefs.getPassbook(), AppPrefs.getUId());

        call.enqueue(new Callback<BannersResponse>() {
            @Override
            public void onResponse(retrofit2.Call<BannersResponse> call, Response<BannersResponse> response) {
                if (response.isSuccessful()) {
                    AdHelper.hideProgress();
                    if (response.body().getStatus().equals("false")) {
                        Toast.makeText(PassBook.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                    } else {
                        // Saving the balance lets News, PolicyPage and PopUpPage show the new
                        // figure when they next build their views.
                        AppPrefs.setMainBalance(response.body().getBalance());
                        coinText.setText(response.body().getBalance());
                        items = new ArrayList<>();

                        items.addAll(response.body().getPassbookList());
                        // The bound is taken before inserting. Example: 12 entries gives 15, so
                        // inserts at 0, 6 and 12 give 15 rows, each placeholder followed by five
                        // entries. An empty list gets no placeholder.
                        int totalRows = items.size() + (items.size() + 4)/5;

                        for (int i = 0; i < totalRows; i++) {
                            if (i % 6 == 0) {
                                // insert an empty placeholder item at every sixth position
                                items.add(i, new NativeAdItem());
                            }
                        }

                        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                        // Declares that item changes do not resize the RecyclerView, which lets it
                        // skip some layout passes.
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setLayoutManager(manager);
                        // Unlike News, no click listener is set on this adapter.
                        adapter = new PassbookAdapter(PassBook.this, items);
                        recyclerView.setAdapter(adapter);
                    }
                } else {
                    // A non-2xx reply only hides the progress indicator, with no message.
                    AdHelper.hideProgress();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<BannersResponse> call, Throwable t) {
                // A failed call leaves the saved balance and any current list unchanged.
                AdHelper.hideProgress();
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {

    }
}
