/*
 * Builds an exit dialog with an optional banner ad and later shows it with its three buttons
 * wired. Both methods share the static exitDialog, and showExitDialog uses the dialog that
 * exitDialogInit created. exitDialogInit therefore has to run first, and running it again replaces
 * the dialog.
 */
package com.bratero.lovephotoframes.AdmobAds;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bratero.lovephotoframes.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class AdsUtilZ {
    static Dialog exitDialog;

    public static void exitDialogInit(Activity activity) {
        exitDialog = new Dialog(activity);
        exitDialog.setContentView(R.layout.layout_exit_dialog);

        AdView adView = exitDialog.findViewById(R.id.exit_dialog_adView);
        TextView sponTextView = exitDialog.findViewById(R.id.exit_dialog_sponTextView);
        // After the in-app purchase, the banner and its sponsored label are hidden and no ad
        // request is made.
        if (AppControllerZ.isInAppPurchased) {
            adView.setVisibility(View.GONE);
            sponTextView.setVisibility(View.GONE);
        } else {
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    // A failed load hides both the banner and its label, so the dialog shows no
                    // empty ad space.
                    adView.setVisibility(View.GONE);
                    sponTextView.setVisibility(View.GONE);
                }
            });
            adView.loadAd(new AdRequest.Builder().build());
        }
    }

    public static void showExitDialog(Activity activity) {
        // The listeners are set again on each show, so they act on the activity passed to the
        // latest call.
        exitDialog.findViewById(R.id.exit_dialog_exitTextView).setOnClickListener(v -> {
            exitDialog.dismiss();
            // finishAffinity closes this activity and the ones below it in the same task, which
            // exits the app's screens.
            activity.finishAffinity();
        });
        exitDialog.findViewById(R.id.exit_dialog_noTextView).setOnClickListener(v -> exitDialog.dismiss());
        // Opens the app_url string with ACTION_VIEW. The dialog stays open behind the opened page.
        exitDialog.findViewById(R.id.exit_dialog_rateTextView).setOnClickListener(v ->
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.app_url)))));
        exitDialog.show();
    }
}
