package com.dornenix.read;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.dornenix.read.Activity.MoreCoinInfoActivity;
import com.dornenix.read.prefs.AdHelper;
import com.dornenix.read.prefs.AppPrefs;

import java.io.File;

public class Broadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String packageName = intent.getData().getEncodedSchemeSpecificPart();
        AdHelper.packageName = packageName;

        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo info = null;
        try {
            info = packageManager.getApplicationInfo(packageName, 0);
            File apkFile = new File(info.publicSourceDir);
            long apkSize = apkFile.length();
            Log.e("GetSize","AppSize: " + apkSize);
            if(AdHelper.pendingDownload){
                AdHelper.pendingDownload = false;
                if (apkSize > Long.valueOf(AppPrefs.getAppSize())){
                    AppPrefs.setTimerKey2(0L);
                    AdHelper.sizeExceeded = true;
                }

            Log.d("packagename",packageName);
            MoreCoinInfoActivity.recordPackageDownload(packageName);
            }


        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

}
