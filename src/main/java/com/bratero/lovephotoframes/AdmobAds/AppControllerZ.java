package com.bratero.lovephotoframes.AdmobAds;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import callbacks.InterstitialContentCallback;

import com.bratero.lovephotoframes.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Application subclass whose static fields hold ad and purchase state shared by all activities for
 * the life of the process.
 */
public class AppControllerZ extends Application {
    /**
     * Used both as the preferences file name and as the key inside it.
     */
    public static final String IN_APP_PURCHASE_KEY = "is_in_app_purchased";
    public Context context;
    // Product id read from the resources.
    public static String PRODUCT_ID;
    // Whether the user has made the in-app purchase.
    public static boolean isInAppPurchased = false;
    /**
     * Static, so one interstitial is shared by every activity. Only the loadInterstitialAd
     * callbacks set it.
     */
    public static InterstitialAd interstitialAd;

    @Override
    public void onCreate() {
        super.onCreate();
        // context must be set before loadInterstitialAd runs, since that method reads it.
        context = getApplicationContext();
        context.getPackageName();
        // Initialize google mobile ads sdk.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
            }
        });
        // Load the first interstitial ad.
        loadInterstitialAd();
        // Initialize open app ads.
        new AppOpenManagerGGIA(this);

        PRODUCT_ID = context.getString(R.string.PRODUCT_ID);

        // Check user is subscribed or not.
        // When Inapp purchased, it will save into the shared preference and load
        // status from it.
        SharedPreferences sharedPreferences = context.getSharedPreferences(IN_APP_PURCHASE_KEY, MODE_PRIVATE);
        // Defaults to false when the key has never been written. The flag is read after ads have
        // started loading, so it controls showing, not loading.
        isInAppPurchased = sharedPreferences.getBoolean(IN_APP_PURCHASE_KEY, false);
    }

    // Builds an adaptive banner sized to the screen width and starts loading it.
    public static AdView createAndGetAdaptiveAd(Activity activity) {
        // The banner is created with the activity as its context, so it belongs to that activity.
        AdView adView = new AdView(activity);

        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // Width in dp, e.g. 1080 px at density 3.0 gives 360.
        int adWidth = (int) (metrics.widthPixels / metrics.density);
        // Used only for the 15% height cap.
        int screenHeight = (int) (metrics.heightPixels / metrics.density);
        // The banner takes at most 15% of the screen height and never more than 90dp.
        int maxHeight = Math.min(90, Math.round(screenHeight * 0.15F));
        int height;
        // Height by width band: above 655 scale 728x90, 633 to 655 fixed 81, 527 to 632 scale
        // 468x60, 433 to 526 fixed 68, otherwise scale 320x50. E.g. 360 gives round(56.25) =
        // 56.
        if (adWidth > 655) {
            // Examples per band: 700 gives round(86.5) = 87, 600 gives round(76.9) = 77, 480 gives
            // 68, all before the caps.
            height = Math.round((adWidth / 728.0F) * 90.0F);
        } else if (adWidth > 632) {
            height = 81;
        } else if (adWidth > 526) {
            height = Math.round((adWidth / 468.0F) * 60.0F);
        } else if (adWidth > 432) {
            height = 68;
        } else {
            height = Math.round((adWidth / 320.0F) * 50.0F);
        }
        // The 50 floor wins over the 15% cap: screenHeight 300 gives maxHeight 45 but adHeight
        // 50. A width of 800 gives 99, which is cut to 90.
        int adHeight = Math.max(Math.min(height, maxHeight), 50);
        // adHeight always lies between 50 and 90 dp, because maxHeight is never above 90.
        AdSize adSize = new AdSize(adWidth, adHeight);
        adView.setAdSize(adSize);
        // Size and ad unit id must both be set before loadAd.
        adView.setAdUnitId(activity.getString(R.string.admob_banner));

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            }

            @Override
            public void onAdLoaded() {
                Log.d("AdsManagerClass", "ads is loaded");
            }
        });
        adView.loadAd(adRequest);
        // Returned before the load finishes. Failures are only ignored, so the view can stay
        // empty.
        return adView;
    }

    // Loads native ads for the given context and reports them to the callback.
    public static void loadNativeAds(Context context, int count, @StringRes int adUnitRes, AdUnifiedListeningZ callback) {
        String adUnitId = context.getString(adUnitRes);
        // The same callback gets both the native ads and load events such as failures, which is
        // why AdUnifiedListeningZ implements both.
        AdLoader adLoader = new AdLoader.Builder(context, adUnitId)
                .forNativeAd(callback)
                .withAdListener(callback)
                .build();
        // count is passed through unchanged to loadAds.
        adLoader.loadAds(new AdRequest.Builder().build(), count);
    }

    // Shows the loaded interstitial ad unless the in-app purchase was made.
    public static void showInterstitial(Activity activity) {
        // The flag is checked at show time, so once isInAppPurchased is true, no interstitial is
        // shown, even one that is already loaded.
        if (!isInAppPurchased) {
            // Null until the first load succeeds, and again after any failed load.
            if (interstitialAd != null) {
                interstitialAd.show(activity);
            } else {
                Log.d("TAG712", "The interstitial ad wasn't ready yet.");
            }
        }
    }


    /**
     * Requests an interstitial and stores it in the static field on success. Each call replaces
     * the previous result.
     */
    public void loadInterstitialAd() {
        // Request a new interstitial ad.
        AdRequest adRequest = new AdRequest.Builder().build();

        String adUnit = context.getString(R.string.interstitial);
        // The Application is used as the context, so the load is not tied to any activity.
        InterstitialAd.load(this,
                adUnit,
                adRequest,
                new InterstitialAdLoadCallback() {

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        Log.i("TAG712", loadAdError.getMessage());
                        // Dropping the old ad on failure makes showInterstitial skip showing until
                        // a later load succeeds.
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        Log.i("TAG712", "onAdLoaded");
                        interstitialAd = ad;
                        // Set on every loaded ad, so every interstitial that can be shown has this
                        // callback attached.
                        ad.setFullScreenContentCallback(new InterstitialContentCallback(AppControllerZ.this));
                    }
                }
        );
    }

}
