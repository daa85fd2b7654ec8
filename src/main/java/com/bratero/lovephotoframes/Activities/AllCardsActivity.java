/*
 * Lists every card from the "AllCards" data set in a RecyclerView and, when launched with a
 * non-empty "cardPath" extra, loads that image with Glide and opens it in a full-screen share
 * dialog. Ad handling runs first in onCreate: the banner is attached for non-buyers, and an
 * interstitial appears when the "pr2" tap counter that DashboardActivity writes is a positive
 * multiple of three. Sharing writes the bitmap to the MediaStore so the chooser receives a content
 * Uri.
 */
package com.bratero.lovephotoframes.Activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bratero.lovephotoframes.Adapters.Adapter_AllCards;
import com.bratero.lovephotoframes.AdmobAds.AppControllerZ;
import com.bratero.lovephotoframes.MainActivity;
import com.bratero.lovephotoframes.Models.CategoriesModel;
import com.bratero.lovephotoframes.R;
import com.bratero.lovephotoframes.Utils.SharedPreferenceManager;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class AllCardsActivity extends MainActivity{

    /**
     * Kept as fields so the Glide callback and the dialog lambdas can reach the activity without
     * qualifying this.
     */
    Activity activity = this;
    Context context = this;
    RecyclerView recyclerView;

    List<CategoriesModel> cardsModelList;
    /**
     * Image location from the launching Intent; null when started without it, as
     * DashboardActivity's View All button does.
     */
    String cardPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_cards);
        cardPath = getIntent().getStringExtra("cardPath");

        // Only read here; DashboardActivity's shortcut buttons increment the value stored in file
        // "count2" under key "pr2". The default of 0 means a first launch never triggers the
        // interstitial.
        int countClick = new SharedPreferenceManager(this, "count2").getIntValue("pr2", 0);
        FrameLayout adContainerView = findViewById(R.id.ad_view_container);
        AdView mAdView = AppControllerZ.createAndGetAdaptiveAd(this);
        if (!AppControllerZ.isInAppPurchased) {
            // Fires on counts 3, 6, 9 and so on; counts 1, 2 or 4 only get the banner, and 0 is
            // excluded separately because 0 % 3 is also 0.
            if (countClick > 0 && countClick % 3 == 0)
                AppControllerZ.showInterstitial(this);
            adContainerView.addView(mAdView);
        } else
            adContainerView.removeView(mAdView);


        // An empty string is skipped as well as null, so no Glide request or dialog happens unless
        // a path was passed.
        if (cardPath != null && !cardPath.isEmpty()) {
            Glide.with(context).asBitmap()
                .load(cardPath)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        showDialog(activity, cardPath, resource);
                    }
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) { }
                });
        }
        initViews();
    }

    private void initViews() {
        // appbar
        Toolbar toolbar =  findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        recyclerView = findViewById(R.id.recyclerView);
        // Loaded once and passed straight to the adapter; the list is not re-read while the
        // activity lives.
        cardsModelList = getAllDashboardData(activity,"AllCards");
        //recyclerView
        Adapter_AllCards adapter = new Adapter_AllCards(activity, cardsModelList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Builds a new Dialog on each call; the given bitmap is both displayed and later written out
     * for sharing, so it must stay valid while the dialog is open.
     */
    public void showDialog(Activity activity, final String linkStr, final Bitmap bitmap) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.layout_dialog_show_frame);
        dialog.setCancelable(true);
        // Forcing MATCH_PARENT on the window and a transparent background lets the layout's own
        // views fill the screen without the default dialog frame.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView imageView = dialog.findViewById(R.id.imageView);
        FloatingActionButton fabClose = dialog.findViewById(R.id.fabClose);
        ExtendedFloatingActionButton fabEdit = dialog.findViewById(R.id.fabEdit);
        // The layout's edit button is reused for sharing by swapping its icon and label.
        fabEdit.setIcon(activity.getResources().getDrawable(R.drawable.share_icon_wh));
        fabEdit.setText("Share");

        imageView.setImageBitmap(bitmap);
        fabClose.setOnClickListener(view -> dialog.dismiss());
        // Dismisses first, so the dialog is gone even when storing the image fails below.
        fabEdit.setOnClickListener(view -> {
            dialog.dismiss();
            String message = activity.getResources().getString(R.string.app_url);
            Intent share = new Intent(Intent.ACTION_SEND);
            // Buyers share only the image; everyone else also sends the app link as text.
            if (!AppControllerZ.isInAppPurchased)
                share.putExtra(Intent.EXTRA_TEXT, message);
            share.setType("image/jpeg");/*this is the type of file*/
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            // The image is written into the MediaStore to get a content Uri that other apps can
            // read; each share adds another gallery entry. A null path means the store refused it.
            String path = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "Title", null);
            if (path == null) {
                showToast("Image could not be shared");
                return;
            }
            share.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));/*this is the image to be shared*/
            activity.startActivity(Intent.createChooser(share, "Select"));
        });
        dialog.show();
    }
}
