package com.bratero.lovephotoframes.AdmobAds;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import androidx.annotation.NonNull;

import callbacks.InterstitialContentCallback;
import callbacks.NativeAdCallback;

import com.bratero.lovephotoframes.MainActivity;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.internal.ads.a10;
import com.google.android.gms.internal.ads.o90;
import com.google.android.gms.internal.ads.r30;
import com.google.android.gms.internal.ads.u90;
import com.za.lovequotes.photoframe.editorapp.R;

import i4.c_2;
import i4.d;
import i4.e_2;
import i4.f_2;
import i4.i_2;

import p4.a3_2;
import p4.a4_2;
import p4.b3_2;
import p4.d0_2;
import p4.g0_2;
import p4.j2_2;
import p4.j_2;
import p4.k2_2;
import p4.n_2;
import p4.p_2;
import p4.s3_2;

import s4.a_2;
import s4.b_2;

/**
 * Application subclass whose static fields hold ad and purchase state shared by all activities for
 * the life of the process.
 */
public class AppControllerGGIA extends Application {
    public Context context;
    // Product id read from the resources.
    public static String productId;
    // Whether the user has made the in-app purchase.
    public static boolean inAppPurchased = false;
    public static a_2 interstitialAd;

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

        productId = context.getString(R.string.PRODUCT_ID);

        // Check user is subscribed or not.
        // When Inapp purchased, it will save into the shared preference and load
        // status from it.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to false when the key has never been written. The flag is read after ads have
        // started loading, so it controls showing, not loading.
        inAppPurchased = sharedPreferences.getBoolean("is_in_app_purchased", false);
    }

    // Builds an adaptive banner sized to the screen width and starts loading it.
    public static AdView createBannerAdView(Activity activity) {
        AdView adView = new AdView(activity);
        f_2 bannerSize = f_2.i;
        int inlineMaxHeight = o90.e(activity);
        if (inlineMaxHeight != -1) {
            f_2 inlineSize = new f_2(320, 0);
            inlineSize.f = inlineMaxHeight;
            inlineSize.e = true;
        }
        f_2 rectangleSize = new f_2(300, 0);
        rectangleSize.f = 250;
        rectangleSize.e = true;

        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // Width in dp, e.g. 1080 px at density 3.0 gives 360.
        int adWidth = (int) (metrics.widthPixels / metrics.density);
        int screenHeight = o90.e(activity);
        f_2 adSize;
        // A result of -1 from o90.e selects the fixed f_2.q size instead of a computed one.
        if (screenHeight == -1) {
            adSize = f_2.q;
        } else {
            // The banner takes at most 15% of the screen height and never more than 90dp.
            int maxHeight = Math.min(90, Math.round(screenHeight * 0.15F));
            int height;
            // Height by width band: above 655 scale 728x90, 633 to 655 fixed 81, 527 to 632 scale
            // 468x60, 433 to 526 fixed 68, otherwise scale 320x50. E.g. 360 gives round(56.25) =
            // 56.
            if (adWidth > 655) {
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
            adSize = new f_2(adWidth, adHeight);
        }
        adSize.d = true;
        adView.setAdSize(adSize);
        adView.setAdUnitId(activity.getString(R.string.admob_banner));

        e_2.a_2 adRequestBuilder = new e_2.a_2();
        e_2 adRequest = new e_2(adRequestBuilder);
        adView.setAdListener(new c_2() {
            @Override
            public void e(i_2 loadAdError) {
            }

            @Override
            public void g() {
                Log.d("AdsManagerClass", "ads is loaded");
            }
        });
        adView.a(adRequest);
        return adView;
    }

    // Loads native ads for the given activity and reports them to the callback.
    public static void loadNativeAds(MainActivity activity, int count, NativeAdCallback callback) {
        String adUnitId = activity.getString(R.string.ads_native_uid);
        n_2 clientFactory = p_2.f.b;
        a10 adapterCreator = new a10();
        g0_2 adLoaderBuilder = (g0_2) new j_2(clientFactory, activity, adUnitId, adapterCreator).d(activity, false);
        // Each RemoteException below is only logged, and the next step still runs.
        try {
            adLoaderBuilder.J1(new r30(callback));
        } catch (RemoteException e) {
            u90.h("Failed to add google native ad listener", e);
        }
        try {
            adLoaderBuilder.H0(new s3_2(callback));
        } catch (RemoteException e) {
            u90.h("Failed to set AdListener.", e);
        }
        d adLoader;
        try {
            adLoader = new d(activity, adLoaderBuilder.a());
        } catch (RemoteException e) {
            u90.e("Failed to build AdLoader.", e);
            // If the build fails, a loader over a b3_2 is used so the load call below still has an
            // object to call.
            b3_2 fallbackLoader = new b3_2();
            adLoader = new d(activity, new a3_2(fallbackLoader));
        }
        j2_2 requestParams = new j2_2();
        requestParams.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
        k2_2 nativeAdRequest = new k2_2(requestParams);
        try {
            d0_2 loader = adLoader.c;
            Context loaderContext = adLoader.b;
            // count is passed through unchanged to x1.
            loader.x1(a4_2.a(loaderContext, nativeAdRequest), count);
        } catch (RemoteException e) {
            u90.e("Failed to load ads.", e);
        }
    }

    // Shows the loaded interstitial ad unless the in-app purchase was made.
    public static void showInterstitialAd(Activity activity) {
        // The flag is checked at show time, so once inAppPurchased is true, no interstitial is
        // shown, even one that is already loaded.
        if (!inAppPurchased) {
            // Null until the first load succeeds, and again after any failed load.
            if (interstitialAd != null) {
                interstitialAd.e(activity);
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
        e_2 adRequest;
        e_2.a_2 adRequestBuilder = new e_2.a_2();
        adRequest = new e_2(adRequestBuilder);

        String adUnit = context.getString(R.string.interstitial);
        a_2.b(this,
                adUnit,
                adRequest,
                new b_2() {

                    @Override
                    public void e(i_2 loadAdError) {
                        // Handle the error
                        Log.i("TAG712", loadAdError.b);
                        interstitialAd = null;
                    }

                    @Override
                    public void g(Object ad) {
                        a_2 interstitialAd = (a_2) ad;
                        Log.i("TAG712", "onAdLoaded");
                        // The local variable shadows the static field, so the class-qualified name
                        // is needed to store it.
                        AppControllerGGIA.interstitialAd = interstitialAd;
                        interstitialAd.c(new InterstitialContentCallback(AppControllerGGIA.this));
                    }
                }
        );
    }

}
