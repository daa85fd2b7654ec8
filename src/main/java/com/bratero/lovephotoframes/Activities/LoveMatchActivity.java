/*
 * Takes two names and shows a match percentage in a dialog. The calculate button checks both
 * fields, then either gives a fixed 0% for a small set of names, reuses the previous percentage
 * when the same ordered pair is entered again, or draws a new random value and caches it. The
 * result dialog is posted to the handler with a one-second delay. onPause, onStop and onDestroy
 * remove animator listeners and handler callbacks; only onDestroy clears every pending message,
 * including a queued dialog.
 */
package com.bratero.lovephotoframes.Activities;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.bratero.lovephotoframes.AdmobAds.AppControllerZ;
import com.bratero.lovephotoframes.MainActivity;
import com.bratero.lovephotoframes.R;
import com.bratero.lovephotoframes.Utils.SharedPreferenceManager;
import com.google.android.gms.ads.AdView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import java.util.Random;

public class LoveMatchActivity extends MainActivity {

    Activity activity=this;
    Context context=this;

    EditText et1_name,et2_name;
    Button calculateBtn;

    String percentage="0%";
    int percentValue=0;

    /**
     * Single-element arrays that the click lambda can update; they remember only the most recent
     * pair. Entering A,B then C,D then A,B draws a fresh value the third time.
     */
    final int[] index = {0};
    final String[] lastKey = new String[1];
    final int[] lastPercent = new int[1];




    ObjectAnimator objectAnimator;


    private long millisecondTime, startTime, timeBuff, updateTime = 0L;

    private int seconds,minutes;
    private int milliseconds;


    Handler handler = new Handler();

