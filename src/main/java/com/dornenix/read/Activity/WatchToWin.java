/*
 * Plays a server-chosen YouTube video and rewards coins once the viewer has watched for a
 * configured number of seconds. loadVideo fetches the first video and builds the player init
 * listener, which the play button hands to the player view; the next button fetches another video
 * for that same player. Player callbacks and fullscreen changes drive the countdown through the
 * playbackMode, started and stopped flags. Pausing or entering fullscreen halts the countdown, and
 * playing after a pause or leaving fullscreen resumes it from the time left. When a countdown
 * finishes, rewardCoins reports currentVideoId and adds the returned coins to the stored balance.
 */
package com.dornenix.read.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.dornenix.read.R;
import com.dornenix.read.api.ApiFactory;
import com.dornenix.read.model.AppListResponse;
import com.dornenix.read.model.ArticleResponse;
import com.dornenix.read.prefs.AdHelper;
import com.dornenix.read.prefs.AppPrefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.concurrent.TimeUnit;

public class WatchToWin extends YouTubeBaseActivity {
    TextView headerText, coinText, secondsText, winCoinText;
    Button playButton, nextButton;
    /**
     * Set by a pause, by entering fullscreen and by the next button. A running timer reads it at
     * its next tick and cancels itself; startCountdown and resumeCountdown clear it.
     */
    private boolean stopped = false;
    /**
     * While false, onPlaying starts a full countdown instead of resuming. It becomes true at the
     * first pause of the first video, or at the first play after next.
     */
    private boolean started = false;
    /**
     * Cleared by each new countdown and checked beside stopped in onTick.
     */
    private boolean cancelled = false;
    /**
     * Holds "" for the first video, "next" after the next button, "full" while fullscreen and
     * "not_full" after leaving fullscreen. When started is false, onPlaying starts a countdown
     * only in the "" and "next" modes.
     */
    String playbackMode="";
    RelativeLayout backLayout, playLayout;
    Button profileButton;
    RelativeLayout scoreLayout;

    /**
     * Sent with the coin request, so it must name the video the countdown ran for; every video
     * response that the player cues overwrites it.
     */
    public static String currentVideoId;

    // Video
    private static final String TAG = "WatchToWin";
    YouTubePlayerView playerView;
    private YouTubePlayer youTubePlayer;
    YouTubePlayer.OnInitializedListener playerInitListener;
    ImageView imageView;

