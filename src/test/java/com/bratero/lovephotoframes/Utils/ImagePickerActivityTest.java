/*
 * Tests ImagePickerActivity by starting it with an option extra and reading the intent it
 * launched. Each test feeds a result back through ShadowActivity.receiveResult. It then checks
 * that the activity finishes and returns the chosen Uri in a "path" extra. The camera test also
 * checks that clearCache empties the cache's camera folder.
 */
package com.bratero.lovephotoframes.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerActivityTest {

    /**
     * setup() runs the activity through resume, so its picker intent is already recorded when this
     * returns.
     */
    private ImagePickerActivity start(int option) {
        Intent intent = new Intent().putExtra(ImagePickerActivity.INTENT_IMAGE_PICKER_OPTION, option);
        return Robolectric.buildActivity(ImagePickerActivity.class, intent).setup().get();
    }

    @Test
    public void galleryReturnsThePickedUriOrCancels() {
        ImagePickerActivity picker = start(ImagePickerActivity.REQUEST_GALLERY_IMAGE);
        ShadowActivity shadow = shadowOf(picker);
        Intent gallery = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        assertEquals("image/*", gallery.getType());

        Uri uri = Uri.parse("content://media/external/images/media/7");
        // receiveResult delivers the result to onActivityResult with the request code the activity
        // used when it started the gallery.
        shadow.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(uri));
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(uri, shadow.getResultIntent().getParcelableExtra("path"));

        // A new activity is needed because the first one is already finishing.
        ImagePickerActivity cancelled = start(ImagePickerActivity.REQUEST_GALLERY_IMAGE);
        // A cancel carries a null data intent, and the activity must still finish with
        // RESULT_CANCELED.
        shadowOf(cancelled).receiveResult(shadowOf(cancelled).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
    }

    @Test
    public void cameraReturnsItsCacheFileWhichClearCacheDeletes() throws Exception {
        ImagePickerActivity picker = start(ImagePickerActivity.REQUEST_IMAGE_CAPTURE);
        ShadowActivity shadow = shadowOf(picker);
        Intent camera = shadow.getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera gets a content Uri from the activity's own provider authority, not a file
        // path.
        assertEquals(picker.getPackageName() + ".provider1", output.getAuthority());

        // The camera sends back no data intent, so the only Uri the activity can return is the
        // output Uri it created.
        shadow.receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(output, shadow.getResultIntent().getParcelableExtra("path"));

        // No camera wrote the file, so the test creates it under cache/camera from the Uri's last
        // segment; createNewFile fails if a leftover file already exists.
        File cached = new File(picker.getCacheDir(), "camera/" + output.getLastPathSegment());
        assertTrue(cached.createNewFile());
        ImagePickerActivity.clearCache(picker);
        assertFalse(cached.exists());
    }
}
