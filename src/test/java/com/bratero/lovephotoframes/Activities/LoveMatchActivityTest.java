/*
 * Robolectric tests drive the love-match screen by typing two names and clicking calculate, then
 * read the result dialog. setUp builds a fresh, fully set-up activity for each test, and the
 * calculate helper fills both fields before the click. The dialog is posted with a delay, so tests
 * move the main looper's clock forward to reach it. Between them the tests cover the banner ad,
 * the refusal of empty names, dropping the result when the screen is destroyed, and the same pair
 * always getting the same percentage.
 */
package com.bratero.lovephotoframes.Activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bratero.lovephotoframes.AdmobAds.AppControllerZ;
import com.bratero.lovephotoframes.R;
import com.google.android.gms.ads.AdView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoveMatchActivityTest {

    private ActivityController<LoveMatchActivity> controller;
    private LoveMatchActivity activity;
    private EditText et1, et2;

    @Before
    public void setUp() {
        // The purchase flag is static and outlives a single test, so it is cleared here; the first
        // test expects the banner, which needs the flag false.
        AppControllerZ.isInAppPurchased = false;
        controller = Robolectric.buildActivity(LoveMatchActivity.class).setup();
        activity = controller.get();
        et1 = activity.findViewById(R.id.et1_name);
        et2 = activity.findViewById(R.id.et2_name);
    }

    /**
     * Both fields are set before the click, because the button reads them at click time.
     */
    private void calculate(String name1, String name2) {
        et1.setText(name1);
        et2.setText(name2);
        activity.findViewById(R.id.calculateBtn).performClick();
    }

    private String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void twoNamesShowTheirPercentageOneSecondLater() {
        FrameLayout adContainer = activity.findViewById(R.id.ad_view_container);
        assertTrue(adContainer.getChildAt(0) instanceof AdView);

        calculate("Romeo", "Juliet");
        // Idling 900 ms and then 100 ms more shows the dialog appears at 1000 ms, not earlier.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The second field's name appears in the first slot and the first field's name in the
        // second; these assertions fix that order.
        assertEquals("Juliet", text(dialog, R.id.tvName1));
        assertEquals("Romeo", text(dialog, R.id.tvName2));
        int percent = ((CircularProgressIndicator) dialog.findViewById(R.id.progressView)).getProgress();
        // The percentage must fall in 0 to 99, and the label must be that number with a percent
        // sign.
        assertTrue(percent >= 0 && percent <= 99);
        assertEquals(percent + "%", text(dialog, R.id.tvPercentage));
    }

    @Test
    public void leavingWithinTheSecondShowsNoResult() {
        calculate("Romeo", "Juliet");
        // The activity is destroyed before the one-second delay ends, and two more seconds of
        // idling must still bring no dialog.
        controller.pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void anEmptyNameIsRefused() {
        calculate("", "Juliet");
        assertEquals("Empty", et1.getError().toString());
        // A single space counts as empty as well, so whitespace-only names are refused.
        calculate("Romeo", " ");
        assertEquals("Empty", et2.getError().toString());
        // Idling past the delay proves neither refused attempt scheduled a result.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void calculateAgainClearsTheFieldsAndTheSamePairKeepsItsPercentage() {
        calculate("Romeo", "Juliet");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog first = ShadowDialog.getLatestDialog();
        String percentage = text(first, R.id.tvPercentage);

        // Calculate-again must both dismiss the dialog and empty both fields.
        first.findViewById(R.id.calculateAgainBtn).performClick();
        assertFalse(first.isShowing());
        assertEquals("", et1.getText().toString());
        assertEquals("", et2.getText().toString());

        // Running the same pair a second time must give the same label, so the percentage depends
        // on the names rather than on each click.
        calculate("Romeo", "Juliet");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(percentage, text(ShadowDialog.getLatestDialog(), R.id.tvPercentage));
    }
}