    /**
     * Time left at the last tick, 0 before the first countdown and once one has finished;
     * resumeCountdown starts a new timer from this value when time is left.
     */
    private long remainingMillis = 0;
    /**
     * The watch length in whole seconds; each startCountdown runs for this long.
     */
    private long durationSeconds=0;
    /** The running countdown; a new one cancels it, so only one can finish and reward. */
    private CountDownTimer countdown;
    boolean fullscreen;
    int adCounter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_to_win);
        bindViews();
    }

    void bindViews() {
        headerText = findViewById(R.id.txtHeader);
        coinText = findViewById(R.id.txtCoin);
        playButton = findViewById(R.id.btnPlay);
        nextButton = findViewById(R.id.btnNext);
        secondsText = findViewById(R.id.txtSecond);
        playLayout = findViewById(R.id.rl_play);
        backLayout = findViewById(R.id.rl_back);
        profileButton = findViewById(R.id.btnProfile);
        scoreLayout = findViewById(R.id.rl_score);
        winCoinText = findViewById(R.id.txtWinCoin);

        Intent intent = getIntent();

        String title = intent.getStringExtra("title");
        headerText.setText(title);

        headerText.setTypeface(MainActivity.robotoBoldFont);
        coinText.setTypeface(MainActivity.robotoBoldFont);

        playerView = findViewById(R.id.youtubeview);

        secondsText.setText(AppPrefs.getWatchSec());
        // Long.parseLong needs the stored watch seconds to be a whole number; the same string is
        // shown as the starting count.
        durationSeconds=Long.parseLong(AppPrefs.getWatchSec());
        winCoinText.setText(AppPrefs.getVideoWatchCoin());


        if (AdHelper.isNetworkAvailable(this,true)) {
            loadVideo();
            try {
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
            LinearLayout bannerLayout = findViewById(R.id.banner);
            AdHelper.loadBanner(bannerLayout, this);
            FrameLayout adContainer = findViewById(R.id.fl_adplaceholder);
            AdHelper.loadNativeAd(this,adContainer);
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button hides before the network check, so it stays hidden when offline.
                playButton.setVisibility(View.GONE);
                if (AdHelper.isNetworkAvailable(WatchToWin.this,true)) {
                    try {
                        // playerInitListener exists only once loadVideo's response has arrived; on
                        // success the player calls it to cue the fetched video.
                        playerView.initialize("YOUR_YOUTUBE_API_KEY", playerInitListener);
                    }catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AdHelper.isNetworkAvailable(WatchToWin.this,true)) {
                    // The "next" mode with started false makes the next onPlaying start a fresh
                    // full countdown and set started.
                    playbackMode="next";
                    started=false;
                    loadNextVideo();
                }
            }
        });

        playLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WatchToWin.this, VideoList.class);
                startActivity(intent);
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        profileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WatchToWin.this, ProfilePage.class);
                startActivity(intent);
            }
        });

        scoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WatchToWin.this, PassBook.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Fetches the first video, stores its link and id, and builds playerInitListener. Nothing
     * plays until the play button initializes the player with that listener.
     */
    private void loadVideo() {
        AdHelper.showLoader(this);
        LoginPage.apiService = ApiFactory.createApi(AppPrefs.getUrl());
        LoginPage.apiService.getVideoUrl(AppPrefs.getPlayingVideo(), AppPrefs.getUId()).enqueue(new Callback<AppListResponse>() {
            @Override
            public void onResponse(Call<AppListResponse> call, Response<AppListResponse> response) {
                if (response.isSuccessful()) {
                    AdHelper.hideLoader();
                    if (response.body().getStatus().equals("false")) {
                        Toast.makeText(WatchToWin.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                    } else {
                        AppPrefs.setYLink(response.body().getVideo().getYLink());
                        // Set when the response arrives, before playback, so a later reward names
                        // this video.
                        currentVideoId=response.body().getVideo().getVideoId();
                        playerInitListener = new YouTubePlayer.OnInitializedListener() {
                            @Override
                            public void onInitializationSuccess(YouTubePlayer.Provider provider, final YouTubePlayer player, boolean b) {
                                youTubePlayer = player;
                                // cueVideo loads the video without playing it, so playback waits
                                // for the user.
                                player.cueVideo(response.body().getVideo().getYLink());
                                player.setPlayerStateChangeListener(loadListener);
                                player.setPlaybackEventListener(playbackListener);
                                youTubePlayer.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
                                    @Override
                                    public void onFullscreen(boolean isFullscreen) {
                                        // Entering fullscreen halts the countdown through stopped.
                                        // Leaving fullscreen sets "not_full" and resumes from
                                        // remainingMillis.
                                        fullscreen = isFullscreen;
                                        if (isFullscreen) {
                                            playbackMode="full";
                                            stopped = true;
                                        } else {
                                            if(!isFullscreen){
                                                playbackMode="not_full";
                                                resumeCountdown();
                                            }
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

                            }
                        };

                    }
                } else {
                    AdHelper.hideLoader();
                }

            }

            @Override
            public void onFailure(Call<AppListResponse> call, Throwable t) {
                Log.d("CheckError", t.toString());
                AdHelper.hideLoader();
            }
        });
    }

    /**
     * On the first video, play starts the countdown, a pause sets stopped and started, and the
     * next play resumes. After the next button, the first play starts a fresh countdown and sets
     * started at once.
     */
    private YouTubePlayer.PlaybackEventListener playbackListener = new YouTubePlayer.PlaybackEventListener() {
        @Override
        public void onPlaying() {
            Log.d("YouTubeCheck", "onPlaying");
            if(!started){
                if(playbackMode.equals("")) {
                    startCountdown();
                }else if(playbackMode.equals("next")){
                    startCountdown();
                    started=true;
                }
            }
            else{
                // In fullscreen the countdown stays halted; leaving fullscreen resumes it through
                // the fullscreen listener instead.
                if(!playbackMode.equals("full")) {
                    resumeCountdown();
                }
            }
        }

        @Override
        public void onPaused() {
            Log.d("YouTubeCheck", "onPaused");
            // In fullscreen, stopped is already true from entering it.
            if(!playbackMode.equals("full")) {
                stopped = true;
            }
            // In "next" mode, a pause before the first play keeps started false, so that play
            // still starts a fresh countdown.
            if(!started){
                if(playbackMode.equals("next")){
                    started=false;
                }else {
                    started = true;
                }
            }
        }

        @Override
        public void onStopped() {
            Log.d("YouTubeCheck", "onStopped");
        }

        @Override
        public void onBuffering(boolean b) {
            Log.d("YouTubeCheck", "onBuffering");
        }

        @Override
        public void onSeekTo(int i) {
            Log.d("YouTubeCheck", "onSeekTo");
        }
    };

    /**
     * Only logs player state changes; playbackListener is what drives the countdown.
     */
    private YouTubePlayer.PlayerStateChangeListener loadListener = new YouTubePlayer.PlayerStateChangeListener() {
        @Override
        public void onLoading() {
            Log.d("YouTubeCheck", "onLoading");
        }

        @Override
        public void onLoaded(String s) {
            Log.d("YouTubeCheck", "onLoaded");
        }

        @Override
        public void onAdStarted() {
            Log.d("YouTubeCheck", "onAdStarted");
        }

        @Override
        public void onVideoStarted() {
            Log.d("YouTubeCheck", "onVideoStarted");
        }

        @Override
        public void onVideoEnded() {
            Log.d("YouTubeCheck", "onVideoEnded");
        }

        @Override
        public void onError(YouTubePlayer.ErrorReason errorReason) {

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("Chjdfdsh","dfsfdsfds");
        // Refreshes the balance from AppPrefs each time the screen returns, so values stored by
        // other screens show here.
        coinText.setText(AppPrefs.getMainBalance());
    }

    /**
     * Sets stopped first so the running countdown halts at its next tick while the new video
     * loads. It needs the player created by the play button; without it, the user is only asked to
     * play the default video.
     */
    private void loadNextVideo() {
        stopped=true;
        AdHelper.showLoader(this);
        LoginPage.apiService = ApiFactory.createApi(AppPrefs.getUrl());
        LoginPage.apiService.getVideoUrl(AppPrefs.getPlayingVideo(), AppPrefs.getUId()).enqueue(new Callback<AppListResponse>() {
            @Override
            public void onResponse(Call<AppListResponse> call, Response<AppListResponse> response) {
                if (response.isSuccessful()) {
                    AdHelper.hideLoader();
                    if (response.body().getStatus().equals("false")) {
                        Toast.makeText(WatchToWin.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                    } else {
                        AppPrefs.setYLink(response.body().getVideo().getYLink());
                        Log.d("Cehchc",response.body().getVideo().getYLink());
                        if(youTubePlayer==null){
                            Toast.makeText(WatchToWin.this, "Please play default video", Toast.LENGTH_LONG).show();
                        }else {
                            currentVideoId=response.body().getVideo().getVideoId();
                            // Show an interstitial on every fourth video
                            adCounter++;
                            if(adCounter==4){
                                if (AdHelper.interstitialAd != null) {
                                    if (AdHelper.interstitialAd.isAdLoaded()) {
                                        AdHelper.interstitialAd.show();
                                    }
                                }
                                adCounter=0;
                            }

                            // Unlike the first video, play() starts this one at once, and the same
                            // listeners are attached to the same player again.
                            youTubePlayer.cueVideo(response.body().getVideo().getYLink());
                            youTubePlayer.setPlayerStateChangeListener(loadListener);
                            youTubePlayer.play();
                            youTubePlayer.setPlaybackEventListener(playbackListener);

                            // Replaces the fullscreen listener with the same halt-and-resume
                            // handling used for the first video.
                            youTubePlayer.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
                                @Override
                                public void onFullscreen(boolean isFullscreen) {
                                    fullscreen = isFullscreen;
                                    if (isFullscreen) {
                                        playbackMode="full";
                                        stopped = true;
                                    } else {
                                        if(!isFullscreen){
                                            playbackMode="not_full";
                                            resumeCountdown();
                                        }
                                    }
                                }
                            });
                        }
                    }
                } else {
                    AdHelper.hideLoader();
                }

            }

            @Override
            public void onFailure(Call<AppListResponse> call, Throwable t) {
                Log.d("CheckError", t.toString());
                AdHelper.hideLoader();
            }
        });
    }

    /**
     * Reports the watched video through currentVideoId. On success, the returned coins are added
     * to the stored balance: a balance of "120" plus coins of "5" shows and stores 125. Both
     * strings must parse as int.
     */
    private void rewardCoins() {

        AdHelper.showLoader(this);
        LoginPage.apiService = ApiFactory.createApi(AppPrefs.getUrl());
        LoginPage.apiService.addWatchCoins(AppPrefs.getWatchVideo(), AppPrefs.getUId(),currentVideoId).enqueue(new Callback<ArticleResponse>() {
            @Override
            public void onResponse(Call<ArticleResponse> call, Response<ArticleResponse> response) {
                if (response.isSuccessful()) {
                    AdHelper.hideLoader();
                    if (response.body().getStatus().equals("false")) {
                        Toast.makeText(WatchToWin.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                    } else {
                        int newBalance = Integer.parseInt(AppPrefs.getMainBalance()) + Integer.parseInt(response.body().getCoins());
                        coinText.setText(String.valueOf(newBalance));
                        AppPrefs.setMainBalance(String.valueOf(newBalance));

                    }
                } else {
                    AdHelper.hideLoader();
                }

            }

            @Override
            public void onFailure(Call<ArticleResponse> call, Throwable t) {
                Log.d("CheckError", t.toString());
                AdHelper.hideLoader();
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // fullscreen only becomes true through a player's listener, so the player is set here, and
        // back leaves fullscreen instead of closing the screen.
        if (fullscreen) {
            youTubePlayer.setFullscreen(false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Starts a countdown for the full watch length that ticks every second. It clears stopped and
     * cancelled so the new timer is not halted at its first tick.
     */
    void startCountdown() {
        stopped=false;
        cancelled = false;
        long durationMillis = TimeUnit.SECONDS.toMillis(durationSeconds);

        if (countdown != null) countdown.cancel();
        countdown = new CountDownTimer(durationMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Calling cancel() inside onTick ends the timer without onFinish, so a halted
                // countdown pays nothing and keeps remainingMillis from the previous tick.
                if (stopped || cancelled) {
                    Log.d("CheckCancel","Cancel");
                    cancel();
                } else {
                    // Integer division shows whole seconds left, so 4,999 ms shows 4. After
                    // showing 1, a 0 is posted a second later because the timer may not tick again
                    // before finishing.
                    secondsText.setText(millisUntilFinished / 1000 + "");
                    if (millisUntilFinished / 1000 == 1) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                secondsText.setText("0");
                            }
                        }, 1000);
                    }
                    remainingMillis = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                // Reset so that resumeCountdown returns early once this video's countdown has
                // completed.
                remainingMillis = 0;
                Toast.makeText(WatchToWin.this, getString(R.string.complate_view), Toast.LENGTH_LONG).show();
                rewardCoins();
            }
        }.start();
    }

    /**
     * Continues from remainingMillis with a fresh timer, and returns at once before any tick has
     * run or after a finish. With 12,400 ms left at the last tick before a pause, the new timer
     * runs 12,400 ms, so the time since that tick is counted again.
     */
    void resumeCountdown() {
        if (remainingMillis <= 0) return;
        stopped=false;
        cancelled = false;
          long durationMillis = remainingMillis;

        if (countdown != null) countdown.cancel();
        countdown = new CountDownTimer(durationMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Halts and records time the same way as in startCountdown.
                if (stopped || cancelled) {
                    Log.d("CheckCancel 1","Cancel");
                    cancel();
                } else {
                    secondsText.setText(millisUntilFinished / 1000 + "");
                    if (millisUntilFinished / 1000 == 1) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                secondsText.setText("0");
                            }
                        }, 1000);
                    }
                    remainingMillis = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                // Finishes the same way as startCountdown: it clears remainingMillis, then toasts
                // and rewards.
                remainingMillis = 0;
                Toast.makeText(WatchToWin.this, getString(R.string.complate_view), Toast.LENGTH_LONG).show();
                rewardCoins();
            }
        }.start();
    }
}
