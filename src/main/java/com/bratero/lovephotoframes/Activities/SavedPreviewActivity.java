/*
 * Shows a just-saved image with its file path and a row of share targets, and handles four actions
 * by view id. Edit goes back, Finish restarts the task at the dashboard, tapping the image opens a
 * full-screen preview, and the rating card opens the app_url link. onCreate starts a native ad and
 * reads the "catName" and "imagePath" extras before initViews binds the views. The share adapter
 * gets a content URI for the saved file from FileProvider, using the authority package name plus
 * ".provider1".
 */
package com.bratero.lovephotoframes.Activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bratero.lovephotoframes.Adapters.Adapter_Rv_shareOptions;
import com.bratero.lovephotoframes.AdmobAds.AdsManagerZ;
import com.bratero.lovephotoframes.MainActivity;
import com.bratero.lovephotoframes.R;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import java.io.File;

public class SavedPreviewActivity extends MainActivity implements View.OnClickListener {

    private String mSaveImagePath, catName;
    Activity activity = this;
    Context context = this;
    /**
     * These three arrays are parallel by index, and each index describes one share option. Index
     * 2, for example, pairs "Whatsapp" with whatsapp_icon and whatsapp_color, so all seven must
     * stay aligned. Index 1's background is a drawable resource, while the others are colors.
     */
    private final String[] titlesList = {"Other", "Instagram", "Whatsapp", "Facebook", "Messenger", "Twitter", "Mail"};
    private final int[] iconsList = {R.drawable.share_icon, R.drawable.instagram_icon, R.drawable.whatsapp_icon, R.drawable.fb_icon, R.drawable.messenger_icon, R.drawable.twitter_icon, R.drawable.gmail_icon};
    private final int[] bg_colors = {R.color.Dark_Slate_Grey, R.drawable.insta_bg, R.color.whatsapp_color, R.color.facebook_color, R.color.messenger_color, R.color.twitter_color, R.color.gmail_color};
    ImageView imageView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_preview);

        //initiate actual native ad

        AdsManagerZ adsManagerZ = new AdsManagerZ(this);
        TemplateView templateView = findViewById(R.id.ad_template_sm);
        // The native ad is set up before the extras are read and does not depend on them.
        initNativeAdSingle(adsManagerZ, templateView);

        catName = getIntent().getStringExtra("catName");
        // "imagePath" holds the saved file's path; it may be null when the extra is missing.
        mSaveImagePath = getIntent().getStringExtra("imagePath");

        initViews();


    }

    private void initViews() {
        RecyclerView rv_shareOptions = findViewById(R.id.rv_shareOptions);
        imageView = findViewById(R.id.imageView);
        MaterialCardView cv_ratings = findViewById(R.id.cv_ratingBtn);
        TextView tv_filePath = findViewById(R.id.tv_image_path);
        RelativeLayout rl_show_iv = findViewById(R.id.rl_show_iv);

        // The preview image and path label are filled only when a path arrived.
        if (mSaveImagePath != null) {
            System.out.println("iiiiiiiiiiiiiiiiiiiirt1-=" + mSaveImagePath);
            Glide.with(context).load(mSaveImagePath).into(imageView);
            tv_filePath.setText(mSaveImagePath);
        }


        MaterialButton btn_edit = findViewById(R.id.btn_edit);
        MaterialButton btn_finish = findViewById(R.id.btn_finish);


        // All four clickable views share this activity's onClick, which tells them apart by view
        // id.
        btn_edit.setOnClickListener(this);
        btn_finish.setOnClickListener(this);
        rl_show_iv.setOnClickListener(this);
        cv_ratings.setOnClickListener(this);

        //implement recyclerview
        rv_shareOptions.setAdapter(new Adapter_Rv_shareOptions(activity, titlesList, iconsList, bg_colors, FileProvider.getUriForFile(activity, getPackageName() + ".provider1", new File(mSaveImagePath))));

        //ratingbar
        RatingBar ratingBar = findViewById(R.id.ratingbar);
        // Preset to a full five-of-five display.
        ratingBar.setRating(5);
        ratingBar.setMax(5);
        ratingBar.setNumStars(5);


    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_edit:
                // Edit simply returns to the previous screen in the back stack.
                onBackPressed();
                break;
            case R.id.btn_finish:
                // NEW_TASK with CLEAR_TASK discards every activity in the task, leaving the
                // dashboard as the only one. Back therefore cannot return here, and finish() ends
                // this instance as well.
                startActivity(new Intent(activity, DashboardActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
                break;
            case R.id.rl_show_iv:

                // Full-screen black dialog, closed by its close button or by a tap outside.
                Dialog dialog = new Dialog(view.getContext());
                dialog.setContentView(R.layout.dialog_layout_image_preview);
                dialog.setCanceledOnTouchOutside(true);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.black);

                ImageView btnclose = dialog.findViewById(R.id.close_btn_sq_iv);
                ImageView iv_zoomable = dialog.findViewById(R.id.iv_zoomable);

                btnclose.setOnClickListener(v -> dialog.dismiss());

                // Glide loads asynchronously, so the bitmap may arrive after dialog.show() below
                // and fill the zoomable view then.
                Glide.with(context).asBitmap().load(mSaveImagePath).into(new CustomTarget<Bitmap>() {
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        iv_zoomable.setImageBitmap(bitmap);
                    }

                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });

                dialog.show();
                break;
            case R.id.cv_ratingBtn:
                // Opens the app_url string with ACTION_VIEW, so whichever app handles that URI
                // shows it.
                String url = getResources().getString(R.string.app_url);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);

                break;
        }
    }

}
