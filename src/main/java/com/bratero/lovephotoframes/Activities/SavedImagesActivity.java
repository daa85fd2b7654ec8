/*
 * Lists the images saved in the app's folder under the public Pictures directory, and switches the
 * screen between that list and an empty-state message with its own banner ad. onCreate attaches
 * the top adaptive banner, may show an interstitial based on a stored counter, and binds the
 * delete-bar widgets. onStart then rebuilds the list, and these widgets are handed to the list
 * adapter. showDelLayout, hideDelLayout and isListEmpty look their views up on the Activity passed
 * in and store them in this instance's fields. Every ad decision reads the static
 * AppControllerZ.isInAppPurchased flag.
 */
package com.bratero.lovephotoframes.Activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.bratero.lovephotoframes.Adapters.Adapter_SavedImages;
import com.bratero.lovephotoframes.AdmobAds.AppControllerZ;
import com.bratero.lovephotoframes.MainActivity;
import com.bratero.lovephotoframes.Models.SavedImagesModel;
import com.bratero.lovephotoframes.R;
import com.bratero.lovephotoframes.Utils.SharedPreferenceManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SavedImagesActivity extends MainActivity {
    RecyclerView recyclerView;
    TextView empty_tv;
    /**
     * Replaced with a new list on every loadSavedImages call, and this list is what the adapter
     * receives.
     */
    List<SavedImagesModel> dataList;
    Adapter_SavedImages adapter;
    RelativeLayout layout_del;
    Button cancelBtn, deleteBtn;
    CheckBox checkBox;
    /**
     * Second banner, made visible only in the empty state and only requested when no purchase is
     * recorded.
     */
    AdView mAdView2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_images);

        SharedPreferenceManager mShared = new SharedPreferenceManager(this, "count2");
        // Counter under key "pr2" in the "count2" preference file, 0 when never written.
        int s_count = mShared.getIntValue("pr2", 0);

        FrameLayout adContainer = findViewById(R.id.ad_view_container);
        AdView adView = AppControllerZ.createAndGetAdaptiveAd(this);
        // The adaptive banner is created in both branches but only attached when no purchase is
        // recorded.
        if (!AppControllerZ.isInAppPurchased) {

            // Interstitial only for positive multiples of three: a count of 3 or 6 shows it, while
            // 0 or 4 does not.
            if (s_count > 0 && s_count % 3 == 0) {
                AppControllerZ.showInterstitial(this);
            }
            adContainer.addView(adView);
        } else {
            adContainer.removeView(adView);
        }

        //banner ad 2
        mAdView2 = findViewById(R.id.exit_dialog_adView);
        layout_del = findViewById(R.id.layout_del_saved);
        cancelBtn = findViewById(R.id.btn_cancel_saved);
        deleteBtn = findViewById(R.id.btn_del_saved);
        checkBox = findViewById(R.id.checkbox_saved);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar's navigation icon acts as the back button.
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading in onStart rather than onCreate rebuilds the list each time the screen becomes
        // visible, so files added or removed while away are picked up.
        loadSavedImages();
    }

    public void loadSavedImages() {

        recyclerView = findViewById(R.id.rv_savedImages);
        empty_tv = findViewById(R.id.empty_ty);
        dataList = new ArrayList<>();

        // Folder path is the public Pictures directory plus "/" plus the app_folder_name string
        // resource.
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/" + getResources().getString(R.string.app_folder_name);
        File directory = new File(path);
        // The empty state is reached three ways: the folder is missing, listFiles returns null, or
        // the only entries are named "uploads".
        if (directory.exists()) {
            File[] files = directory.listFiles();
            if (files != null) {

                Log.d("Files", "Size: " + files.length);
                // count rises for every entry, including skipped ones, so ids are 1-based listing
                // positions with gaps: entries [a, uploads, b] get ids "1" and "3". listFiles
                // gives no guaranteed order.
                int count = 0;

                dataList.clear();
                for (File file : files) {
                    int n = ++count;
                    Log.d("Files", "FileName:" + file.getName());
                    Log.d("Files", "FilePath:=" + path + "/" + file.getName());

                    String savedImagePath = path + "/" + file.getName();

                    // Only the exact name "uploads" is excluded; any other entry, a subfolder
                    // included, becomes a list item.
                    if (!file.getName().equals("uploads")) {
                        SavedImagesModel savedImagesModel = new SavedImagesModel(String.valueOf(n), savedImagePath, false);
                        dataList.add(savedImagesModel);
                    }
                }

                // All entries were skipped, so the folder counts as empty even though it exists.
                if (dataList.isEmpty()) {
                    empty_tv.setVisibility(View.VISIBLE);
                    mAdView2.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);

                    //loadAndShowBannerAd
                    if (!AppControllerZ.isInAppPurchased) {

                        // Banner request only when nothing is purchased; otherwise the banner made
                        // visible just above is hidden again.
                        loadAdIfListEmpty();

                    } else {
                        mAdView2.setVisibility(View.GONE);
                    }


                } else {

                    boolean isPurchased = AppControllerZ.isInAppPurchased;

                    empty_tv.setVisibility(View.GONE);
                    // With items to show, the second banner stays hidden whatever the purchase
                    // state.
                    mAdView2.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);

                    // The adapter receives the delete bar, its two buttons and the checkbox bound
                    // in onCreate, so onCreate must run before this.
                    adapter = new Adapter_SavedImages(this, dataList, layout_del, cancelBtn, deleteBtn, checkBox);
                    recyclerView.setAdapter(adapter);

                }
            } else {
                empty_tv.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                mAdView2.setVisibility(View.VISIBLE);


                //loadAndShowBannerAd
                if (!AppControllerZ.isInAppPurchased) {
                    loadAdIfListEmpty();

                } else {
                    mAdView2.setVisibility(View.GONE);
                }
            }
        } else {
            empty_tv.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            mAdView2.setVisibility(View.VISIBLE);


            //loadAndShowBannerAd
            if (!AppControllerZ.isInAppPurchased) {
                loadAdIfListEmpty();

            } else {
                mAdView2.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Re-reads the bar from the given activity and overwrites the field before showing it.
     */
    public void showDelLayout(Activity activity) {
        layout_del = activity.findViewById(R.id.layout_del_saved);
        layout_del.setVisibility(View.VISIBLE);
    }

    public void hideDelLayout(Activity activity) {
        layout_del = activity.findViewById(R.id.layout_del_saved);
        layout_del.setVisibility(View.GONE);
    }

    /**
     * Puts the given activity into the same empty state as loadSavedImages. The fields are
     * reassigned first, so the ad loaded below goes into that activity's banner.
     */
    public void isListEmpty(Activity activity) {
        recyclerView = activity.findViewById(R.id.rv_savedImages);
        empty_tv = activity.findViewById(R.id.empty_ty);
        mAdView2 = activity.findViewById(R.id.exit_dialog_adView);

        empty_tv.setVisibility(View.VISIBLE);
        mAdView2.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);


        //loadAndShowBannerAd
        if (!AppControllerZ.isInAppPurchased) {
            loadAdIfListEmpty();

        } else {
            mAdView2.setVisibility(View.GONE);
        }
    }


    /**
     * Loads a plain request into mAdView2. On success, visibility stays as the caller set it. On
     * failure, the banner is hidden so no blank slot remains.
     */
    private void loadAdIfListEmpty() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView2.loadAd(adRequest);

        mAdView2.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                super.onAdFailedToLoad(error);
                mAdView2.setVisibility(View.GONE);
            }
        });
    }

}
