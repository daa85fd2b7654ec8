/*
 * After an interstitial is dismissed, clears the shared static ad and asks the controller to load
 * the next one.
 */
package callbacks;

import com.bratero.lovephotoframes.AdmobAds.AppControllerZ;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialContentCallback extends FullScreenContentCallback {
    private final AppControllerZ appController;

    public InterstitialContentCallback(AppControllerZ appController) {
        this.appController = appController;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        AppControllerZ.interstitialAd = null;
        appController.loadInterstitialAd();
    }
}
