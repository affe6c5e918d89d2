/*
 * Shows a scrolling list of news items fetched from the server, with an empty NewsItem placeholder
 * before every group of four. The header shows the balance saved in AppPrefs and links to the
 * profile and passbook screens. onCreate inflates the layout and hands off to initViews, which
 * binds views and wires clicks, then calls loadNews only when AdHelper.isConnected returns true.
 * loadNews replaces the static LoginPage.apiService and enqueues an asynchronous request. Its
 * callback hides the progress indicator, then either shows the server's message or builds a new
 * list and attaches a new NewsAdapter.
 */
package com.dornenix.read.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.dornenix.read.adapter.NewsAdapter;
import com.dornenix.read.api.ApiFactory;
import com.dornenix.read.data.NewsItem;
import com.dornenix.read.model.FeaturedResponse;
import com.dornenix.read.prefs.AdHelper;
import com.dornenix.read.prefs.AppPrefs;

import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class News extends AppCompatActivity implements NewsAdapter.OnItemClickListener {
    RecyclerView recyclerView;
    /**
     * Holds the copied news items plus the inserted placeholders; a new list is built on each
     * successful load.
     */
    ArrayList<NewsItem> items;
    NewsAdapter adapter;
    TextView headerText, coinText;
    Button profileButton;
    RelativeLayout scoreLayout, backLayout;
    SwipeRefreshLayout refreshLayout;

    private com.google.android.gms.ads.AdLoader adLoader;
    private List<UnifiedNativeAd> adList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);

        initViews();
    }

    void initViews() {
        recyclerView = findViewById(R.id.rcNews);
        headerText = findViewById(R.id.txtHeader);
        coinText = findViewById(R.id.txtCoin);
        backLayout = findViewById(R.id.rl_back);
        profileButton = findViewById(R.id.btnProfile);
        scoreLayout = findViewById(R.id.rl_score);

        // Shows the balance last saved in AppPrefs, which PassBook overwrites after a successful
        // load; this screen never refreshes it.
        coinText.setText(AppPrefs.getMainBalance());
        headerText.setText(getString(R.string.news));

        // The typeface comes from a static field on MainActivity that every screen here reads.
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
            public void onClick(View v) {
                Intent intent = new Intent(News.this, ProfilePage.class);
                startActivity(intent);
            }
        });
        scoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(News.this, PassBook.class);
                startActivity(intent);
            }
        });

        // With no connection loadNews is never called, so the list stays empty until the screen is
        // created again.
        if (AdHelper.isConnected(News.this, true)) {
            loadNews();
        }
    }


    /**
     * Fetches the news list and builds the adapter rows; the progress indicator shown first is
     * hidden on every callback path.
     */
    private void loadNews() {
        AdHelper.showProgress(this);
        // A new service over the one shared Retrofit, whose base URL stays the first one given;
        // the endpoint is a full URL from AppPrefs.
        LoginPage.apiService = ApiFactory.createApi(AppPrefs.getUrl());
        // The endpoint and the user id both come from AppPrefs.
        retrofit2.Call<FeaturedResponse> call = LoginPage.apiService.fetchNews(AppPrefs.getNews(), AppPrefs.getUId());

        // enqueue returns at once, and Retrofit on Android delivers both callbacks on the main
        // thread, so views can be touched inside them.
        call.enqueue(new Callback<FeaturedResponse>() {
            @Override
            public void onResponse(retrofit2.Call<FeaturedResponse> call, Response<FeaturedResponse> response) {
                // Only 2xx responses get here; any other code just hides the progress with no
                // message.
                if (response.isSuccessful()) {
                    AdHelper.hideProgress();
                    // A status of "false" shows the server's message and leaves any list already
                    // on screen unchanged.
                    if (response.body().getStatus().equals("false")) {
                        Toast.makeText(News.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                    } else {
                        // A fresh list replaces the old one, so a repeated load does not append to
                        // earlier results.
                        items = new ArrayList<>();
                        List<NewsItem> newsItems = response.body().getNewsList();

                        // Image, text, URL, title and date are copied into fresh items.
                        for(int i=0; i<newsItems.size(); i++){
                            NewsItem item = new NewsItem();
                            item.setImage(newsItems.get(i).getImage());
                            item.setNews(newsItems.get(i).getNews());
                            item.setUrl(newsItems.get(i).getUrl());
                            item.setTitle(newsItems.get(i).getTitle());
                            item.setDate(newsItems.get(i).getDate());
                            items.add(item);
                        }

                        // The bound is fixed before inserting, even though the list grows inside
                        // the loop. Example: 10 items gives 13, so inserts land at 0, 5 and 10,
                        // leaving 13 rows where each placeholder is followed by four items. An
                        // empty list gets no placeholder.
                        int totalRows = items.size() + (items.size() + 3)/4;

                        // Each add at i shifts the later items right, so the next multiple of five
                        // lands after exactly four real items.
                        for (int i = 0; i < totalRows; i++) {
                            if (i % 5 == 0) {
                                // insert an empty placeholder item at every fifth position
                                items.add(i, new NewsItem());
                            }
                        }
                        // A new layout manager and adapter are set on each successful load instead
                        // of updating the existing adapter.
                        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
                        recyclerView.setLayoutManager(manager);
                        adapter = new NewsAdapter(News.this, items);
                        // Taps are sent to onItemClick below, whose body is empty, so tapping a
                        // row does nothing on this screen.
                        adapter.setClickListener(News.this);
                        recyclerView.setAdapter(adapter);
                    }
                } else {
                    // A non-2xx reply only clears the progress indicator and leaves the list as it
                    // was.
                    AdHelper.hideProgress();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<FeaturedResponse> call, Throwable t) {
                // A network or parsing failure is dropped silently once the progress indicator is
                // hidden.
                AdHelper.hideProgress();
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {

    }

}
