/*
 * Lists the users returned by the top-earner endpoint next to the user's coin balance. initViews
 * fills the header from the launching intent's title extra and the balance from AppPrefs. When
 * online, it starts loadTopUsers, shows an interstitial if one is ready and places a banner;
 * without a connection the list is never requested. loadTopUsers fetches the ranking through
 * Retrofit from the endpoint URL stored in AppPrefs, keeps the first three entries in the static
 * topUsers list and hands the rest, with blank placeholder rows mixed in, to a TopUserAdapter on
 * the RecyclerView.
 */
package com.dornenix.read.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornenix.read.R;
import com.dornenix.read.adapter.TopUserAdapter;
import com.dornenix.read.api.ApiFactory;
import com.dornenix.read.data.RankUser;
import com.dornenix.read.model.ConfigResponse;
import com.dornenix.read.prefs.AdHelper;
import com.dornenix.read.prefs.AppPrefs;

import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class TopUser extends AppCompatActivity {

    TextView headerText, coinText, rankText1, rankText2, rankText3, rankText4, rankText5, rankText6;
    RelativeLayout backLayout;
    RecyclerView topList;
    TopUserAdapter adapter;
    private RelativeLayout top3Layout, bannerLayout;
    Button profileButton;
    RelativeLayout scoreLayout;
    private com.google.android.gms.ads.AdLoader googleAd;
    private List<com.google.android.gms.ads.formats.UnifiedNativeAd> nativeAds = new ArrayList<>();
    /**
     * Static, so one list is shared by every instance and outlives the activity; each successful
     * load replaces it with the first three users of the response.
     */
    public static ArrayList<RankUser> topUsers;
    /**
     * Users from the fourth onward plus placeholder entries; this same list object is handed to
     * the adapter.
     */
    public ArrayList<RankUser> otherUsers;
    ImageView rankImage1, rankImage2, rankImage3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_user);
        initViews();

    }

    void initViews() {
        headerText = findViewById(R.id.txtHeader);
        coinText = findViewById(R.id.txtCoin);

        backLayout = findViewById(R.id.rl_back);

        topList = findViewById(R.id.list_top);
        top3Layout = findViewById(R.id.rl_top_3);
        profileButton = findViewById(R.id.btnProfile);
        scoreLayout = findViewById(R.id.rl_score);

        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        headerText.setText(title);
        // Shows whatever balance AppPrefs last stored; this screen does not fetch it from the
        // server.
        coinText.setText(AppPrefs.getMainBalance());

        headerText.setTypeface(MainActivity.robotoBoldFont);
        coinText.setTypeface(MainActivity.robotoBoldFont);

        if (AdHelper.isOnline(this, true)) {
            loadTopUsers();

            // Shown only if AdHelper already holds an interstitial that has finished loading; any
            // exception from it is printed and ignored, so the screen still opens.
            try {
                if (AdHelper.interstitialAd != null && AdHelper.interstitialAd.isAdLoaded()) {
                    AdHelper.interstitialAd.show();
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            AdHelper.showBanner(findViewById(R.id.banner), this);
        }

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        profileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TopUser.this, ProfilePage.class);
                startActivity(intent);
            }
        });

        scoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TopUser.this, PassBook.class);
                startActivity(intent);
            }
        });

    }

    void loadTopUsers() {
        // The loading view opened here is closed on every outcome: network failure, an
        // unsuccessful HTTP status, or success before the body is read.
        AdHelper.showLoading(this);
        // A new service over the one shared Retrofit, whose base URL stays the first one given;
        // the endpoint is a full URL from AppPrefs.
        LoginPage.apiService = ApiFactory.createApi(AppPrefs.getUrl());
        LoginPage.apiService.fetchTopEarners(AppPrefs.getTopEarner()).enqueue(new Callback<ConfigResponse>() {
            @Override
            public void onResponse(retrofit2.Call<ConfigResponse> call, Response<ConfigResponse> response) {

                if (response.isSuccessful()) {
                    try {
                        // Placed first inside the try so the loading view closes even when reading
                        // the body throws and the exception is caught below.
                        AdHelper.hideLoading();
                        // Status is compared as the text "true"; any other value leaves the list
                        // and adapter untouched and shows no message.
                        if (response.body().getStatus().equals("true")) {
                            otherUsers = new ArrayList<RankUser>();
                            List<RankUser> users = response.body().getUsers();

                            topUsers = new ArrayList<RankUser>();
                            // the first three users go to the top list, the rest to the recycler list
                            for (int i = 0; i < users.size(); i++) {
                                RankUser newUser = new RankUser();
                                newUser.setName(users.get(i).getName());
                                newUser.setCoins(users.get(i).getCoins());
                                newUser.setRank(users.get(i).getRank());
                                newUser.setImage(users.get(i).getImage());
                                newUser.setCountry(users.get(i).getCountry());
                                // Indices 0, 1 and 2 go to topUsers; with three or fewer users
                                // otherUsers stays empty and the adapter gets an empty list.
                                if (i > 2) {

                                    otherUsers.add(newUser);

                                } else {
                                    topUsers.add(newUser);
                                }


                            }
                            // insert an empty entry every sixth position
                            int rowCount = otherUsers.size() + (otherUsers.size() + 4) / 5;
                            // With 10 other users, rowCount is 10 + 14/5 = 12; inserts happen at j
                            // = 0 and j = 6, giving 12 entries: placeholder, 5 users, placeholder,
                            // 5 users. An empty list gets no placeholders.
                            for (int j = 0; j < rowCount; j++) {
                                // (n + 4) / 5 is the integer ceiling of n / 5, giving one
                                // placeholder ahead of each group of up to five users. Each insert
                                // shifts the later users one place right, which is why the loop
                                // bound is the final size rather than n.
                                if (j % 6 == 0) {
                                    otherUsers.add(j, new RankUser());
                                }
                            }

                            adapter = new TopUserAdapter(TopUser.this, otherUsers);
                            LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                            topList.setLayoutManager(manager);
                            topList.setAdapter(adapter);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    AdHelper.hideLoading();
                }

            }

            @Override
            public void onFailure(retrofit2.Call<ConfigResponse> call, Throwable t) {
                // On a network failure the loading view closes and the list stays as it was, with
                // no message.
                AdHelper.hideLoading();
            }
        });
    }
}
