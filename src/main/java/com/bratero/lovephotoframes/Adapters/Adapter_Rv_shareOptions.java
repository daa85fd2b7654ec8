/*
 * Lists share targets in a RecyclerView and, when a row is tapped, sends the saved image at
 * mSaveImageUri with an ACTION_SEND intent through a system chooser. Each row is built from the
 * same index in three parallel arrays: title, icon and background. The tapped position picks the
 * action. Row 0 shares to any app. Rows 1–5 first check, through PackageManager, that a fixed
 * package is installed and, if it is, limit the intent to that package. Row 6 sends an email-style
 * intent. When a package is missing, a short toast appears instead of a chooser.
 */
package com.bratero.lovephotoframes.Adapters;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bratero.lovephotoframes.AdmobAds.AppControllerZ;
import com.bratero.lovephotoframes.R;

import java.util.List;

public class Adapter_Rv_shareOptions extends RecyclerView.Adapter<Adapter_Rv_shareOptions.ViewHolder> {

    private final Activity context;
    /**
     * titlesList, iconsList and bg_colors are read by the same index, and getItemCount uses only
     * titlesList's length, so the other two arrays must be at least that long or binding throws
     * ArrayIndexOutOfBoundsException.
     */
    private final String[] titlesList;
    private final int[] iconsList;
    private final int[] bg_colors;
    /**
     * Every share action attaches this image as EXTRA_STREAM.
     */
    private final Uri mSaveImageUri ;

    public Adapter_Rv_shareOptions(Activity context, String[] titlesList, int[] iconsList, int[] bg_colors, Uri mSaveImageUri) {
        this.context = context;
        this.titlesList = titlesList;
        this.iconsList = iconsList;
        this.bg_colors = bg_colors;
        this.mSaveImageUri = mSaveImageUri;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_title ;
        ImageView iv_icon;
        View bg_view;


        public ViewHolder(View itemView) {
            super(itemView);

            tv_title = itemView.findViewById(R.id.tv_title);
            bg_view = itemView.findViewById(R.id.bg_view);
            iv_icon = itemView.findViewById(R.id.iv_icon);


        }
    }

    @NonNull
    @Override
    public Adapter_Rv_shareOptions.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_row_share_options, parent, false);
        return new Adapter_Rv_shareOptions.ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull final Adapter_Rv_shareOptions.ViewHolder holder, int position) {
        final String title = titlesList[position];
        final int iconRes = iconsList[position];
        final int bgColor = bg_colors[position];

        holder.tv_title.setText(title);
        holder.iv_icon.setImageResource(iconRes);
        // bg_colors holds resource ids rather than color ints, since each entry goes to
        // setBackgroundResource.
        holder.bg_view.setBackgroundResource(bgColor);

        // The position is read at click time with getAdapterPosition instead of the captured
        // position, so it stays right if rows shift; NO_POSITION (-1) falls to default and does
        // nothing.
        holder.itemView.setOnClickListener(view -> {
            // The cases follow a fixed row order, so the arrays given to the constructor must list
            // their entries in this same order or a row will launch the wrong target.
            switch (holder.getAdapterPosition()){
                case 0:
                    shareIntent(null);
                    break;

                case 1:
                    // The install check runs before the intent is built, so a missing app gives a
                    // toast and no chooser.
                    if(isAppInstalled("com.instagram.android")){
                        shareIntent("com.instagram.android");
                    } else {
                        showToast("Failed! Instagram app not installed");
                    }
                    break;

                case 2:
                    if(isAppInstalled("com.whatsapp")){
                        shareIntent("com.whatsapp");
                    }else{
                        showToast("Failed! Whatsapp app not installed");
                    }
                    break;

                case 3:
                    if(isAppInstalled("com.facebook.android")){
                        shareIntent("com.facebook.android");
                    }else{
                        showToast("Failed! Facebook app not installed");
                    }
                    break;

                case 4:
                    if(isAppInstalled("com.facebook.orca")){
                        shareIntent("com.facebook.orca");
                    }else{
                        showToast("Failed! Messenger app not installed");
                    }
                    break;

                case 5:
                    if(isAppInstalled("com.twitter.android")){
                        shareIntent("com.twitter.android");
                    }else{
                        showToast("Failed! Twitter app not installed");
                    }
                    break;

                case 6:
                    if(isAppInstalled("com.google.android.gm")){
                        // This intent sets no package, so the chooser offers every app that
                        // accepts an image/jpeg send, and it carries a fixed subject and body
                        // instead of the app link.
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        shareIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Invitation for TextOnPhoto App");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, "Hey i have installed this app for adding styled text on photos. " +
                                "It contains alot of other editing features too. You must try this app");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, mSaveImageUri);
                        context.startActivity(Intent.createChooser(shareIntent, "Sharing Options"));
                    }else{
                        showToast("Failed! Gmail app not installed");
                    }
                    break;

                default:
                    // do nothing
            }
        });
    }

    /** Checks the Package name of installed App and returns the status */
    private boolean isInstagramInstalled( String packageName) {
        // Loads every installed package and stops at the first exact packageName match, so its
        // cost grows with the number of installed apps.
        PackageManager pm = context.getApplicationContext().getPackageManager();
        boolean appInstalled;
        List<PackageInfo> pi = pm.getInstalledPackages(0);
        appInstalled = false;

        for (PackageInfo pinfo : pi) {
            if (pinfo.packageName.equals(packageName)) {
                appInstalled = true;
                break;
            }
        }
        return  appInstalled ;
    }

    /** Checks the Package name of installed App and returns the status */
    private boolean isAppInstalled(String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean appInstalled = false;
        try {
            // getPackageInfo throws NameNotFoundException when no package with that name is found,
            // and that catch is the only path that returns false.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            appInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            appInstalled = false;
        }
        return appInstalled;
    }

    /** ByDefault App share Options function*/
    private void shareIntent(String packageName) {

        // The app link is read from resources on each call, so a change to that string needs no
        // change here.
        String appUrl = context.getResources().getString(R.string.app_url);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // With null, resolution is left open to any handler; otherwise only the named app can
        // receive the intent, still wrapped in a chooser.
        if(packageName != null){
            shareIntent.setPackage(packageName);
        }

        // The link text is added only while the static flag AppControllerZ.isInAppPurchased is
        // false.
        if(!AppControllerZ.isInAppPurchased){
            shareIntent.putExtra(Intent.EXTRA_TEXT, appUrl);
        }

        shareIntent.setType("image/png");
        shareIntent.putExtra(Intent.EXTRA_STREAM, mSaveImageUri);
        context.startActivity(Intent.createChooser(shareIntent, "Share to"));

    }

    public void showToast(String msg){
        final Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        // new Handler() binds to the calling thread's looper, which here is the main thread
        // because calls come from the click listener. Cancelling after 1500 ms ends the toast
        // before LENGTH_SHORT would.
        new Handler().postDelayed(() -> {
            if(toast!=null)
                toast.cancel();
        }, 1500);
        if(toast!=null)
        toast.show();
    }

    @Override
    public int getItemCount() {
        return titlesList.length;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so RecyclerView never reuses a
        // holder for a different position.
        return position;
    }
}
