// Stand-in for Google Mobile Ads (not served by any registry reachable here): never serves an ad.
package com.google.android.gms.ads;

import android.graphics.drawable.Drawable;

public interface MediaContent {

    float getAspectRatio();

    float getDuration();

    float getCurrentTime();

    Drawable getMainImage();

    VideoController getVideoController();
}
