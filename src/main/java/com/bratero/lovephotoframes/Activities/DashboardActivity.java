/*
 * Home screen: wires ad placements, a Google Play Billing client for one ad-removal product, an
 * auto-advancing image slider, a navigation drawer that pushes the content aside, three content
 * lists and eight shortcut buttons. Purchase state flows from the billing listener or onResume
 * into handleDGPurchase, which sets both the static AppControllerZ.isInAppPurchased flag that
 * AllCardsActivity also reads and a stored preference. onCreate must run before the purchase
 * dialog can work, because it builds billingDGClient and starts the asynchronous SKU query that
 * fills mySkuDGDetailsList. The shortcut buttons advance the persisted "pr2" counter that
 * AllCardsActivity uses to pace interstitials.
 */
package com.bratero.lovephotoframes.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.bratero.lovephotoframes.Adapters.AdapterSlider;
import com.bratero.lovephotoframes.Adapters.Adapter_CardsDashboard;
import com.bratero.lovephotoframes.Adapters.Adapter_OtherApps;
import com.bratero.lovephotoframes.Adapters.Adapter_QuotesCatsDashboard;
import com.bratero.lovephotoframes.AdmobAds.AdsManagerZ;
import com.bratero.lovephotoframes.AdmobAds.AdsUtilZ;
import com.bratero.lovephotoframes.AdmobAds.AppControllerZ;
import com.bratero.lovephotoframes.MainActivity;
import com.bratero.lovephotoframes.Models.CategoriesModel;
import com.bratero.lovephotoframes.Models.OtherAppsModel;
import com.bratero.lovephotoframes.R;
import com.bratero.lovephotoframes.Utils.SharedPreferenceManager;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;

