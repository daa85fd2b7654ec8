/*
 * Counts the time since a chosen start date and lets the user name and picture both partners.
 * Everything is kept in the "loveCounter" preferences (year, month, day, two names and two image
 * URI strings), and initViews restores it. getDaysDifference turns the gap between the
 * creation-time calendar and startCalendar into year, month, week and day counts plus a heart-wave
 * progress. Picking a date stores it and recomputes. Picking an image goes through
 * showImagePickerOptions, and the result comes back in onActivityResult, where clicked says which
 * side receives it. While days is positive, a main-thread Handler shows the current clock time
 * once a second.
 */
package com.bratero.lovephotoframes.Activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bratero.lovephotoframes.AdmobAds.AppControllerZ;
import com.bratero.lovephotoframes.CustomUis.HeartWaveView;
import com.bratero.lovephotoframes.MainActivity;
import com.bratero.lovephotoframes.R;
import com.bratero.lovephotoframes.Utils.SharedPreferenceManager;
import com.google.android.gms.ads.AdView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

public class LoveCounterActivity extends MainActivity implements View.OnClickListener {

    Activity activity = this;
    Context context = this;
    /**
     * Taken once when the activity is built and never refreshed, so every difference is measured
     * against creation time, not the moment of the click.
     */
    Calendar calendar = Calendar.getInstance();
    /**
     * Also starts at construction time, so with no saved date the gap to calendar is near zero and
     * every count shows 0.
     */
    Calendar startCalendar = Calendar.getInstance();
    TextView tv1_years, tv2_months, tv3_weeks, tv4_days, tv5_hours, tv6_mins, tv7_secs;
    CircleImageView iv_left_male, iv_right_female;
    LinearLayout ll_love_time_view;
    HeartWaveView waveHeart;
    ImageView heartPulse;
    Button maleBtn, femaleBtn;

    /**
     * The date picker always opens on the creation date, because these three values are never
     * updated.
     */
    int mYear = calendar.get(Calendar.YEAR);
    int mMonth = calendar.get(Calendar.MONTH);
    int mDay = calendar.get(Calendar.DAY_OF_MONTH);
    /**
     * Marks which image view opened the picker: 2 for the left view, 4 for the right view, 0
     * before any click.
     */
    int clicked=0;

