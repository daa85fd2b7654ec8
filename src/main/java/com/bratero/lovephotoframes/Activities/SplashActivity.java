/*
 * Splash screen that starts three independent jobs when it is created: an interstitial load, a
 * Play Billing purchase check, and a launch counter increment. It also resets the "pr" and "pr2"
 * counters to zero. The pulsing Start button is revealed only once the interstitial load has
 * either succeeded or failed. Tapping Start shows the ad when one is loaded and nothing is
 * purchased, and the full-screen callback then opens the dashboard. Otherwise the dashboard opens
 * at once. Purchase state is written to the static AppControllerZ.isInAppPurchased flag and to a
 * preference under IN_APP_PURCHASE_KEY, and other screens read that flag to decide on ads.
 */
package com.bratero.lovephotoframes.Activities;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bratero.lovephotoframes.AdmobAds.AppControllerZ;
import com.bratero.lovephotoframes.MainActivity;
import com.bratero.lovephotoframes.Models.DataSaving;
import com.bratero.lovephotoframes.R;
import com.bratero.lovephotoframes.Utils.SharedPreferenceManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.button.MaterialButton;

import java.util.List;

public class SplashActivity extends MainActivity {
    public SharedPreferenceManager sharedPreferenceManager;
    /**
     * Holds whichever billing client was built last.
     */
    private BillingClient myBillingDGClient;
    MaterialButton startBtn;
    /**
     * Stays null until a load succeeds, and a null here makes Start skip the ad.
     */
    InterstitialAd interstitialAd;
    int splashTime = 500;
    LinearLayout ll_view;
    /**
     * Pulse animation on the Start button, built in onCreate and started only after the
     * interstitial load completes.
     */
    ObjectAnimator scaleDown;

    public static final String COUNTER_FOR_FIRST_TIME_RATINGS_DIALOG = "ratingDialogFirstTimeCounter";
    /**
     * Value 3.
     */
    public static int FIRST_TIME_RATINGS_DIALOG_LIMIT = 3;
    public static String SP_LAST_RATING_API_DIALOG_VIEW_TIME = "lastRatingAPIDialogViewTime";
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, which is one day.
     */
    public static long SP_RATING_API_DIALOG_INTERVAL = 24 * 60 * 60 * 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // A transparent status bar plus the fullscreen flag lets the splash fill the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);

        /*
        in_app purchase
         */
        sharedPreferenceManager = new SharedPreferenceManager(this, AppControllerZ.IN_APP_PURCHASE_KEY);

        //find ViewGroup
        ViewGroup parentView = findViewById(R.id.parentView);

