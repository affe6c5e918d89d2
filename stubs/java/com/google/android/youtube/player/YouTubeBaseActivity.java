// Stand-in for the YouTube Android Player API: YouTubeBaseActivity, a plain Activity hosting YouTubePlayerViews.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
