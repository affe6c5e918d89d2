/*
 * Shows a win screen with the coin amount passed in the "coin" intent extra and plays a sound two
 * seconds after the screen opens. When AdHelper reports a connection, it also shows AdHelper's
 * interstitial if that has already loaded. The header shows the saved balance and links to the
 * profile and passbook screens. The MediaPlayer and Handler are created in onCreate; onPause stops
 * playback, and onDestroy cancels the pending start before releasing the player.
 */
package com.dornenix.read.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.dornenix.read.R;
import com.dornenix.read.prefs.AdHelper;
import com.dornenix.read.prefs.AppPrefs;

public class PopUpPage extends AppCompatActivity {
    RelativeLayout scoreLayout, backLayout;
    Button profileButton;
    /**
     * Created in onCreate and released in onDestroy; it must not be used after release.
     */
    MediaPlayer player;
    /**
     * Created on the main thread, so the delayed start runs there.
     */
    Handler handler;
    TextView headerText, coinText, winText, firstText, secondText, coinsText;
    String coin;
    ProgressDialog progressDialog;
    public InterstitialAd ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pop_up_page);

        // Only a request to the runtime, which may ignore it.
        System.gc();
        // create returns a player that is already prepared, so the delayed start needs no prepare
        // call.
        player = MediaPlayer.create(PopUpPage.this, R.raw.bc);
        handler = new Handler();
        // The sound starts 2000 ms after onCreate, not when the screen becomes visible.
        handler.postDelayed(new Runnable() {
            public void run() {
                player.start();
            }
        }, 2000);

        initViews();
    }

    void initViews() {
        headerText = findViewById(R.id.txtHeader);
        coinText = findViewById(R.id.txtCoin);
        winText = findViewById(R.id.txtWin);
        firstText = findViewById(R.id.txt1);
        coinsText = findViewById(R.id.coins);
        backLayout = findViewById(R.id.rl_back);
        profileButton = findViewById(R.id.btnProfile);
        scoreLayout = findViewById(R.id.rl_score);

        coinText.setText(AppPrefs.getMainBalance());

        headerText.setTypeface(MainActivity.robotoBoldFont);
        coinText.setTypeface(MainActivity.robotoBoldFont);
        winText.setTypeface(MainActivity.kuraleFont);
        firstText.setTypeface(MainActivity.kuraleFont);
        coinsText.setTypeface(MainActivity.kuraleFont);

        // The amount comes from the "coin" extra set by the calling screen.
        coin = getIntent().getStringExtra("coin");

        // The interstitial is shown only if AdHelper has already loaded it, and any exception is
        // logged so the screen still builds.
        if (AdHelper.isConnected(PopUpPage.this, true)) {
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
        }

        winText.setText(coin);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        profileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PopUpPage.this, ProfilePage.class);
                startActivity(intent);
            }
        });
        scoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PopUpPage.this, PassBook.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // After stop the player needs to be prepared again before it can restart, and onResume
        // does not do that, so the sound does not resume on return.
        if (player.isPlaying()) {
            player.stop();
        }
    }

    @Override
    protected void onResume() {
        // Does nothing beyond super; playback is not restarted here.
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null); // the sound does not start after the screen is gone
        // Releasing after the callbacks are cleared keeps a queued start from reaching a released
        // player.
        player.release();
        super.onDestroy();
    }
}
