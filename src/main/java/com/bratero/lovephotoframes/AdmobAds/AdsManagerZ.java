/*
 * Keeps a Context and passes native ad requests for it, with their count, unit resource and
 * listener, to AppControllerZ.loadNativeAds.
 */
package com.bratero.lovephotoframes.AdmobAds;

import android.content.Context;

import androidx.annotation.StringRes;

public class AdsManagerZ {
    Context context;

    public AdsManagerZ(Context context) {
        this.context = context;
    }

    public void createUnifiedAds(int count, @StringRes int adUnitRes, AdUnifiedListeningZ listener) {
        AppControllerZ.loadNativeAds(context, count, adUnitRes, listener);
    }
}
