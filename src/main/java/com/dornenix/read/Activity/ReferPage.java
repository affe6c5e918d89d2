/*
 * Shows the user's referral code and lets them copy it or share a stored invitation message.
 * onCreate decodes the HTML share message from AppPrefs into plain text, then setupViews binds
 * views and fills the balance, share label and code. When online, setupViews also tries the shared
 * ads, and it ends by calling setupListeners. WhatsApp and Instagram get a text/plain send pinned
 * to their package, Facebook gets a ShareDialog link share, and the more button opens a chooser.
 * Back, profile and score views navigate as on the other screens.
 */
package com.dornenix.read.Activity;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.dornenix.read.R;
import com.dornenix.read.prefs.AdHelper;
import com.dornenix.read.prefs.AppPrefs;

public class ReferPage extends AppCompatActivity {

    RelativeLayout backLayout, scoreLayout;
    Button profileButton;
    TextView headerText, coinText, referCodeText, copyText, shareLabel;
    ImageView whatsAppButton, instagramButton, facebookButton, moreButton;
    /**
     * Plain text of the stored HTML share message, decoded once in onCreate. The WhatsApp,
     * Instagram and Facebook shares use it; the more button decodes the message again at click
     * time.
     */
    String shareMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_page);

        // Must run before setupViews, because setupViews ends by attaching the listeners that read
        // shareMessage. String.valueOf on the Spanned keeps only its text and drops the markup.
        shareMessage = String.valueOf(Html.fromHtml(AppPrefs.getShareMsg()));
        setupViews();

    }

    void setupViews() {
        // Initialises the Facebook SDK so the Facebook button's ShareDialog can be created later.
        FacebookSdk.sdkInitialize(getApplicationContext());
        headerText = findViewById(R.id.txtHeader);
        coinText = findViewById(R.id.txtCoin);
        profileButton = findViewById(R.id.btnProfile);
        scoreLayout = findViewById(R.id.rl_score);
        referCodeText = findViewById(R.id.txtReferCode);
        copyText = findViewById(R.id.txtTab);
        shareLabel = findViewById(R.id.txtSharetext);

        coinText.setText(AppPrefs.getMainBalance());
        shareLabel.setText(AppPrefs.getShareDisplay());
        getIntent().getStringExtra("title");
        headerText.setText("Refer & Win");
        headerText.setTypeface(MainActivity.robotoBoldFont);
        coinText.setTypeface(MainActivity.robotoBoldFont);
        whatsAppButton = findViewById(R.id.imgWhatsApp);
        instagramButton = findViewById(R.id.imgInsta);
        facebookButton = findViewById(R.id.imgFb);
        moreButton = findViewById(R.id.imgMore);
        backLayout = findViewById(R.id.rl_back);

        referCodeText.setText(AppPrefs.getRCode());
        // Ads are tried only when the network check passes; the code, balance and listeners are
        // set up either way.
        if (AdHelper.isNetworkAvailable(this, true)) {

            // Exceptions from the shared interstitial are printed and swallowed, so the banner
            // load and setupListeners still run.
            try {
                if (AdHelper.interstitialAd != null && AdHelper.interstitialAd.isAdLoaded()) {
                    AdHelper.interstitialAd.show();
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            AdHelper.loadBanner(findViewById(R.id.banner), this);
        }
        // Listeners are attached last, after every findViewById above, since each listener
        // dereferences a view field.
        setupListeners();
    }

    void setupListeners() {
        copyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip's label is the code followed by " : ", and its text is the code alone,
                // so pasting yields just the code.
                ClipData clip = ClipData.newPlainText(AppPrefs.getRCode() + " : ", "" + AppPrefs.getRCode());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(ReferPage.this, "Copy to clipboard", Toast.LENGTH_LONG).show();
            }
        });
        whatsAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent waIntent = new Intent(Intent.ACTION_SEND);
                waIntent.setType("text/plain");
                // Pinning the package sends the text straight to WhatsApp. When WhatsApp is
                // missing, startActivity throws ActivityNotFoundException, which is caught below
                // to show a toast instead of crashing.
                waIntent.setPackage("com.whatsapp");
                waIntent.putExtra(android.content.Intent.EXTRA_TEXT, "" + shareMessage);

                try {
                    startActivity(waIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ReferPage.this, "Whatsapp have not been installed.", Toast.LENGTH_LONG).show();

                }
            }
        });
        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent instagramIntent = new Intent(Intent.ACTION_SEND);
                instagramIntent.setType("text/plain");
                // Same pinned-package send as WhatsApp, started in a new task. A missing app again
                // raises ActivityNotFoundException, which is caught.
                instagramIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                instagramIntent.putExtra(android.content.Intent.EXTRA_TEXT, "" + shareMessage);
                instagramIntent.setPackage("com.instagram.android");
                try {
                    startActivity(instagramIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ReferPage.this, "Instagram have not been installed.", Toast.LENGTH_LONG).show();
                }
            }
        });
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Facebook gets the message as the quote of a link share with a fixed content URL,
                // shown in feed mode rather than through a text intent.
                ShareLinkContent content = new ShareLinkContent.Builder().setQuote("" + shareMessage).setContentUrl(Uri.parse("https://developers.facebook.com")).build();
                new ShareDialog(ReferPage.this).show(content, ShareDialog.Mode.FEED);

            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try
                {
                    Intent i=new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_SUBJECT, ReferPage.this.getString(R.string.app_name));
                    // Re-reads and decodes the stored message at click time, so later changes in
                    // AppPrefs show up here. It pads the text with one leading and two trailing
                    // newlines; the app name goes in as the subject.
                    String shareText="\n"+ Html.fromHtml(AppPrefs.getShareMsg())+"\n\n";
                    i.putExtra(Intent.EXTRA_TEXT, shareText);
                    // The chooser lets the user pick any app that accepts text/plain. Any
                    // exception in this block is dropped with no feedback.
                    ReferPage.this.startActivity(Intent.createChooser(i,"choose one"));
                }
                catch(Exception e)
                {
                }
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
            public void onClick(View view) {
                Intent intent = new Intent(ReferPage.this, ProfilePage.class);
                startActivity(intent);
            }
        });
        scoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ReferPage.this, PassBook.class);
                startActivity(intent);
            }
        });
    }
}
