/*
 * Shows the wallet screen: the title comes from the launching intent and the balance from
 * AppPrefs. When the network is up, it fetches the redeem options, shows an interstitial if one
 * has loaded and fills a banner. The fetched list becomes a two-column grid with a blank
 * full-width entry at every fifth position. Tapping an entry opens RedeemPage with that entry's
 * type and amount, and the header areas open the history, profile and passbook screens.
 */
package com.dornenix.read.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dornenix.read.R;
import com.dornenix.read.adapter.RedeemAdapter;
import com.dornenix.read.api.ApiFactory;
import com.dornenix.read.data.RedeemItem;
import com.dornenix.read.model.MessagesResponse;
import com.dornenix.read.prefs.AdHelper;
import com.dornenix.read.prefs.AppPrefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class WalletActivity extends AppCompatActivity implements RedeemAdapter.OnItemClickListener {
    RecyclerView redeemList;
    TextView headerText, coinText;
    RelativeLayout backLayout, historyLayout, scoreLayout;
    Button profileButton;
    RedeemAdapter adapter;
    public ArrayList<RedeemItem> redeemItems;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        // Only a request to the runtime to collect garbage before the views are bound.
        System.gc();
        bindViews();
        // Offline, the grid is never requested and no ads load, but the header and its navigation
        // are still bound.
        if (AdHelper.isNetworkAvailable(this, true)) {
            loadRedeemList();
            try {
                // The interstitial is shown only if one has already loaded; any exception from it
                // is printed and ignored.
                if (AdHelper.interstitialAd != null) {
                    if (AdHelper.interstitialAd.isAdLoaded()) {
                        AdHelper.interstitialAd.show();
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            LinearLayout banner = findViewById(R.id.banner);
            AdHelper.loadBanner(banner, this);
        }

    }

    /**
     * Fetches the redeem options for the stored user id and shows the loader until a response or
     * failure arrives. Retrofit delivers these callbacks on the main thread, so views are updated
     * directly.
     */
    private void loadRedeemList() {

        String uid = AppPrefs.getUId();
        AdHelper.showLoader(this);
        // A new service over the one shared Retrofit, whose base URL stays the first one given;
        // the endpoint is a full URL from AppPrefs.
        LoginPage.apiService = ApiFactory.createApi(AppPrefs.getUrl());
        LoginPage.apiService.getRedeemList(AppPrefs.getRedeemArray(), uid).enqueue(new Callback<MessagesResponse>() {
            @Override
            public void onResponse(Call<MessagesResponse> call, Response<MessagesResponse> response) {
                if (response.isSuccessful()) {
                    AdHelper.hideLoader();
                    // A status of "false" means the server refused; its message is toasted and the
                    // grid is left as it was.
                    if (response.body().getStatus().equals("false")) {
                        Toast.makeText(WalletActivity.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                    } else {
                        // Each successful response builds a fresh list, and onItemClick reads the
                        // same list that is handed to the adapter.
                        redeemItems = new ArrayList<>();
                        List<RedeemItem> data = response.body().getList();
                        redeemItems.addAll(data);

                        // Insert an empty item at every fifth position; these rows span both columns
                        int rowCount = redeemItems.size() + (redeemItems.size() + 3) / 4;
                        // The bound is fixed before inserting, so the growing list does not extend
                        // the loop. With 8 items, rowCount is 10: blanks go in at 0 and 5, giving 10
                        // rows with real items at 1–4 and 6–9. With no items, nothing is inserted
                        // and the grid is empty.
                        for (int i = 0; i < rowCount; i++) {
                            if (i % 5 == 0) {
                                redeemItems.add(i, new RedeemItem());
                            }
                        }
                        // The span lookup mirrors the insert rule. Every position divisible by 5
                        // takes both columns, so each blank fills a row and the four items after
                        // it fill two rows of two.
                        GridLayoutManager manager = new GridLayoutManager(WalletActivity.this, 2);
                        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                if (position % 5 == 0) {
                                    return 2;
                                } else {
                                    return 1;
                                }
                            }
                        });
                        redeemList.setLayoutManager(manager);
                        adapter = new RedeemAdapter(WalletActivity.this, redeemItems);
                        adapter.setOnItemClickListener(WalletActivity.this);
                        redeemList.setAdapter(adapter);
                    }
                } else {
                    // A non-success HTTP response only hides the loader, with no message to the
                    // user.
                    AdHelper.hideLoader();
                }
            }

            @Override
            public void onFailure(Call<MessagesResponse> call, Throwable t) {
                AdHelper.hideLoader();
                // A network or parsing failure shows the throwable's message.
                Toast.makeText(WalletActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void bindViews() {
        redeemList = findViewById(R.id.gv_redeemlist);
        headerText = findViewById(R.id.txtHeader);
        coinText = findViewById(R.id.txtCoin);
        backLayout = findViewById(R.id.rl_back);
        historyLayout = findViewById(R.id.rlRedeemHis);
        profileButton = findViewById(R.id.btnProfile);
        scoreLayout = findViewById(R.id.rl_score);
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        headerText.setText(title);
        // The balance is shown exactly as the string stored in AppPrefs.
        coinText.setText(AppPrefs.getMainBalance());
        headerText.setTypeface(MainActivity.robotoBoldFont);
        coinText.setTypeface(MainActivity.robotoBoldFont);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        historyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WalletActivity.this, RedeemHistory.class);
                startActivity(intent);
            }
        });

        profileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WalletActivity.this, ProfilePage.class);
                startActivity(intent);
            }
        });

        scoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WalletActivity.this, PassBook.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(this, RedeemPage.class);
        // The position counts the inserted blanks too, so in the 8-item example position 6 is the
        // fifth fetched item.
        intent.putExtra("status", redeemItems.get(position).getType());
        intent.putExtra("amount", redeemItems.get(position).getAmount());
        startActivity(intent);
    }

}
