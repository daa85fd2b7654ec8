/*
 * Shows the frames of one category in a scrolling list. The category title comes from the
 * launching Intent's "catTitle" extra; it labels the toolbar and is passed to getFramesData and to
 * Adapter_ViewFrameCategory, which binds the returned list to the RecyclerView. Before building
 * the views, onCreate places an adaptive banner unless the purchase flag is set, and may also show
 * an interstitial.
 */
package com.bratero.lovephotoframes.Activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.bratero.lovephotoframes.Adapters.Adapter_ViewFrameCategory;
import com.bratero.lovephotoframes.AdmobAds.AppControllerZ;
import com.bratero.lovephotoframes.MainActivity;
import com.bratero.lovephotoframes.Models.FramesModel;
import com.bratero.lovephotoframes.R;
import com.bratero.lovephotoframes.Utils.SharedPreferenceManager;
import com.google.android.gms.ads.AdView;

import java.util.List;

public class FramesCategoryActivity extends MainActivity implements View.OnClickListener{

    Activity activity=this;
    Context context=this;
    RecyclerView recyclerView;
    String catTitle;
    List<FramesModel> framesList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frames_category);

        catTitle=getIntent().getStringExtra("catTitle");

        // The stored "pr2" count is only read here. A positive multiple of three (3, 6, 9)
        // triggers the interstitial, while 0 or 4 does not.
        SharedPreferenceManager count2=new SharedPreferenceManager(context,"count2");
        int countInt2 = count2.getIntValue("pr2",0);

        FrameLayout adContainerView = findViewById(R.id.ad_view_container);
        AdView adView = AppControllerZ.createAndGetAdaptiveAd(FramesCategoryActivity.this);

        if (AppControllerZ.isInAppPurchased) {
            adContainerView.removeView(adView);
        }
        else {
            if (countInt2 > 0 && countInt2 % 3 == 0) {
                AppControllerZ.showInterstitial(FramesCategoryActivity.this);
            }
            adContainerView.addView(adView);
        }

        initViews();
    }

    private void initViews() {
        Toolbar toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // When the extra is absent, the toolbar keeps its default title and catTitle goes on as
        // null to getFramesData and the adapter.
        if (catTitle!=null){
            toolbar.setTitle(catTitle);
        }
        toolbar.setNavigationOnClickListener(view -> {
            onBackPressed();
        });

        recyclerView=findViewById(R.id.recyclerView);
        framesList = getFramesData(context,catTitle);
        Adapter_ViewFrameCategory adapterViewFrameCategory=new Adapter_ViewFrameCategory(activity,framesList,catTitle);
        recyclerView.setAdapter(adapterViewFrameCategory);
    }

    @Override
    public void onClick(View view) {
        int id=view.getId();

    }

}