        //load background from drawable
        Glide.with(this)
                .asDrawable()
                .load(R.drawable.splash_bg)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // The drawable is applied asynchronously, so parentView keeps its previous
                        // background until Glide delivers.
                        parentView.setBackground(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });


        startBtn = findViewById(R.id.startBtn);
        ll_view = findViewById(R.id.ll_view);


        //start button animation
        scaleDown = ObjectAnimator.ofPropertyValuesHolder(
                startBtn,
                PropertyValuesHolder.ofFloat("scaleX", 1.2f),
                PropertyValuesHolder.ofFloat("scaleY", 1.2f));
        // Scales to 1.2× over 710 ms, then reverses forever, so one full grow-and-shrink pulse
        // lasts 1420 ms.
        scaleDown.setDuration(710);
        scaleDown.setRepeatCount(ObjectAnimator.INFINITE);
        scaleDown.setRepeatMode(ObjectAnimator.REVERSE);


        //shared pref counter
        SharedPreferenceManager mShared = new SharedPreferenceManager(this,
                "count");
        SharedPreferenceManager mShared2 = new SharedPreferenceManager(this,
                "count2");
        // Both counters go back to 0 on every splash creation. SavedImagesActivity's check on
        // "pr2" needs a positive multiple of three, so it stays off until something raises the
        // count again.
        mShared.setIntValue("pr", 0);
        mShared2.setIntValue("pr2", 0);


        // Increasing the count by 1
        DataSaving dataSaving = new DataSaving();
        int count = dataSaving.getIntPrefValue(this, COUNTER_FOR_FIRST_TIME_RATINGS_DIALOG);
        // Read-then-write increment: a stored 2 becomes 3.
        dataSaving.setIntPrefValue(this, COUNTER_FOR_FIRST_TIME_RATINGS_DIALOG, count + 1);


        //initialize billing client
        myBillingDGClient = BillingClient.newBuilder(this)
                .setListener((billingResult, list) -> {
                })
                .enablePendingPurchases()
                .build();
        // The connection is asynchronous, so this callback runs later. Only an OK response queries
        // purchases, and any other code leaves the flag and preference as they were.
        myBillingDGClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready. You can query purchases here.
                    Purchase.PurchasesResult queryPurchase = myBillingDGClient.queryPurchases(BillingClient.SkuType.INAPP);
                    List<Purchase> queryPurchases = queryPurchase.getPurchasesList();
                    boolean itemFound = false;
                    if (queryPurchases != null) {
                        for (Purchase purchase : queryPurchases) {
                            // Process the result.
                            purchase.getSkus();
                            // Only the first SKU of each purchase is compared with PRODUCT_ID.
                            if (purchase.getSkus().get(0) != null) {
                                if (purchase.getSkus().get(0).equals(AppControllerZ.PRODUCT_ID)) {
                                    handleDGPurchase(purchase);
                                    itemFound = true;
                                }
                            }
                        }
                        // No matching purchase clears both the flag and the preference. A null
                        // purchase list changes neither. With several matches, the last one
                        // handled decides the flag.
                        if (!itemFound) {
                            AppControllerZ.isInAppPurchased = false;
                            sharedPreferenceManager.setBooleanValue(AppControllerZ.IN_APP_PURCHASE_KEY, false);
                        }
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });

        // This second client replaces the first in the field, so the acknowledgePurchase call in
        // handleDGPurchase goes through this one, whichever callback triggered it.
        myBillingDGClient = BillingClient.newBuilder(this)
                .setListener((billingResult, list) -> {
                })
                .enablePendingPurchases()
                .build();
        myBillingDGClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready. You can query purchases here.
                    Purchase.PurchasesResult queryPurchase = myBillingDGClient.queryPurchases(BillingClient.SkuType.INAPP);
                    List<Purchase> queryPurchases = queryPurchase.getPurchasesList();
                    boolean itemFound = false;
                    if (queryPurchases != null) {
                        for (Purchase purchase : queryPurchases) {
                            // Process the result.
                            purchase.getSkus();
                            if (purchase.getSkus().get(0) != null) {
                                if (purchase.getSkus().get(0).equals(AppControllerZ.PRODUCT_ID)) {
                                    handleDGPurchase(purchase);
                                    itemFound = true;
                                }
                            }
                        }
                        if (!itemFound) {
                            AppControllerZ.isInAppPurchased = false;
                            sharedPreferenceManager.setBooleanValue(AppControllerZ.IN_APP_PURCHASE_KEY, false);
                        }
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });


        startBtn.setOnClickListener(view -> {
            // Pauses the pulse as soon as Start is tapped.
            startAnimation(false);

            // A loaded ad with nothing purchased is shown, and the callback set next moves on to
            // the dashboard. A purchase, or no loaded ad, goes straight to the dashboard.
            if (interstitialAd != null) {

                //show interstitial ad
                if (!AppControllerZ.isInAppPurchased) {

                    interstitialAd.show(SplashActivity.this);

                    if (fullScreenContentCallback != null)
                        interstitialAd.setFullScreenContentCallback(fullScreenContentCallback);
                    System.out.println("mmmmmmmmmmmmmmmmmmpa1");
                } else {
                    moveToNextActivity();
                    System.out.println("mmmmmmmmmmmmmmmmmmpa2");
                }

            } else {
                moveToNextActivity();
                System.out.println("mmmmmmmmmmmmmmmmmmpa3");
            }
        });

    }


    /**
     * true starts the pulse. false pauses it and removes any attached listeners.
     */
    private void startAnimation(boolean start) {
        if (start) scaleDown.start();
        else {
            scaleDown.pause();
            scaleDown.removeAllListeners();
        }
    }

    //load the interstitial ad
    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning to the splash loads a fresh interstitial and shows the
        // Start button again.
        loadAndShowInterstitialAd(SplashActivity.this);
    }

    void handleDGPurchase(Purchase purchase) {
        // Only PURCHASED counts. Any other state, pending included, clears the flag and the
        // preference.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            AppControllerZ.isInAppPurchased = true;
            sharedPreferenceManager.setBooleanValue(AppControllerZ.IN_APP_PURCHASE_KEY, true);
            // Unacknowledged purchases are acknowledged here, and the result of that call is not
            // inspected.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = result -> {

                };
                myBillingDGClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            }


        } else {
            AppControllerZ.isInAppPurchased = false;
            sharedPreferenceManager.setBooleanValue(AppControllerZ.IN_APP_PURCHASE_KEY, false);
        }
    }

    public void loadAndShowInterstitialAd(Activity activity) {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Both outcomes hide ll_view and reveal the pulsing Start button. After a failure,
        // interstitialAd stays null, so Start navigates directly.
        InterstitialAd.load(activity, activity.getString(R.string.interstitial), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                interstitialAd = ad;

                ll_view.setVisibility(View.GONE);
                startBtn.setVisibility(View.VISIBLE);
                startAnimation(true);

                Log.i("TAG7122", "onAdLoaded");
                System.out.println("mmmmmmmmmmmmmmmmmmpa4");

            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // Handle the error
                ll_view.setVisibility(View.GONE);
                startBtn.setVisibility(View.VISIBLE);
                startAnimation(true);

                Log.i("TAG71222", loadAdError.getMessage());
                System.out.println("mmmmmmmmmmmmmmmmmmpa5");


            }
        });
    }

    public void moveToNextActivity() {
        // The splash is not finished here, so pressing back on the dashboard can return to it.
        startActivity(new Intent(SplashActivity.this, DashboardActivity.class));
    }

    public FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
        // Set when the ad is clicked, so the later dismissal does not start the dashboard a second
        // time.
        boolean adClicked;

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            // If the ad cannot be shown, the user goes straight on.
            super.onAdFailedToShowFullScreenContent(adError);
            /*if the ad fails to show, open the next screen*/

            moveToNextActivity();
            System.out.println("mmmmmmmmmmmmmmmmmmpa6");
        }

        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            /*shown successfully: don't open the next screen here*/
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            /*once the ad is dismissed, open the next screen*/

            System.out.println("mmmmmmmmmmmmmmmmmmpa7");
            if (!adClicked)
                moveToNextActivity();
            // Reset so the next ad shown through this same callback starts from a clean state.
            adClicked = false;
        }

        // Opening the ad starts the dashboard too, so the later dismissal does not start it again.
        @Override
        public void onAdClicked() {
            super.onAdClicked();

            /*if the user opens the ad, open the next screen as well*/

            adClicked = true;
            moveToNextActivity();

            System.out.println("mmmmmmmmmmmmmmmmmmpa8");

        }
    };
}
