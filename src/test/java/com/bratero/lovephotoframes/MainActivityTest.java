/*
 * Tests the frame and quote readers reached through LoveMatchActivity, and the image picker
 * chooser that EditFrameActivity shows for another activity. The first test checks category
 * filtering. The second checks that the camera choice starts ImagePickerActivity from the host
 * passed in.
 */
package com.bratero.lovephotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.bratero.lovephotoframes.Activities.EditFrameActivity;
import com.bratero.lovephotoframes.Activities.LoveMatchActivity;
import com.bratero.lovephotoframes.Models.FramesModel;
import com.bratero.lovephotoframes.Utils.ImagePickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void dataReadersFilterByCategory() {
        LoveMatchActivity activity = Robolectric.buildActivity(LoveMatchActivity.class).setup().get();

        // Every frame returned for "Double" carries that category name. A null category returns
        // more frames, so null is not matched as a category.
        List<FramesModel> doubles = activity.getFramesData(activity, "Double");
        assertFalse(doubles.isEmpty());
        for (FramesModel frame : doubles) {
            assertEquals("Double", frame.getCatName());
        }
        assertTrue(activity.getFramesData(activity, null).size() > doubles.size());

        // Quotes differ from frames: an unknown or null category yields an empty list.
        assertFalse(activity.getQuotesData(activity, "Love").isEmpty());
        assertTrue(activity.getQuotesData(activity, "Unknown").isEmpty());
        assertTrue(activity.getQuotesData(activity, null).isEmpty());
    }

    @Test
    public void thePickerChooserStartsThePickerFromThePassedActivity() {
        LoveMatchActivity host = Robolectric.buildActivity(LoveMatchActivity.class).setup().get();
        // The EditFrameActivity is only constructed, never launched. The chooser and the picker
        // start must therefore go through host, whose shadow records the started intent.
        new EditFrameActivity().showImagePickerOptions(host);

        Dialog chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(R.id.fabCameraIp).performClick();

        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(100, started.requestCode);
        assertEquals(ImagePickerActivity.class.getName(), started.intent.getComponent().getClassName());
        // The camera button puts REQUEST_IMAGE_CAPTURE in the picker option extra; the default of
        // -1 fails the check if that extra is absent.
        assertEquals(ImagePickerActivity.REQUEST_IMAGE_CAPTURE,
                started.intent.getIntExtra(ImagePickerActivity.INTENT_IMAGE_PICKER_OPTION, -1));
    }
}
