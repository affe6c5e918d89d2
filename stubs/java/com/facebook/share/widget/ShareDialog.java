// Stand-in for the Facebook share SDK: ShareDialog; no network.
// show() opens a plain dialog with the post (quote and link); "Post" and "Cancel" close it, as the feed dialog does.
package com.facebook.share.widget;

import android.app.Activity;
import android.app.AlertDialog;

import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    public enum Mode { AUTOMATIC, NATIVE, WEB, FEED }

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public boolean canShow(ShareContent content, Mode mode) {
        return content != null;
    }

    public void show(ShareContent content, Mode mode) {
        StringBuilder text = new StringBuilder();
        if (content instanceof ShareLinkContent && ((ShareLinkContent) content).getQuote() != null) {
            text.append(((ShareLinkContent) content).getQuote()).append("\n\n");
        }
        if (content.getContentUrl() != null) text.append(content.getContentUrl());
        new AlertDialog.Builder(activity)
                .setTitle("Share on Facebook")
                .setMessage(text.toString())
                .setPositiveButton("Post", null)
                .setNegativeButton("Cancel", null)
                .show();
    }
}
