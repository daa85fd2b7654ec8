/*
 * Shows an app-open ad when the whole app returns to the foreground, and keeps one loaded ad ready
 * for the next time. The constructor subscribes to both per-activity callbacks and process-wide
 * lifecycle events. The activity callbacks keep currentActivity pointing at the latest started or
 * resumed screen. The process ON_START event then either shows the held ad in that activity or
 * asks for a new one. loadAd and isAdAvailable share appOpenAd and loadTime, so an ad counts as
 * usable only while it is held and younger than four hours.
 */
package com.bratero.lovephotoframes.AdmobAds;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import callbacks.AppOpenContentCallback;

import com.bratero.lovephotoframes.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public class AppOpenManagerGGIA implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    public static boolean isShowingAd = false;
    public final AppControllerZ application;
    public AppOpenAd appOpenAd = null;
    public Activity currentActivity;
    public long loadTime = 0;

    /**
     * Both registrations are needed. The activity callbacks supply the activity that show() draws
     * into, and the process observer delivers onStart.
     */
    public AppOpenManagerGGIA(AppControllerZ appControllerZ) {
        this.application = appControllerZ;
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

    }

    /**
     * Returns early while a fresh ad is held, so a foreground event does not replace a usable ad.
     */
    public void loadAd() {
        if (isAdAvailable()) {
            return;
        }

        AppOpenAd.AppOpenAdLoadCallback loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull AppOpenAd ad) {
                // Stores the ad and stamps the load time used by the four-hour age check.
                appOpenAd = ad;
                loadTime = (new Date()).getTime();
            }


            // On failure the fields are left as they were, so the next foreground event starts
            // another load.
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            }
        };

        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(application, application.getString(R.string.admob_startup), request, loadCallback);
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // If the ad is held but in-app purchase is set, nothing is shown and no reload happens, so
        // the same ad waits until it expires.
        if (!isShowingAd && isAdAvailable()) {
            Log.d("morgan", "Will show ad.");
            AppOpenContentCallback fullScreenContentCallback =
                    new AppOpenContentCallback(this);

            if (!AppControllerZ.isInAppPurchased) {
                appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
                appOpenAd.show(currentActivity);
            }
        } else {
            Log.d("morgan", "Can not show ad.");
            loadAd();
        }
        Log.d("morgan", "onStart");
    }

    /**
     * Utility method to check if ad was loaded less than n hours ago.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        // For example, an ad loaded five hours ago gives 18,000,000 ms, which is not below
        // 3,600,000 × 4 = 14,400,000, so the ad counts as stale.
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    /**
     * Check if ad exists and can be shown.
     */
    public boolean isAdAvailable() {
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    /**
     * ActivityLifecycleCallback methods.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        isShowingAd = false;
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        currentActivity = null;
    }

}
