/*
 * Tests for the saved-images screen, which lists the files in the app's folder under the public
 * Pictures directory. The helpers write small images into that folder and count the adapter's
 * rows, and settle and row come from the quotes tests. The first test walks from the empty state
 * through listing, long-click selection, cancel and delete, back to the empty state. The second
 * opens the image slider with a tap, then shares and deletes from it.
 */
package com.bratero.lovephotoframes.Activities;

import static com.bratero.lovephotoframes.FramesEditorTest.freshFileProviderRoots;
import static com.bratero.lovephotoframes.Activities.ViewQuotesActivityTest.row;
import static com.bratero.lovephotoframes.Activities.ViewQuotesActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratero.lovephotoframes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SavedImagesActivityTest {

    /**
     * The path is rebuilt on each call from the public Pictures directory and the app's
     * folder-name string, which is the folder the screen's listing is checked against.
     */
    private static File folder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                RuntimeEnvironment.getApplication().getString(R.string.app_folder_name));
    }

    /**
     * The folder is created first, because FileOutputStream cannot create missing parent
     * directories.
     */
    private static void saveImages(String... names) throws Exception {
        folder().mkdirs();
        for (String name : names) {
            try (FileOutputStream out = new FileOutputStream(new File(folder(), name))) {
                // Each file holds an 8 by 8 PNG even though its name ends in .JPG; the tests only
                // need decodable images under those names.
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    private static int shownRows(SavedImagesActivity activity) {
        return ((RecyclerView) activity.findViewById(R.id.rv_savedImages)).getAdapter().getItemCount();
    }

    @Test
    public void savedFilesAreListedSelectedAndDeletedUntilTheEmptyStateShows() throws Exception {
        // This activity is created before any folder exists, so the empty-state view must be
        // visible.
        SavedImagesActivity none = Robolectric.buildActivity(SavedImagesActivity.class).setup().get();
        assertEquals(View.VISIBLE, none.findViewById(R.id.empty_ty).getVisibility());

        saveImages("a.JPG", "b.JPG");
        // A subdirectory is added next to the two images, and the count of 2 below shows that
        // directories do not become rows.
        new File(folder(), "uploads").mkdirs();
        SavedImagesActivity activity = Robolectric.buildActivity(SavedImagesActivity.class).setup().get();
        settle();
        assertEquals(2, shownRows(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.empty_ty).getVisibility());

        // A long click on the first row shows the delete bar.
        row(activity, R.id.rv_savedImages, 0).findViewById(R.id.rel_items_saved).performLongClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_del_saved).getVisibility());
        activity.findViewById(R.id.btn_del_saved).performClick();
        settle();
        assertEquals(1, shownRows(activity));
        // After one deletion the folder still holds 2 entries: the remaining image and the uploads
        // directory.
        assertEquals(2, folder().list().length);
        assertEquals(View.GONE, activity.findViewById(R.id.layout_del_saved).getVisibility());

        row(activity, R.id.rv_savedImages, 0).findViewById(R.id.rel_items_saved).performLongClick();
        // Cancel hides the delete bar without removing anything.
        activity.findViewById(R.id.btn_cancel_saved).performClick();
        settle();
        assertEquals(View.GONE, activity.findViewById(R.id.layout_del_saved).getVisibility());
        row(activity, R.id.rv_savedImages, 0).findViewById(R.id.rel_items_saved).performLongClick();
        // With the checkbox clicked, delete removes the last image, leaving only the uploads
        // directory, so 1 entry remains.
        activity.findViewById(R.id.checkbox_saved).performClick();
        activity.findViewById(R.id.btn_del_saved).performClick();
        // No settle is needed here, because the row count and the empty state update within the
        // click itself.
        assertEquals(0, shownRows(activity));
        assertEquals(1, folder().list().length);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_ty).getVisibility());
    }

    @Test
    public void aTapOpensTheSliderToShareOrDeleteTheImage() throws Exception {
        // Robolectric keeps Pictures outside its external storage root; a device has it inside.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        // Sharing needs a content uri from the app's provider, so the provider roots are refreshed
        // after the storage root is moved.
        freshFileProviderRoots();
        saveImages("a.JPG");
        SavedImagesActivity activity = Robolectric.buildActivity(SavedImagesActivity.class).setup().get();
        settle();
        row(activity, R.id.rv_savedImages, 0).findViewById(R.id.rel_items_saved).performClick();
        Dialog slider = ShadowDialog.getLatestDialog();
        // The slider title shows the position over the count, here one image of one.
        assertEquals("1 / 1", ((TextView) slider.findViewById(R.id.tv_title_sq_iv)).getText().toString());

        slider.findViewById(R.id.btn_share).performClick();
        // Share starts a chooser, and the actual send intent travels inside the chooser's
        // EXTRA_INTENT.
        Intent shared = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        Uri stream = shared.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream uri must come from the provider whose authority is the package name followed
        // by ".provider1".
        assertEquals(activity.getPackageName() + ".provider1", stream.getAuthority());

        // Delete from the slider removes the file, closes the slider and brings back the empty
        // state.
        slider.findViewById(R.id.btn_delete).performClick();
        assertFalse(new File(folder(), "a.JPG").exists());
        assertFalse(slider.isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_ty).getVisibility());
    }
}
