package com.dornenix.read;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import com.e.a.a.a.b.c_2;
import com.e.a.b.a.g;
import com.e.a.b.e_2;
import com.google.android.gms.ads.i;
import com.dornenix.read.prefs.AppPrefs;

public class Appcontroller extends Application {
    public static Appcontroller instance;
    private com.e.a.b.d_2 imageLoader;


    @Override
    public void onCreate() {
        super.onCreate();
        i.a(this, AppPrefs.getAppId());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            intentFilter.addAction(Intent.ACTION_PACKAGE_INSTALL);
            intentFilter.addDataScheme("package");

            Broadcast mReceiver = new Broadcast();
            registerReceiver(mReceiver, intentFilter);

        } else {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            intentFilter.addAction(Intent.ACTION_PACKAGE_INSTALL);
            intentFilter.addDataScheme("package");

            Broadcast mReceiver = new Broadcast();
            registerReceiver(mReceiver, intentFilter);
        }
        instance = this;
        imageLoader = com.e.a.b.d_2.a();
        e_2 config = new e_2.a_2(getApplicationContext())
                .b(3)
                .a()
                .a(new c_2())
                .a(g.LIFO)
                .b()
                .c();
        imageLoader.a(config);
    }

    @Override
    protected void attachBaseContext(Context base)
    {
        super.attachBaseContext(base);
        android.support.t.b_2.a(this);
    }

    public Appcontroller() {
        instance = this;
    }

    public static synchronized Appcontroller getInstance() {
        return instance;
    }

    public static Appcontroller getOrCreateInstance() {
        if (instance == null) {
            instance = new Appcontroller();
        }
        return instance;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
