/*
 * Joins the ad listener and the native-ad-loaded callback into one type that native ad loaders can
 * take.
 */
package com.bratero.lovephotoframes.AdmobAds;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.nativead.NativeAd;

public abstract class AdUnifiedListeningZ extends AdListener implements NativeAd.OnNativeAdLoadedListener {
}
