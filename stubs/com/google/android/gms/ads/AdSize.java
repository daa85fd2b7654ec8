// Stand-in for Google Mobile Ads (not served by any registry reachable here): never serves an ad.
package com.google.android.gms.ads;

public class AdSize {

    public AdSize(int width, int height) {
    }
}
