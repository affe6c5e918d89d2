/*
 * Shows the user's network as a list of groups with native ad slots mixed in, under a header title
 * taken from the intent extra title. onCreate binds the views and sets the balance from AppPrefs.
 * Only when the network check passes does it call loadGroups, attach the banner and show a loaded
 * interstitial, while the four click listeners are set either way. loadGroups fetches the groups
 * through the shared LoginPage.apiService and adds NativeAdItem entries among them. It then either
 * fills the RecyclerView with a GroupListAdapter or reveals the empty layout.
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

import com.dornenix.read.R;
import com.dornenix.read.adapter.GroupListAdapter;
import com.dornenix.read.api.ApiFactory;
import com.dornenix.read.data.NativeAdItem;
import com.dornenix.read.model.CategoriesResponse;
import com.dornenix.read.prefs.AdHelper;
import com.dornenix.read.prefs.AppPrefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class MyNetwork extends AppCompatActivity {

    TextView headerText, coinText;
    RecyclerView groupRecyclerView;
    RelativeLayout backLayout, referButton, emptyLayout;
    /**
     * Holds both the group objects from the response and the NativeAdItem placeholders, which is
     * why the element type is Object.
     */
    List<Object> items;
    GroupListAdapter adapter;
    Button profileButton;
    RelativeLayout scoreLayout;
    View dialogView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_list);
        headerText = findViewById(R.id.txtHeader);
        coinText = findViewById(R.id.txtCoin);
        backLayout = findViewById(R.id.rl_back);
        profileButton = findViewById(R.id.btnProfile);
        scoreLayout = findViewById(R.id.rl_score);
        dialogView = findViewById(R.id.inDialog);
        groupRecyclerView = findViewById(R.id.rv_group);
        emptyLayout = findViewById(R.id.rl_empty);
        referButton = findViewById(R.id.btnRefer);
        String title = getIntent().getStringExtra("title");
        headerText.setText(title);

        coinText.setText("" + AppPrefs.getMainBalance());
        // When offline, none of the load or ad work runs, so the list stays as laid out and no
        // loader is shown.
        if (AdHelper.checkNetwork(this, true)) {
            loadGroups(); // load data
            AdHelper.loadBanner(findViewById(R.id.banner), this);
            // Only an already loaded interstitial is shown. Exceptions are printed, so trouble
            // with the ad does not stop the listeners below from being set.
            try {
                if (AdHelper.interstitialAd != null && AdHelper.interstitialAd.isAdLoaded()) {
                    AdHelper.interstitialAd.show();
                }
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        backLayout.setOnClickListener(new View.OnClickListener() {//To go back page
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        profileButton.setOnClickListener(new View.OnClickListener() {//To navigates profile page
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyNetwork.this, ProfilePage.class);
                startActivity(intent);
            }
        });
        scoreLayout.setOnClickListener(new View.OnClickListener() {//To navigate passbook page
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyNetwork.this, PassBook.class);
                startActivity(intent);
            }
        });
        referButton.setOnClickListener(new View.OnClickListener() {//To navigates to referpage
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyNetwork.this, ReferPage.class);
                startActivity(intent);
            }
        });
    }

    //Loads data
    private void loadGroups() {
        AdHelper.showLoader(MyNetwork.this); //loading
        // A new service over the one shared Retrofit, whose base URL stays the first one given;
        // the endpoint is a full URL from AppPrefs.
        LoginPage.apiService = ApiFactory.createApi(AppPrefs.getUrl());
        // The endpoint path and the user id both come from AppPrefs.
        LoginPage.apiService.getNetwork(AppPrefs.getNetwork(), AppPrefs.getUId()).enqueue(new Callback<CategoriesResponse>(){
            @Override
            public void onResponse(Call<CategoriesResponse> call, Response<CategoriesResponse> response) {
                if (response.isSuccessful()) {
                    AdHelper.dismissLoader();
                    // Only the status string false is treated as an error; any other status value
                    // builds the list.
                    if (response.body().getStatus().equals("false")) {
                        Toast.makeText(MyNetwork.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                    } else {
                        items = new ArrayList<>();
                        items.addAll(response.body().getGroups());
                        // Insert ads into the items list.
                        int total = items.size() + (items.size() + 5) / 6;
                        // An ad goes at every index divisible by 7, so each ad is followed by up
                        // to six groups. Example: 14 groups give total 17, ads at 0, 7 and 14, and
                        // 17 items in all.
                        for (int i = 0; i < total; i++) {
                            // total is fixed before the loop, while each insert shifts the later
                            // groups right, so i walks the growing list. (items.size() + 5) / 6 is
                            // the group count divided by six, rounded up. Example: one group gives
                            // total 2, an ad inserted at 0, and items [ad, group].
                            if (i % 7 == 0) {
                                items.add(i, new NativeAdItem());
                            }
                        }
                        // The list is empty only when there are no groups, because zero groups
                        // give a total of 0 and no ad is inserted.
                        if (items.size() == 0) {
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                            // A fresh layout manager and adapter are set on each successful load.
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                            groupRecyclerView.setHasFixedSize(true);
                            groupRecyclerView.setLayoutManager(linearLayoutManager);
                            adapter = new GroupListAdapter(MyNetwork.this, items);
                            groupRecyclerView.setAdapter(adapter);
                        }

                    }
                } else {
                    // An unsuccessful status only hides the loader; neither the list nor the empty
                    // layout changes.
                    AdHelper.dismissLoader();
                }
            }

            @Override
            public void onFailure(Call<CategoriesResponse> call, Throwable t) {
                AdHelper.dismissLoader();
                // A network failure shows the throwable's message, and the empty layout stays as
                // it was.
                Toast.makeText(MyNetwork.this, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
}
