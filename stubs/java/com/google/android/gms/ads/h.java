// Stand-in for the AdMob SDK: InterstitialAd (obfuscated `h`); no network.
// A load reports loaded, a show reports opened and then closed, all posted on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class h {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private a_2 listener;
    private boolean loaded;

    public h(Context context) {
    }

    /** setAdUnitId */
    public void a(String id) {
        adUnitId = id;
    }

    /** loadAd(AdRequest) */
    public void a(c_2 request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) listener.d();
            }
        });
    }

    /** setAdListener */
    public void a(a_2 adListener) {
        listener = adListener;
    }

    /** isLoaded */
    public boolean c() {
        return loaded;
    }

    /** show: the ad is used up; opened, then closed. */
    public void f() {
        if (!loaded) return;
        loaded = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.c();
                if (listener != null) listener.a();
            }
        });
    }
}
