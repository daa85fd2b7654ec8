/*
 * Tests for the splash screen and the dashboard it opens. The splash test checks that starting
 * resets a stored counter and the purchase flag and that the start button opens the dashboard. The
 * dashboard tests check the list sizes and the slider's timed advance, the intent each shortcut
 * button and drawer item starts, and the back-button order of closing the drawer before asking to
 * exit. dashboard() builds the screen and idles the looper so posted setup has run.
 */
package com.bratero.lovephotoframes;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bratero.lovephotoframes.Activities.AllCardsActivity;
import com.bratero.lovephotoframes.Activities.DashboardActivity;
import com.bratero.lovephotoframes.Activities.FramesCategoryActivity;
import com.bratero.lovephotoframes.Activities.LoveCounterActivity;
import com.bratero.lovephotoframes.Activities.LoveMatchActivity;
import com.bratero.lovephotoframes.Activities.SavedImagesActivity;
import com.bratero.lovephotoframes.Activities.SplashActivity;
import com.bratero.lovephotoframes.Activities.ViewQuotesActivity;
import com.bratero.lovephotoframes.AdmobAds.AppControllerZ;
import com.bratero.lovephotoframes.Utils.SharedPreferenceManager;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    private DashboardActivity dashboard() {
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private Intent next(DashboardActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startResetsCountersAndOpensDashboard() {
        SharedPreferenceManager count2 = new SharedPreferenceManager(RuntimeEnvironment.getApplication(), "count2");
        // The counter is set to 5 before the splash runs, so the reset to 0 below is visible.
        count2.setIntValue("pr2", 5);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        View startBtn = splash.findViewById(R.id.startBtn);
        // After idling, the splash hides its loading view and shows the start button.
        assertEquals(View.GONE, splash.findViewById(R.id.ll_view).getVisibility());
        assertEquals(View.VISIBLE, startBtn.getVisibility());
        assertFalse(AppControllerZ.isInAppPurchased);
        assertEquals(0, count2.getIntValue("pr2", -1));
        startBtn.performClick();
        assertEquals(DashboardActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listsComeFromDataAndSliderAdvances() {
        DashboardActivity activity = dashboard();
        // The three home lists hold 3, 3 and 2 items, and the slider has 4 pages.
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.rv_cards)).getAdapter().getItemCount());
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.rv_quotes_dashboard)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rv_other_pps)).getAdapter().getItemCount());
        ViewPager2 slider = activity.findViewById(R.id.viewpager);
        assertEquals(4, slider.getAdapter().getItemCount());
        // After 4000 ms of looper time the slider must have moved exactly one page, from 0 to 1.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals(1, slider.getCurrentItem());
    }

    @Test
    public void shortcutButtonsOpenTheirScreens() {
        DashboardActivity activity = dashboard();
        // The button, screen and extra arrays line up by index, so each button is checked against
        // the same position in the others.
        int[] buttons = {R.id.button1, R.id.button2, R.id.button3, R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.viewAllBtn};
        Class<?>[] screens = {FramesCategoryActivity.class, FramesCategoryActivity.class, FramesCategoryActivity.class,
                LoveCounterActivity.class, LoveMatchActivity.class, ViewQuotesActivity.class, SavedImagesActivity.class, AllCardsActivity.class};
        String[] extras = {"Single", "Double", "Triple", null, null, "Liked", null, null};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            Intent intent = next(activity);
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // Index 5 is the liked-quotes button, whose extra uses the "Liked" key; every other
            // button uses "catTitle", and null means the intent carries no such extra.
            assertEquals(extras[i], intent.getStringExtra(i == 5 ? "Liked" : "catTitle"));
        }
    }

    @Test
    public void drawerItemsOpenLinksAndRemoveAdsWaitsForPackages() {
        DashboardActivity activity = dashboard();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        int[] items = {R.id.m3_rate, R.id.m4_more, R.id.m6_pp};
        int[] urls = {R.string.app_url, R.string.app_account_url, R.string.account_privacy_policy_url};
        for (int i = 0; i < items.length; i++) {
            // performIdentifierAction runs the item's selection handler just as a tap in the
            // drawer would.
            nav.getMenu().performIdentifierAction(items[i], 0);
            Intent intent = next(activity);
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(activity.getString(urls[i]), intent.getDataString());
        }
        // Remove-ads only shows a toast here instead of starting anything.
        nav.getMenu().performIdentifierAction(R.id.m5_rem_ads, 0);
        assertEquals("Packages under Process", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backClosesTheDrawerFirstThenAsksToExit() {
        DashboardActivity activity = dashboard();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The drawer is opened without animation, so it is fully open before the first back press.
        drawer.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        View decor = activity.getWindow().getDecorView();
        // The drawer's closing motion moves forward as the decor is drawn, so the loop idles 100
        // ms and draws ten times, 1000 ms in all.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 10; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            decor.draw(canvas);
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The first back press only closes the drawer and shows no dialog.
        assertEquals(null, ShadowDialog.getLatestDialog());
        activity.onBackPressed();
        // The second back press shows the exit dialog and does not finish the activity.
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertFalse(activity.isFinishing());
    }
}
