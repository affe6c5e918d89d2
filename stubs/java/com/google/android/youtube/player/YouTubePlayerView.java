// Stand-in for the YouTube Android Player API: YouTubePlayerView; no network, no video.
// initialize() reports success (posted on the main looper) with a simulated player: cueVideo/loadVideo load the
// video and start it (onLoading, onLoaded, onVideoStarted, onPlaying), play() resumes it, and once the video's
// length has passed (system property "youtube.videoSeconds", default 60) it reports onVideoEnded and onStopped.
// Tapping the view pauses/resumes (onPaused/onPlaying); setFullscreen(b) reports onFullscreen(b).
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView screen;
    private SimulatedPlayer player;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        screen = new TextView(context);
        screen.setGravity(Gravity.CENTER);
        screen.setText("YouTube");
        addView(screen, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        OnClickListener toggle = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player == null) return;
                if (player.isPlaying()) player.pause();
                else player.play();
            }
        };
        setOnClickListener(toggle);
        screen.setOnClickListener(toggle);
    }

    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        if (listener == null) throw new NullPointerException("listener cannot be null");
        if (player != null) player.release();
        player = new SimulatedPlayer();
        final SimulatedPlayer created = player;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerView.this, created, false);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        if (player != null) player.release();
        super.onDetachedFromWindow();
    }

    static long videoMillis() {
        try {
            return Math.max(1, Long.parseLong(System.getProperty("youtube.videoSeconds", "60"))) * 1000L;
        } catch (NumberFormatException e) {
            return 60000L;
        }
    }

    private class SimulatedPlayer implements YouTubePlayer {
        private PlayerStateChangeListener stateListener;
        private PlaybackEventListener playbackListener;
        private OnFullscreenListener fullscreenListener;
        private String videoId;
        private boolean fullscreen;
        private boolean playing;
        private boolean startPending;
        private boolean released;
        private long positionMillis;
        private long playingSince;
        private final long durationMillis = videoMillis();

        private final Runnable startRunnable = new Runnable() {
            @Override
            public void run() {
                startPending = false;
                if (released || videoId == null) return;
                if (stateListener != null) {
                    stateListener.onLoading();
                    stateListener.onLoaded(videoId);
                    stateListener.onVideoStarted();
                }
                startPlaying();
            }
        };

        private final Runnable endRunnable = new Runnable() {
            @Override
            public void run() {
                if (released || !playing) return;
                playing = false;
                positionMillis = durationMillis;
                show("Ended: " + videoId);
                if (stateListener != null) stateListener.onVideoEnded();
                if (playbackListener != null) playbackListener.onStopped();
            }
        };

        private final Runnable resumeRunnable = new Runnable() {
            @Override
            public void run() {
                if (released || playing || videoId == null) return;
                if (positionMillis >= durationMillis) positionMillis = 0;
                startPlaying();
            }
        };

        private void startPlaying() {
            playing = true;
            playingSince = SystemClock.uptimeMillis();
            show("Playing: " + videoId);
            if (playbackListener != null) playbackListener.onPlaying();
            handler.removeCallbacks(endRunnable);
            handler.postDelayed(endRunnable, durationMillis - positionMillis);
        }

        private void show(String text) {
            screen.setText(text);
        }

        @Override
        public void cueVideo(String id) {
            // The library's cueVideo only prepares the video and waits for play(); here it starts
            // playback at once, exactly as loadVideo does.
            loadVideo(id);
        }

        @Override
        public void loadVideo(String id) {
            if (released) return;
            handler.removeCallbacks(endRunnable);
            handler.removeCallbacks(resumeRunnable);
            handler.removeCallbacks(startRunnable);
            playing = false;
            videoId = id;
            positionMillis = 0;
            startPending = true;
            show("Loading: " + id);
            handler.post(startRunnable);
        }

        @Override
        public void play() {
            if (released || playing || startPending || videoId == null) return;
            handler.removeCallbacks(resumeRunnable);
            handler.post(resumeRunnable);
        }

        @Override
        public void pause() {
            if (released) return;
            if (startPending) {
                handler.removeCallbacks(startRunnable);
                startPending = false;
            }
            handler.removeCallbacks(resumeRunnable);
            if (!playing) return;
            playing = false;
            positionMillis += SystemClock.uptimeMillis() - playingSince;
            handler.removeCallbacks(endRunnable);
            show("Paused: " + videoId);
            if (playbackListener != null) playbackListener.onPaused();
        }

        @Override
        public boolean isPlaying() {
            return playing;
        }

        @Override
        public int getCurrentTimeMillis() {
            long now = playing ? positionMillis + SystemClock.uptimeMillis() - playingSince : positionMillis;
            return (int) Math.min(now, durationMillis);
        }

        @Override
        public int getDurationMillis() {
            return (int) durationMillis;
        }

        @Override
        public void setFullscreen(final boolean value) {
            if (released || value == fullscreen) return;
            fullscreen = value;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (fullscreenListener != null) fullscreenListener.onFullscreen(value);
                }
            });
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            stateListener = listener;
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            playbackListener = listener;
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            fullscreenListener = listener;
        }

        @Override
        public void release() {
            released = true;
            playing = false;
            handler.removeCallbacks(startRunnable);
            handler.removeCallbacks(endRunnable);
            handler.removeCallbacks(resumeRunnable);
        }
    }
}
