/*
 * Shows the policy page in a WebView, loading the URL stored in AppPrefs, with JavaScript and
 * pinch zoom enabled. The profile and score controls are hidden, and the header shows a fixed
 * title over the saved balance. Links open inside the same WebView, and a progress indicator runs
 * from each page start to its finish. The back button first steps back through the WebView history
 * and closes the screen only when none remains.
 */
package com.dornenix.read.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornenix.read.R;
import com.dornenix.read.prefs.AdHelper;
import com.dornenix.read.prefs.AppPrefs;

public class PolicyPage extends AppCompatActivity {
    RelativeLayout scoreLayout, backLayout;
    WebView webView;
    TextView headerText, coinText;
    Button profileButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy_page);

        initViews();
    }

    void initViews() {
        headerText = findViewById(R.id.txtHeader);
        coinText = findViewById(R.id.txtCoin);
        webView = findViewById(R.id.webview);
        profileButton = findViewById(R.id.btnProfile);
        scoreLayout = findViewById(R.id.rl_score);
        backLayout = findViewById(R.id.rl_back);

        // GONE views get no touches, so the click listeners set on these two below never fire on
        // this screen.
        profileButton.setVisibility(View.GONE);
        scoreLayout.setVisibility(View.GONE);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);

        headerText.setText("Terms & Conditions");
        headerText.setTypeface(MainActivity.robotoBoldFont);
        coinText.setTypeface(MainActivity.robotoBoldFont);
        coinText.setText(AppPrefs.getMainBalance());

        webView.loadUrl("" + AppPrefs.getPolicy());

        webView.setWebChromeClient(new WebChromeClient() {
            // The progress callback does nothing; the progress indicator is driven by the
            // WebViewClient below.
            public void onProgressChanged(WebView view, int progress) {
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Runs for every page this WebView starts, including links followed inside it, so
                // the indicator shows again on each navigation.
                AdHelper.showProgress(PolicyPage.this);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView instead of being passed to another
                // app; returning true tells the WebView the app has handled the URL.
                view.loadUrl(url);
                return true;
            }

            public void onPageFinished(WebView view, String url) {
                AdHelper.hideProgress();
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
                Intent intent = new Intent(PolicyPage.this, ProfilePage.class);
                startActivity(intent);
            }
        });
        scoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PolicyPage.this, PassBook.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Steps back through the pages opened inside the WebView before leaving the screen.
        if(webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
