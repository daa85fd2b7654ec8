// Stand-in for Google Mobile Ads (not served by any registry reachable here): never serves an ad.
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.MediaContent;

public abstract class NativeAd {

    public abstract MediaContent getMediaContent();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