public class DashboardActivity extends MainActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    Activity activity = this;
    Context context = this;

    DrawerLayout drawer;
    RecyclerView rv_categories, rv_cards, rv_other_pps;
    ViewPager2 myViewPager2;
    List<CategoriesModel> quotesCategoryList, cardsModelList;

    /**
     * Four slide drawables; this length, not the count passed to startAutoSlider, bounds which
     * pages the auto-slider selects.
     */
    Integer[] imageId = {R.drawable.sl1, R.drawable.sl2, R.drawable.sl3, R.drawable.sl4};
    /**
     * In-memory copy of the persisted "pr2" value, loaded once in onCreate; each counted tap
     * increments it and writes it back so the stored value stays in step.
     */
    int countClick;

    FrameLayout adContainerView;
    AdView bannerAd;

    SharedPreferenceManager preferenceManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        adContainerView = findViewById(R.id.ad_view_container);
        bannerAd = AppControllerZ.createAndGetAdaptiveAd(this);
        AdsManagerZ adsManagerZ = new AdsManagerZ(this);
        TemplateView templateView = findViewById(R.id.ad_template_sm);
        // True only when the launching Intent carries "showAd" set to true; a plain launch
        // defaults to false and shows no interstitial.
        boolean isCloseClicked = getIntent().getBooleanExtra("showAd", false);
        // Assigned before the billing client exists, because handleDGPurchase writes through it
        // from the billing callbacks.
        sharedPreferenceManager = new SharedPreferenceManager(this, AppControllerZ.IN_APP_PURCHASE_KEY);
        preferenceManager = new SharedPreferenceManager(DashboardActivity.this, "count2");
        countClick = preferenceManager.getIntValue("pr2", 0);

        // Starts empty so showPurchaseDialog reports the product as still loading until the SKU
        // query below replaces the list.
        mySkuDGDetailsList = new ArrayList<>();
        // Receives the outcome of launchBillingFlow. Only an OK response with a non-null list is
        // processed, so cancellations and errors change nothing; each purchase is matched on its
        // first SKU only, against AppControllerZ.PRODUCT_ID.
        purchaseUpdateDGListener = (billingResult, list) -> {

            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                for (Purchase purchase : list) {
                    List<String> skuList = purchase.getSkus();
                    if (purchase.getSkus().get(0) != null) {
                        if (purchase.getSkus().get(0).equals(AppControllerZ.PRODUCT_ID))
                            handleDGPurchase(purchase);
                    }
                }
            }
        };
        // The Billing Library requires enablePendingPurchases before build; pending purchases then
        // reach the listener and handleDGPurchase treats them as not bought.
        billingDGClient = BillingClient.newBuilder(context)
            .setListener(purchaseUpdateDGListener)
            .enablePendingPurchases()
            .build();

        // Setup is asynchronous and the SKU query runs only after it succeeds, so
        // mySkuDGDetailsList can still be empty when the user opens the purchase item.
        billingDGClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    List<String> skuList = new ArrayList<>();
                    skuList.add(AppControllerZ.PRODUCT_ID);
                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                    billingDGClient.querySkuDetailsAsync(params.build(),
                        (billingResult1, skuDetailsList) -> {
                            // Process the result.
                            if (billingResult1.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                // Replaces the empty placeholder; showPurchaseDialog uses element
                                // 0, the only SKU requested.
                                mySkuDGDetailsList = skuDetailsList;
                            }
                        });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });

        AdsUtilZ.exitDialogInit(activity);
        // Buyers have the banner removed from its container; for others the interstitial appears
        // only when the previous screen asked for it through "showAd".
        if (!AppControllerZ.isInAppPurchased) {
            if (isCloseClicked)
                AppControllerZ.showInterstitial(activity);
        } else
            adContainerView.removeView(bannerAd);

        initNativeAdSingle(adsManagerZ, templateView);
        initViews();
    }

    private void initViews() {
        // appbar
        Toolbar toolbar =  findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        //views
        drawer = findViewById(R.id.drawer_layout);
        rv_categories = findViewById(R.id.rv_quotes_dashboard);
        rv_cards = findViewById(R.id.rv_cards);
        rv_other_pps = findViewById(R.id.rv_other_pps);
        TextView viewAllBtn = findViewById(R.id.viewAllBtn);
        ImageView button1 = findViewById(R.id.button1);
        ImageView button2 = findViewById(R.id.button2);
        ImageView button3 = findViewById(R.id.button3);
        ImageView button4 = findViewById(R.id.button4);
        ImageView button5 = findViewById(R.id.button5);
        ImageView button6 = findViewById(R.id.button6);
        ImageView button7 = findViewById(R.id.button7);
        ImageView button8 = findViewById(R.id.button8);
        viewAllBtn.setOnClickListener(this);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);
        button5.setOnClickListener(this);
        button6.setOnClickListener(this);
        button7.setOnClickListener(this);
        button8.setOnClickListener(this);
        LinearLayout holder = findViewById(R.id.holder);

        //view pager
        funSlider();

        // Both lists come from the inherited getAllDashboardData under different keys and are
        // loaded once, before the adapters below are built.
        quotesCategoryList = getAllDashboardData(activity,"quotesCategory");
        cardsModelList = getAllDashboardData(DashboardActivity.this,"AllCards");

        // enable the Navigation Drawer
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close){
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                // Translate the View by the drawer's visible width
                final float xOffset = drawerView.getWidth() * slideOffset;
                holder.setTranslationX(xOffset);
                // Scale the View based on current slide offset
                final float offsetScale = 1 - slideOffset / 7f;
                holder.setScaleX(offsetScale);
                holder.setScaleY(offsetScale);
                // Calling super keeps the toggle's icon animation in step with the slide.
                super.onDrawerSlide(drawerView, slideOffset);
            }
        };
        drawer.addDrawerListener(mDrawerToggle);

        // With a transparent scrim and zero elevation, the content is neither dimmed nor shadowed
        // while it is pushed and shrunk.
        drawer.setScrimColor(Color.TRANSPARENT);
        drawer.setScrimColor(getResources().getColor(android.R.color.transparent));
        drawer.setDrawerElevation(0f);
        // Needed after attaching the toggle so the toolbar icon matches the drawer's current open
        // or closed state.
        mDrawerToggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        Adapter_CardsDashboard adapter_cardsDashboard = new Adapter_CardsDashboard(this, cardsModelList);
        rv_cards.setAdapter(adapter_cardsDashboard);
        Adapter_QuotesCatsDashboard adapter_quotesCatsDashboard = new Adapter_QuotesCatsDashboard(context, quotesCategoryList);
        rv_categories.setAdapter(adapter_quotesCatsDashboard);

        //other apps
        ArrayList<OtherAppsModel>  apps_list = getOtherAppsListData(activity,"otherapps");
        Adapter_OtherApps adapter_otherApps = new Adapter_OtherApps(activity, apps_list);
        rv_other_pps.setAdapter(adapter_otherApps);
    }

    /**
     * Sets up the four-slide pager with side padding, the auto-advance timer and a zoom
     * transformer that shrinks pages away from the centre.
     */
    private void funSlider() {
        AdapterSlider adapterSlider = new AdapterSlider(this, imageId);
        myViewPager2 = findViewById(R.id.viewpager);
        myViewPager2.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        myViewPager2.setAdapter(adapterSlider);
        myViewPager2.setOffscreenPageLimit(1);
        myViewPager2.setElevation(5.0f);
        myViewPager2.setClipToPadding(false);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        // Each side gets 1/52 of the screen width as padding; integer division on a 1080 px wide
        // screen gives 20 px.
        int width = displayMetrics.widthPixels / 52;
        myViewPager2.setPadding(width, 0, width, 0);

        // Count 5 is larger than the four slides, so the check below sends a page past the last
        // slide back to 0. The slider cycles through pages 0 to 3.
        startAutoSlider(5, myViewPager2, 4000);

        //zoom effect to viewpager2
        ViewPager2.PageTransformer transformer = (page, position) -> {
            float MIN = 0.70f;
            float posOffSet = position + 0.5f;
            float addendum = -52;
            // page.getWidth() is an int divided by a float, so brdr is a fraction just under 1:
            // for a 1000 px page it is 1000/1052, about 0.951, making middle about 0.475.
            float brdr = page.getWidth() / (page.getWidth() - addendum);
            float middle = brdr/2;
            // For that 1000 px page, positions below about -0.525 or above 0.475 stay at the 0.70
            // minimum; only pages between those limits are scaled up.
            if ( posOffSet < middle - 0.5f ) {
                // This page is left of the centered page
                page.setScaleX(MIN);
                page.setScaleY(MIN);
            } else if ( position  > middle ) {
                // This page is right of the centered page
                page.setScaleX(MIN);
                page.setScaleY(MIN);
            } else {
                // This page is "selected".
                float rPos = (posOffSet < middle) ? position + 1f - middle : (middle - position);
                float r = rPos/0.5f;
                float dif = 1 - MIN;
                // scale up the symmetric pages during this transition
                float scale = MIN + r*(dif);
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        };
        myViewPager2.setPageTransformer(transformer);
    }

    /**
     * Created during field initialisation on the main thread, so the posted runnable runs on the
     * UI thread and may change the pager.
     */
    Handler handler = new Handler();
    /**
     * Held in a field so onDestroy can cancel the pending callback.
     */
    Runnable runnable;

    /**
     * Each run advances one page and re-posts itself after delayMillis, so a single call starts an
     * endless cycle until onDestroy removes it. A manual swipe does not reset the timer; the next
     * run just steps on from whatever page is current.
     */
    private void startAutoSlider(final int count, ViewPager2 viewPager2, long delayMillis) {
        runnable = new Runnable() {
            @Override
            public void run() {
                int pos = viewPager2.getCurrentItem();
                pos = pos + 1;
                if (pos >= count)
                    pos = 0;
                if (pos < imageId.length)
                    viewPager2.setCurrentItem(pos);
                else
                    viewPager2.setCurrentItem(0);
                handler.postDelayed(runnable, delayMillis);
            }
        };
        handler.postDelayed(runnable, delayMillis);
    }

    @Override
    protected void onDestroy() {
        // Removing the callback stops the self-reposting loop; otherwise it would keep firing
        // after destruction while holding the pager.
        if (runnable != null)
            handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // Back never finishes the activity directly here; with the drawer closed it only shows
            // the exit dialog.
            AdsUtilZ.showExitDialog(activity);
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Every branch falls through to closing the drawer below.
        switch (item.getItemId()) {
            case R.id.m3_rate:
                String appUrl = getResources().getString(R.string.app_url);
                Intent intent_rate = new Intent(Intent.ACTION_VIEW);
                intent_rate.setData(Uri.parse(appUrl));
                startActivity(intent_rate);
                break;

            case R.id.m4_more:
                // Only this branch guards startActivity; a failure to open the account link is
                // printed and otherwise ignored.
                try {
                    Intent intent_more = new Intent(Intent.ACTION_VIEW);
                    intent_more.setData(Uri.parse(getResources().getString(R.string.app_account_url)));
                    startActivity(intent_more);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Starting a purchase depends on the SKU details fetched in onCreate; buyers get a
            // toast instead.
            case R.id.m5_rem_ads:
                if(!AppControllerZ.isInAppPurchased) {
                    showPurchaseDialog();
                }
                else {
                    showToast("You already have purchased");
                }
                break;

            case R.id.m6_pp:
                Intent intent_pp = new Intent(Intent.ACTION_VIEW);
                intent_pp.setData(Uri.parse(getResources().getString(R.string.account_privacy_policy_url)));
                startActivity(intent_pp);
                break;
        }

        drawer.closeDrawer(GravityCompat.START);
        // Returning false leaves the tapped item unmarked as selected in the NavigationView.
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button1:
                // Every shortcut tap increments and saves the shared ad counter that other
                // screens read. The View All button does not count.
                countClick++;
                preferenceManager.setIntValue("pr2", countClick);
                Intent intent_single = new Intent(activity, FramesCategoryActivity.class);
                // Buttons 1 to 3 all open FramesCategoryActivity and differ only in the "catTitle"
                // extra: "Single", "Double" or "Triple".
                intent_single.putExtra("catTitle", "Single");
                startActivity(intent_single);
                break;

            case R.id.button2:
                countClick++;
                preferenceManager.setIntValue("pr2", countClick);
                Intent intent_couple = new Intent(activity, FramesCategoryActivity.class);
                intent_couple.putExtra("catTitle", "Double");
                startActivity(intent_couple);
                break;

            case R.id.button3:
                countClick++;
                preferenceManager.setIntValue("pr2", countClick);
                Intent intent_triple = new Intent(activity, FramesCategoryActivity.class);
                intent_triple.putExtra("catTitle", "Triple");
                startActivity(intent_triple);
                break;

            case R.id.button4:
                countClick++;
                preferenceManager.setIntValue("pr2", countClick);
                break;

            case R.id.button5:
                countClick++;
                preferenceManager.setIntValue("pr2", countClick);
                startActivity(new Intent(activity, LoveCounterActivity.class));
                break;


            case R.id.button6:
                countClick++;
                preferenceManager.setIntValue("pr2", countClick);
                startActivity(new Intent(activity, LoveMatchActivity.class));
                break;

            case R.id.button7:
                countClick++;
                preferenceManager.setIntValue("pr2", countClick);
                startActivity(new Intent(getApplicationContext(), ViewQuotesActivity.class)
                        .putExtra("Liked", "Liked").putExtra("isDashboard", true));
                break;

            case R.id.button8:
                countClick++;
                preferenceManager.setIntValue("pr2", countClick);
                startActivity(new Intent(activity, SavedImagesActivity.class));
                break;

            // Opens AllCardsActivity without "cardPath", so no share dialog appears there.
            case R.id.viewAllBtn:
                startActivity(new Intent(activity, AllCardsActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opened on the preference file named by AppControllerZ.IN_APP_PURCHASE_KEY, and the purchase
     * flag is stored under that same key.
     */
    public SharedPreferenceManager sharedPreferenceManager;
    protected PurchasesUpdatedListener purchaseUpdateDGListener;
    private BillingClient billingDGClient;
    /**
     * Empty until the SKU query succeeds; afterwards it holds the details for PRODUCT_ID at index
     * 0.
     */
    private List<SkuDetails> mySkuDGDetailsList;

    /**
     * The purchase outcome does not come back here; it arrives later in purchaseUpdateDGListener,
     * which passes matching purchases to handleDGPurchase.
     */
    public void showPurchaseDialog() {
        if (mySkuDGDetailsList != null && !mySkuDGDetailsList.isEmpty() && mySkuDGDetailsList.get(0) != null) {
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(mySkuDGDetailsList.get(0))
                .build();
            billingDGClient.launchBillingFlow(this, billingFlowParams);
        } else
            showToast("Packages under Process");
    }

    /**
     * Consumes every cached purchase whose first SKU is PRODUCT_ID, making the product buyable
     * again; the consume result is ignored. Once consumed, the next onResume finds no matching
     * purchase and clears the ad-free flag.
     */
    public void consumeDGPurchase() {
        if (billingDGClient != null) {
            Purchase.PurchasesResult purchasesResult = billingDGClient.queryPurchases(BillingClient.SkuType.INAPP);
            if (purchasesResult.getPurchasesList() != null) {
                for (Purchase purchase : purchasesResult.getPurchasesList()) {
                    if (purchase.getSkus().get(0) != null) {
                        if (purchase.getSkus().get(0).equals(AppControllerZ.PRODUCT_ID)) {
                            ConsumeParams consumeParams = ConsumeParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                            ConsumeResponseListener listener = (billingResult, purchaseToken) -> { };
                            billingDGClient.consumeAsync(consumeParams, listener);

                        }
                    }
                }
            }
        }
    }

    /**
     * Only the PURCHASED state turns ads off; any other state, such as pending, resets both the
     * static flag and the stored value to false.
     */
    void handleDGPurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            AppControllerZ.isInAppPurchased = true;
            sharedPreferenceManager.setBooleanValue(AppControllerZ.IN_APP_PURCHASE_KEY, true);
            // Google Play refunds purchases that stay unacknowledged, so this runs once per
            // purchase; the thank-you toast therefore appears only on that first pass, not on
            // every resume.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
                AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener =
                        billingResult -> { };
                billingDGClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
                showToast("Succeed! Thanks for Purchasing. Enjoy Ads free App");
            }
        } else {
            AppControllerZ.isInAppPurchased = false;
            sharedPreferenceManager.setBooleanValue(AppControllerZ.IN_APP_PURCHASE_KEY, false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads Play's cached purchases each time the screen returns, so changes in ownership
        // of the product are picked up. A null list leaves the flag unchanged, while a non-null
        // list with no PRODUCT_ID entry clears it.
        if (billingDGClient != null) {
            Purchase.PurchasesResult purchasesResult = billingDGClient.queryPurchases(BillingClient.SkuType.INAPP);
            boolean isActivePurchase = false;
            List<Purchase> list = purchasesResult.getPurchasesList();
            if (list != null) {
                for (Purchase purchase : list) {
                    List<String> sku = purchase.getSkus();
                    if (purchase.getSkus().get(0) != null) {
                        if (purchase.getSkus().get(0).equals(AppControllerZ.PRODUCT_ID)) {
                            isActivePurchase = true;
                            handleDGPurchase(purchase);
                        }
                    }
                }
                if (!isActivePurchase) {
                    AppControllerZ.isInAppPurchased = false;
                    sharedPreferenceManager.setBooleanValue(AppControllerZ.IN_APP_PURCHASE_KEY, false);
                }
            }
        }
    }
}
