/*
 * Robolectric tests of LoveCounterActivity. They check that picking a start date fills the year,
 * month, week and day counts, and that the name dialog rejects blank input but saves a real name.
 * They also check that tapping a photo goes through the image picker. setUp clears the purchase
 * flag and opens a fresh activity, so the banner ad is added. Opening a second activity with
 * open() checks that values were stored and are read back on create.
 */
package com.bratero.lovephotoframes.Activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratero.lovephotoframes.AdmobAds.AppControllerZ;
import com.bratero.lovephotoframes.FramesEditorTest;
import com.bratero.lovephotoframes.R;
import com.bratero.lovephotoframes.Utils.SharedPreferenceManager;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class LoveCounterActivityTest {

    private LoveCounterActivity activity;

    @Before
    public void setUp() {
        // The static purchase flag is shared across tests and classes, so it is reset before each
        // build for the ad check to hold.
        AppControllerZ.isInAppPurchased = false;
        activity = open();
    }

    private LoveCounterActivity open() {
        return Robolectric.buildActivity(LoveCounterActivity.class).setup().get();
    }

    private String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aPickedStartDateFillsTheCountsAndIsShownOnReopening() {
        FrameLayout adContainer = activity.findViewById(R.id.ad_view_container);
        assertTrue(adContainer.getChildAt(0) instanceof AdView);

        // A date two years back is always in the past, and January 10 exists in every year.
        int year = Calendar.getInstance().get(Calendar.YEAR) - 2;
        activity.findViewById(R.id.waveHeart).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, Calendar.JANUARY, 10);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the positive button before the counts are
        // read.
        shadowOf(getMainLooper()).idle();

        Calendar now = Calendar.getInstance();
        Calendar start = (Calendar) now.clone();
        start.set(year, Calendar.JANUARY, 10);
        // Whole days from the chosen date, at the current time of day, until now. For example, a
        // 730-day gap gives 2 years, 24 months and 104 weeks by the integer divisions checked
        // below.
        long whole = (now.getTimeInMillis() - start.getTimeInMillis()) / (24L * 60 * 60 * 1000);
        // The screen's two calendars are taken a millisecond apart at most, which may cost the last day.
        long days = Long.parseLong(text(activity, R.id.tv4_days));
        assertTrue(days == whole || days == whole - 1);
        // Years count as 365 days, months as 30 and weeks as 7, each truncated, and the screen
        // must show these figures.
        assertEquals(String.valueOf(days / 365), text(activity, R.id.tv1_years));
        assertEquals(String.valueOf(days / 30), text(activity, R.id.tv2_months));
        assertEquals(String.valueOf(days / 7), text(activity, R.id.tv3_weeks));

        // A fresh activity must read the saved date back and show the same day count.
        long reopened = Long.parseLong(text(open(), R.id.tv4_days));
        assertTrue(reopened == whole || reopened == whole - 1);
    }

    @Test
    public void theNameDialogSavesANameAndRefusesAnEmptyOne() {
        activity.findViewById(R.id.maleBtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText etName = dialog.findViewById(R.id.et_name);

        // A name of only spaces must be refused, so the screen has to trim the input before its
        // empty check.
        etName.setText("  ");
        dialog.findViewById(R.id.saveBtn).performClick();
        assertEquals("Empty", etName.getError().toString());
        assertTrue(dialog.isShowing());

        etName.setText("Romeo");
        dialog.findViewById(R.id.saveBtn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Name Saved", ShadowToast.getTextOfLatestToast());
        assertEquals("Romeo", text(activity, R.id.maleBtn));

        LoveCounterActivity reopened = open();
        assertEquals("Romeo", text(reopened, R.id.maleBtn));
        // The other button keeps its default label, so the name is stored for the male side only.
        assertEquals("Name", ((Button) reopened.findViewById(R.id.femaleBtn)).getText().toString());
    }

    @Test
    public void aTappedPhotoOpensThePickerAndShowsAndRemembersTheResult() throws Exception {
        ImageView female = activity.findViewById(R.id.iv_right_female);
        Drawable avatar = female.getDrawable();
        female.performClick();
        // pickFromGallery answers the picker started by the tap and returns the Uri it passed
        // back.
        Uri uri = FramesEditorTest.pickFromGallery(activity);

        // assertNotSame proves only that the drawable object was replaced, not what it shows.
        assertNotSame(avatar, female.getDrawable());
        // The Uri string must be saved in the "loveCounter" preferences under female_img_str; null
        // is the default if the key is missing.
        assertEquals(uri.toString(), new SharedPreferenceManager(activity, "loveCounter").getValue("female_img_str", null));
    }
}