    SharedPreferenceManager spm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_love_counter);

        spm = new SharedPreferenceManager(context, "loveCounter");

        SharedPreferenceManager count2 = new SharedPreferenceManager(context, "count2");
        // The banner is added before the interstitial check; the multiple-of-three rule matches
        // the other screens.
        int countInt2 = count2.getIntValue("pr2", 0);

        FrameLayout adContainerView = findViewById(R.id.ad_view_container);
        AdView adView = AppControllerZ.createAndGetAdaptiveAd(LoveCounterActivity.this);

        if (AppControllerZ.isInAppPurchased) {
            adContainerView.removeView(adView);
        }
        else {
            adContainerView.addView(adView);
            if (countInt2 > 0 && countInt2 % 3 == 0) {
                AppControllerZ.showInterstitial(LoveCounterActivity.this);
            }
        }

        initViews();
    }

    private void initViews() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> {
            onBackPressed();
        });

        heartPulse = findViewById(R.id.heartPulse);
        iv_left_male = findViewById(R.id.iv_left_male);
        iv_right_female = findViewById(R.id.iv_right_female);

        ll_love_time_view = findViewById(R.id.ll_love_time_view);
        waveHeart = findViewById(R.id.waveHeart);

        maleBtn = findViewById(R.id.maleBtn);
        femaleBtn = findViewById(R.id.femaleBtn);

        tv1_years = findViewById(R.id.tv1_years);
        tv2_months = findViewById(R.id.tv2_months);
        tv3_weeks = findViewById(R.id.tv3_weeks);
        tv4_days = findViewById(R.id.tv4_days);

        tv5_hours = findViewById(R.id.tv5_hours);
        tv6_mins = findViewById(R.id.tv6_mins);
        tv7_secs = findViewById(R.id.tv7_secs);

        iv_left_male.setOnClickListener(this);
        iv_right_female.setOnClickListener(this);

        maleBtn.setOnClickListener(this);
        femaleBtn.setOnClickListener(this);
        waveHeart.setOnClickListener(this);
        heartPulse.setOnClickListener(this);
        ll_love_time_view.setOnClickListener(this);

        // A stored 0 stands for "nothing saved", because the keys default to 0 when absent.
        int year=spm.getIntValue("year",0);
        int month=spm.getIntValue("month",0);
        int day=spm.getIntValue("day",0);
        String nameBoy=spm.getValue("nameBoy","Name");
        String nameGirl=spm.getValue("nameGirl","Name");
        maleBtn.setText(nameBoy);
        femaleBtn.setText(nameGirl);

        // A saved date is applied only when the year and day are non-zero. Calendar months are
        // 0-based, so month 0 (January) is a valid saved value.
        if (year!=0 && day!=0){
            // set only replaces the date fields, so the time of day stays at construction time,
            // the same as calendar's; the gap is therefore close to a whole number of days.
            startCalendar.set(year,month,day);
        }

        getDaysDifference(calendar,startCalendar);

        // The string "null" is the default, so an empty value and a missing value both skip Glide
        // and leave the layout's own image.
        String femaleImgPath=spm.getValue("female_img_str","null");
        String maleImgPath=spm.getValue("male_img_str","null");

        if (!femaleImgPath.isEmpty() && !femaleImgPath.equals("null")){
            Glide.with(context).load(femaleImgPath).into(iv_right_female);
        }
        if (!maleImgPath.isEmpty() && !maleImgPath.equals("null")){
            Glide.with(context).load(maleImgPath).into(iv_left_male);
        }

    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.iv_left_male:
                clicked=2;
                // The picker's result arrives in onActivityResult with REQUEST_IMAGE.
                showImagePickerOptions(activity);
                break;

            case R.id.iv_right_female:
                clicked=4;
                showImagePickerOptions(activity);
                break;

            case R.id.maleBtn:
                changeNameDialog(maleBtn,1);
                break;

            case R.id.femaleBtn:
                changeNameDialog(femaleBtn,2);
                break;

            case R.id.heartPulse:
            case R.id.waveHeart:
            case R.id.ll_love_time_view:
                // All three views open the same picker, and myDateListener handles the chosen
                // date.
                DatePickerDialog dialog = new DatePickerDialog(activity, myDateListener, mYear, mMonth, mDay);
                dialog.show();
                break;
        }
    }

    /**
     * Bound to the main looper, so mRunnable can update the TextViews directly.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            showTime(System.currentTimeMillis());
            // Reposts itself every second; it is stopped in getDaysDifference when days is not
            // positive, and in onDestroy.
            mHandler.postDelayed(mRunnable, 1000);
        }
    };

    /**
     * Shows the wall-clock hour, minute and second of the given instant, not the elapsed time;
     * 14:05:09 shows 14, 5 and 9, without zero padding.
     */
    private void showTime(long milliTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(milliTime));
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);
        int seconds = calendar.get(Calendar.SECOND);

        tv5_hours.setText(hour + "");
        tv6_mins.setText(minutes + "");
        tv7_secs.setText(seconds + "");
    }

    /**
     * "endDate" is the now calendar and "startDate" is the chosen date. The result is now minus
     * chosen, which is negative for a future date.
     */
    private void getDaysDifference(Calendar endDate, Calendar startDate) {

        try {
            long start = startDate.getTimeInMillis();
            long end = endDate.getTimeInMillis();

            long milliseconds = end - start;
            // Each unit is a separate integer division of the whole gap, not a remainder. For
            // example, 400 days gives years 1, months 13 (30-day months), weeks 57 and days 400.
            long seconds = milliseconds / 1000;
            long minutes = milliseconds / (60 * 1000);
            long hours = milliseconds / (60 * 60 * 1000);
            // Java division truncates toward zero, so a gap of -10 days gives days -10, weeks -1
            // and months 0.
            long days = milliseconds / (24 * 60 * 60 * 1000);
            long months = milliseconds / (24L * 60 * 60 * 1000 * 30);
            long weeks = milliseconds / (24 * 60 * 60 * 1000 * 7);
            long years = milliseconds / (24L * 60 * 60 * 1000 * 365);

            System.out.println("In milliseconds: " + milliseconds + " milliseconds.");
            System.out.println("In seconds: " + seconds + " seconds.");
            System.out.println("In minutes: " + minutes + " minutes.");
            System.out.println("In hours: " + hours + " hours.");
            System.out.println("In days: " + days + " days.");
            System.out.println("In months: " + months + " months.");
            System.out.println("In weeks: " + weeks + " weeks.");
            System.out.println("In Years: " + years + " Years.");

            int love=0;

            tv1_years.setText(years + "");
            tv2_months.setText(months + "");
            tv3_weeks.setText(weeks + "");
            tv4_days.setText(days + "");

            // The ticking clock starts only when the start date is at least one full day back;
            // otherwise the clock fields are zeroed.
            if (days>0){
                mHandler.postDelayed(mRunnable, 0);
            }
            else {
                mHandler.removeCallbacks(mRunnable);
                tv5_hours.setText("0");
                tv6_mins.setText("0");
                tv7_secs.setText("0");
            }

            // The wave's max is the end of the current 365-day year, for example 500 days gives a
            // max of 730.
            if (days<365){//year1
                waveHeart.setMax(365);
                love=waveHeart.getMax();
            }
            else if (days>=365 && days<730){//year 2
                waveHeart.setMax(730);
                love=waveHeart.getMax();
            }
            else if (days>=730 && days<1095){//year 3
                waveHeart.setMax(1095);
                love=waveHeart.getMax();
            }
            else if (days>=1095 && days<1460){//year 4
                waveHeart.setMax(1460);
                love=waveHeart.getMax();
            }
            else if (days>=1460 && days<1825){//year 5
                waveHeart.setMax(1825);
                love=waveHeart.getMax();
            }
            else {
                // Past five years the max rounds up to the next multiple of 365. For 2000 days,
                // 2000/365 = 5, plus 1 gives 6, so the max is 2190; the earlier branches give the
                // same values as this formula. A future date has negative days and falls into the
                // first branch.
                waveHeart.setMax(((int)days/365+1)*365);
                love=waveHeart.getMax();
            }

            System.out.println("bbbbbbbbbb"+"love--"+"="+love);
            // Progress is the day count cast to int, drawn against the max chosen above.
            waveHeart.setProgress((int)days);
            waveHeart.startAnimation();
            waveHeart.invalidate();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * nameKey 1 stores under "nameBoy"; any other value stores under "nameGirl". The given button
     * then shows the saved name.
     */
    private void changeNameDialog(Button btn, int nameKey) {
        Dialog dialog=new Dialog(LoveCounterActivity.this);
        dialog.setContentView(R.layout.layout_dialog_update_name);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvTitle=dialog.findViewById(R.id.tvTitle);
        EditText et_name=dialog.findViewById(R.id.et_name);
        Button cancelBtn=dialog.findViewById(R.id.cancelBtn);
        Button saveBtn=dialog.findViewById(R.id.saveBtn);

        if(nameKey==1){
            tvTitle.setText("Enter Your Name");
        }
        else {
            tvTitle.setText("Enter Your Partner Name");
        }

        cancelBtn.setOnClickListener(v -> {
            dialog.dismiss();
        });

        saveBtn.setOnClickListener(v -> {
            String name=et_name.getText().toString().trim();
            // The name is trimmed first, so an all-space entry counts as empty and the dialog
            // stays open with an error.
            if (TextUtils.isEmpty(name)){
                et_name.setError("Empty");
            }
            else {
                // save name
                if (nameKey==1){
                    spm.setValue("nameBoy",name);
                }
                else {
                    spm.setValue("nameGirl",name);
                }
                btn.setText(name);
                showToast("Name Saved");
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Persists the picked date so initViews restores it on the next launch, then recomputes
     * against the creation-time calendar.
     */
    private final DatePickerDialog.OnDateSetListener myDateListener = (view, year, month, dayOfMonth) -> {
        startCalendar.set(year, month, dayOfMonth);

        spm.setIntValue("year",year);
        spm.setIntValue("month",month);
        spm.setIntValue("day",dayOfMonth);

        getDaysDifference(calendar, startCalendar);

    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the once-a-second tick so no view updates are queued after the activity is gone.
        mHandler.removeCallbacks(mRunnable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for REQUEST_IMAGE is handled; the URI comes from the "path" extra.
        if (requestCode == ViewQuotesActivity.REQUEST_IMAGE && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getParcelableExtra("path");
            try {
                // The bitmap is decoded now for immediate display, while the URI string is what
                // gets stored and later reloaded by Glide in initViews. On an IOException nothing
                // is stored and a toast is shown. A clicked value other than 2 or 4 decodes the
                // image but applies it nowhere.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                switch (clicked){
                    case 2:
                        spm.setValue("male_img_str", uri.toString());
                        iv_left_male.setImageBitmap(bitmap);
                        break;
                    case 4:
                        spm.setValue("female_img_str", uri.toString());
                        iv_right_female.setImageBitmap(bitmap);
                        break;
                }
            } catch (IOException e) {
                e.printStackTrace();
                showToast("Image could not be loaded");
            }
        }
    }

}
