package com.dornenix.read;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.google.android.gms.ads.MobileAds;
import com.dornenix.read.prefs.AppPrefs;

public class Appcontroller extends Application {
    public static Appcontroller instance;
    private com.nostra13.universalimageloader.core.ImageLoader imageLoader;


    @Override
    public void onCreate() {
        super.onCreate();
        MobileAds.initialize(this, AppPrefs.getAppId());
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
        imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build();
        imageLoader.init(config);
    }

    @Override
    protected void attachBaseContext(Context base)
    {
        super.attachBaseContext(base);
        android.support.multidex.MultiDex.install(this);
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
