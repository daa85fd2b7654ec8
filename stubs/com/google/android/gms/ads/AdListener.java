// Stand-in for Google Mobile Ads (not served by any registry reachable here): never serves an ad.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
