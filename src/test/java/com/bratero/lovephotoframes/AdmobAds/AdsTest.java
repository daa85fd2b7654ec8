/*
 * Tests for ad behaviour when no ads are served: the banner, the stored purchase, the app-open ad
 * and the exit dialog's ad slot. loveMatchAdContainer opens the love-match screen, checks that
 * nothing else was started, and returns its banner container. The purchase test writes the stored
 * flag, reruns the application's onCreate and expects an empty container. The exit-dialog test
 * measures its buttons at a fixed phone size with native text rendering, then clicks each one.
 */
package com.bratero.lovephotoframes.AdmobAds;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.bratero.lovephotoframes.Activities.DashboardActivity;
import com.bratero.lovephotoframes.Activities.LoveMatchActivity;
import com.bratero.lovephotoframes.R;
import com.bratero.lovephotoframes.Utils.SharedPreferenceManager;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * The assertion that no activity was started shows that no interstitial opened over the
     * screen.
     */
    private FrameLayout loveMatchAdContainer() {
        LoveMatchActivity activity = Robolectric.buildActivity(LoveMatchActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        return activity.findViewById(R.id.ad_view_container);
    }

    @Test
    public void unpaidScreenGetsTheBannerAndNoInterstitialWhenNoneLoaded() {
        // The counter is set before the screen opens, and the helper still expects no
        // interstitial, since none has loaded.
        new SharedPreferenceManager(RuntimeEnvironment.getApplication(), "count2").setIntValue("pr2", 3);
        FrameLayout container = loveMatchAdContainer();
        assertTrue(container.getChildAt(0) instanceof AdView);
    }

    @Test
    public void purchaseStoredBySplashIsReadAtAppStartAndRemovesTheBanner() {
        Application app = RuntimeEnvironment.getApplication();
        // The preferences file and the key share the same name constant.
        new SharedPreferenceManager(app, AppControllerZ.IN_APP_PURCHASE_KEY).setBooleanValue(AppControllerZ.IN_APP_PURCHASE_KEY, true);
        // Calling onCreate again makes the application read the stored flag into the static field.
        app.onCreate();
        assertTrue(AppControllerZ.isInAppPurchased);
        // With the purchase set, the banner container must have no children.
        assertEquals(0, loveMatchAdContainer().getChildCount());
    }

    @Test
    public void returningToTheForegroundAsksForAnAppOpenAdAndShowsNoneWhenUnfilled() {
        // Android creates the manifest's lifecycle provider at start; Robolectric leaves it to the test.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        loveMatchAdContainer();
        // With no ad to show, the foreground request must log this message under the "morgan" tag.
        assertTrue(ShadowLog.getLogsForTag("morgan").stream().anyMatch(log -> log.msg.equals("Can not show ad.")));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void exitDialogHidesUnfilledAdAndItsButtonsWork() {
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int button : new int[]{R.id.exit_dialog_rateTextView, R.id.exit_dialog_noTextView, R.id.exit_dialog_exitTextView}) {
            // Each of the three buttons must fit its label on one line.
            assertEquals(1, ((TextView) dialog.findViewById(button)).getLineCount());
        }
        // With no ad loaded, both the ad view and its sponsored label stay hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.exit_dialog_adView).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.exit_dialog_sponTextView).getVisibility());

        // No dismisses the dialog and leaves the activity running.
        dialog.findViewById(R.id.exit_dialog_noTextView).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // The second back press shows the same dialog instance again, so the earlier reference is
        // still usable.
        activity.onBackPressed();
        dialog.findViewById(R.id.exit_dialog_rateTextView).performClick();
        // Rate opens the app's page as a view intent.
        assertEquals(activity.getString(R.string.app_url), shadowOf(activity).getNextStartedActivity().getDataString());
        // Exit both dismisses the dialog and finishes the activity.
        dialog.findViewById(R.id.exit_dialog_exitTextView).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }
}