    boolean isPlay=true;
    boolean isLapClicked=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_love_match);

        // Same ad rule as the other screens: a banner unless purchased, plus an interstitial when
        // "pr2" is a positive multiple of three.
        SharedPreferenceManager count2=new SharedPreferenceManager(context,"count2");
        int countInt2 = count2.getIntValue("pr2",0);

        FrameLayout adContainerView = findViewById(R.id.ad_view_container);
        AdView adView = AppControllerZ.createAndGetAdaptiveAd(LoveMatchActivity.this);
        if (AppControllerZ.isInAppPurchased) {
            adContainerView.removeView(adView);
        }
        else {
            adContainerView.addView(adView);
            if (countInt2 > 0 && countInt2 % 3 == 0) {
                AppControllerZ.showInterstitial(LoveMatchActivity.this);
            }
        }

        initViews();
    }

    private void initViews() {
        Toolbar toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> {
            onBackPressed();
        });

        et1_name=findViewById(R.id.et1_name);
        et2_name=findViewById(R.id.et2_name);

        calculateBtn=findViewById(R.id.calculateBtn);

        calculateBtn.setOnClickListener(v -> {
            // The cache key is second + first, led by the second's length so that no other pair
            // gives the same key.
            String firstName=et1_name.getText().toString().trim();
            String secondName=et2_name.getText().toString().trim();
            // Order matters, so entering the names swapped gives a different key and a new random
            // value.
            String key = secondName.length() + ":" + secondName + firstName;

            if (TextUtils.isEmpty(firstName)){
                et1_name.setError("Empty");
            }
            else if (TextUtils.isEmpty(secondName)){
                et2_name.setError("Empty");
            }
            else {

                // When both names come from the same fixed set of three (exact, case-sensitive
                // match), the result is 0% with a toast. The click returns before the cache is
                // updated and no dialog is shown.
                if ((secondName.equals("Behzod") || secondName.equals("Maftuna") || secondName.equals("Oysha")) && (firstName.equals("Behzod") || firstName.equals("Maftuna") || firstName.equals("Oysha"))) {
                    percentage = "0 % ";
                     percentValue=0;
                    Toast.makeText(getApplicationContext(), "0 % as You are coward", Toast.LENGTH_LONG).show();
                    return;
                }
                else if(key.equals(lastKey[0])){
                        percentage = lastPercent[0] + "%";
                        percentValue=lastPercent[0];
                } else {
                Log.d("Calc","onClick: "+secondName+firstName);
                Random rand = new Random();
                // nextInt(100) yields 0 to 99, so 100% is never drawn.
                int ran = rand.nextInt(100);
                percentage = ran + "%";
                    percentValue = ran;
                    lastPercent[0] = ran;
                    lastKey[0] = key;
                    Log.d("Calc", "names1  " + secondName + firstName + " percent1  " + lastPercent[0]);
                }

                // The result dialog opens one second later with the values of this click; leaving
                // the screen first cancels it in onDestroy.
                String shownPercentage = percentage;
                int shownValue = percentValue;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showResultDialog(shownPercentage,secondName,firstName,shownValue);
                    }
                },1000);
            }
        });

    }

    /**
     * Opens a full-screen dialog with a transparent background. The indicator's progress is set
     * straight from percentValue, for example 73 for "73%". The callers pass the second name as
     * name1, so tvName1 shows the second field's text.
     */
    private void showResultDialog(String percentage,String name1,String name2, int percentValue) {
        Dialog dialog=new Dialog(context);
        dialog.setContentView(R.layout.layout_dialog_calculate_results);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        CircularProgressIndicator progressView=dialog.findViewById(R.id.progressView);
        TextView tvPercentage=dialog.findViewById(R.id.tvPercentage);
        TextView tvName1=dialog.findViewById(R.id.tvName1);
        TextView tvName2=dialog.findViewById(R.id.tvName2);

        Button calculateAgainBtn=dialog.findViewById(R.id.calculateAgainBtn);
        ImageView closeBtn=dialog.findViewById(R.id.closeBtn);

        // set views
        tvName1.setText(name1);
        tvName2.setText(name2);
        progressView.setProgress(percentValue);
        tvPercentage.setText(percentage);

        closeBtn.setOnClickListener(v -> {
            dialog.dismiss();
        });

        // Clears both fields but not the cache, so entering the same pair again returns the same
        // percentage.
        calculateAgainBtn.setOnClickListener(v -> {
            dialog.dismiss();
            et1_name.setText("");
            et2_name.setText("");
        });

        dialog.show();
    }

    private void setProgressMax(CircularProgressIndicator progressView,int percentage) {

        progressView.setMax(6000);

        objectAnimator = ObjectAnimator.ofInt(progressView, "progress", progressView.getProgress(), 5000);

        objectAnimator.setDuration(60000);
        objectAnimator.setInterpolator(new DecelerateInterpolator());
        objectAnimator.setRepeatMode(ObjectAnimator.RESTART);

        objectAnimator.setRepeatCount(minutes*2);

        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animator.start(); // Infinite loop

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    private final Runnable runnable = new Runnable() {

        public void run() {

            millisecondTime = SystemClock.uptimeMillis() - startTime;
            updateTime = timeBuff + millisecondTime;
            seconds = (int) (updateTime / 1000);
            minutes = seconds / 60;
            seconds = seconds % 60;
            milliseconds = (int) (updateTime % 1000);

            Log.d("HAN", "RUNNNING");
            handler.postDelayed(this, 0);
        }
    };

    /**
     * removeCallbacksAndMessages(null) drops every pending post, which cancels a result dialog
     * still waiting out its one-second delay.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (objectAnimator!=null)
        objectAnimator.removeAllListeners();
        if (handler!=null)
        handler.removeCallbacksAndMessages(null);
        isPlay=true;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (objectAnimator!=null)
        objectAnimator.removeAllListeners();
        if (handler!=null)
        handler.removeCallbacks(runnable);
        isPlay=true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the listeners is what breaks the restart loop in onAnimationEnd. The stopwatch
        // tick is removed from the handler too.
        if (objectAnimator!=null)
        objectAnimator.removeAllListeners();
        if (handler!=null)
        handler.removeCallbacks(runnable);
        isPlay=true;
    }
}
