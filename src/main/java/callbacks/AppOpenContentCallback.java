/*
 * Keeps the app-open manager's shared state in step with the ad: isShowingAd is set when the ad
 * shows; on dismissal the held ad is dropped, the flag cleared and a fresh ad requested.
 */
package callbacks;

import com.bratero.lovephotoframes.AdmobAds.AppOpenManagerGGIA;
import com.google.android.gms.ads.FullScreenContentCallback;

public class AppOpenContentCallback extends FullScreenContentCallback {
    private final AppOpenManagerGGIA appOpenManager;

    public AppOpenContentCallback(AppOpenManagerGGIA appOpenManager) {
        this.appOpenManager = appOpenManager;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        AppOpenManagerGGIA.isShowingAd = true;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        appOpenManager.appOpenAd = null;
        AppOpenManagerGGIA.isShowingAd = false;
        appOpenManager.loadAd();
    }
}
