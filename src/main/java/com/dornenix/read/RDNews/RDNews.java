/*
 * Hosts the news tabs: a header with back, profile and balance controls, a bottom banner, and a
 * ViewPager of seven category tabs kept in step with a TabLayout. The static flags and lists are
 * state shared with the category fragments, such as BusinessNewsFragment. Each flag lets its
 * fragment request the first page once, and each list caches items so a recreated fragment view
 * can show them again. initViews resets all of them whenever the activity is created, so a new
 * screen starts with empty caches and fetches again.
 */
package com.dornenix.read.RDNews;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdView;
import com.dornenix.read.Activity.MainActivity;
import com.dornenix.read.Activity.PassBook;
import com.dornenix.read.Activity.ProfilePage;
import com.dornenix.read.R;
import com.dornenix.read.entity.News2;
import com.dornenix.read.prefs.AdHelper;
import com.dornenix.read.prefs.AppPrefs;

import java.util.ArrayList;

public class RDNews extends android.support.v7.app.AppCompatActivity {

    Button profileButton;

    TextView coinText,headerText;
    // per-tab flags: true until the tab has requested its first page
    public static Boolean topFirstLoad = true;
    public static Boolean worldFirstLoad = true;
    public static Boolean businessFirstLoad = true;
    public static Boolean politicsFirstLoad = true;
    public static Boolean educationFirstLoad = true;
    public static Boolean technologyFirstLoad = true;
    public static Boolean entertainmentFirstLoad = true;
    // per-tab cached news lists
    public static ArrayList<News2> topNews = null;
    public static ArrayList<News2> worldNews = null;
    public static ArrayList<News2> businessNews = null;
    public static ArrayList<News2> politicsNews = null;
    public static ArrayList<News2> educationNews = null;
    public static ArrayList<News2> technologyNews = null;
    public static ArrayList<News2> entertainmentNews = null;
    RelativeLayout backLayout,scoreLayout;
    public AdView bannerAd;
    public com.google.android.gms.ads.AdView adMobView;
    LinearLayout bottomBannerLayout;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rdnews);
        initViews();
    }

    void initViews(){
        // These statics outlive the activity, so without this reset a new screen would show the
        // previous visit's lists and skip the first fetch.
        topFirstLoad = true;
        worldFirstLoad = true;
        businessFirstLoad = true;
        politicsFirstLoad = true;
        educationFirstLoad = true;
        technologyFirstLoad = true;
        entertainmentFirstLoad = true;
        topNews = null;
        worldNews = null;
        businessNews = null;
        politicsNews = null;
        educationNews = null;
        technologyNews = null;
        entertainmentNews = null;


        backLayout = findViewById(R.id.rl_back);
        profileButton = findViewById(R.id.btnProfile);
        coinText = findViewById(R.id.txtCoin);
        scoreLayout = findViewById(R.id.rl_score);
        headerText= findViewById(R.id.txtHeader);
        bottomBannerLayout = findViewById(R.id.bannerBottom);

        headerText.setText("Today's news");
        // Loads the banner into the bottom container with this activity as context.
        AdHelper.loadBanner(bottomBannerLayout,this);
        headerText.setTypeface(MainActivity.robotoBoldFont);
        coinText.setTypeface(MainActivity.robotoBoldFont);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The profile button and the score area each open their own screen on top of this one.
        profileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(RDNews.this, ProfilePage.class);
                startActivity(intent);
            }
        });

        scoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(RDNews.this, PassBook.class);
                startActivity(intent);
            }
        });

        // Seven tabs are added, and this count is passed to TabPagerAdapter; tab positions and
        // pager pages are linked only by index.
        final TabLayout tabLayout = findViewById(R.id.tablayout);
        tabLayout.addTab(tabLayout.newTab().setText("Top"));
        tabLayout.addTab(tabLayout.newTab().setText("World"));
        tabLayout.addTab(tabLayout.newTab().setText("Business"));
        tabLayout.addTab(tabLayout.newTab().setText("Politics"));
        tabLayout.addTab(tabLayout.newTab().setText("Education"));
        tabLayout.addTab(tabLayout.newTab().setText("Technology"));
        tabLayout.addTab(tabLayout.newTab().setText("Entertainment"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        final ViewPager viewPager = findViewById(R.id.pager);
        final TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Swiping the pager moves the tab indicator to the matching tab.
        viewPager.setOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Tapping a tab moves the pager to the same index; unselect and reselect do nothing.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The balance is read on every resume, so changes made on other screens appear when the
        // user returns.
        coinText.setText(AppPrefs.getMainBalance());
    }
}
