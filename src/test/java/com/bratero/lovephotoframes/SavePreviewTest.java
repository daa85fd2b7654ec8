/*
 * Robolectric tests, with native graphics, of saving the edited frame as PNG and JPEG, the
 * saved-images list and the preview screen's share, zoom, finish and edit actions. The @Before
 * step clears FileProvider's cache and points the public directory at external storage. save
 * drives the save dialog and checks the SavedPreviewActivity intent it produces. The tests reuse
 * FramesEditorTest's editor and idle helpers.
 */
package com.bratero.lovephotoframes;

import static com.bratero.lovephotoframes.FramesEditorTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratero.lovephotoframes.Activities.DashboardActivity;
import com.bratero.lovephotoframes.Activities.EditFrameActivity;
import com.bratero.lovephotoframes.Activities.SavedImagesActivity;
import com.bratero.lovephotoframes.Activities.SavedPreviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavePreviewTest {

    @Before
    public void picturesUnderExternalStorageAsOnADevice() throws Exception {
        FramesEditorTest.freshFileProviderRoots();
        // Puts the public Pictures folder under external storage, as on a device.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    }

    /**
     * Opens the save dialog, picks the format radio button formatId, saves and idles. The
     * preview's imagePath must end in ext and sit in the app_folder_name folder. Pixel (4, 4) must
     * be strongly red with little green, showing the frame's pixels reached the file.
     */
    private File save(EditFrameActivity editor, int formatId, String ext) throws Exception {
        editor.findViewById(R.id.saveBtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(formatId).performClick();
        dialog.findViewById(R.id.save_btn).performClick();
        idle();
        Intent preview = shadowOf(editor).getNextStartedActivity();
        assertEquals(SavedPreviewActivity.class.getName(), preview.getComponent().getClassName());
        File file = new File(preview.getStringExtra("imagePath"));
        assertTrue(file.getName().endsWith(ext));
        assertEquals(editor.getString(R.string.app_folder_name), file.getParentFile().getName());
        int corner = BitmapFactory.decodeFile(file.getPath()).getPixel(4, 4);
        assertTrue(Color.red(corner) > 200 && Color.green(corner) < 60);
        return file;
    }

    @Test
    public void savesPngAndJpegWithTheFrameAndSavedImagesListsThem() throws Exception {
        EditFrameActivity editor = FramesEditorTest.editor();
        // radio_btn2 yields a .jpg and radio_btn1 a .png; SavedImagesActivity must then list both
        // files.
        save(editor, R.id.radio_btn2, ".jpg");
        save(editor, R.id.radio_btn1, ".png");
        SavedImagesActivity saved = Robolectric.buildActivity(SavedImagesActivity.class).setup().get();
        idle();
        assertEquals(2, ((RecyclerView) saved.findViewById(R.id.rv_savedImages)).getAdapter().getItemCount());
    }

    @Test
    public void aSelectedTextIsSavedWithoutItsDeleteHandle() throws Exception {
        EditFrameActivity editor = FramesEditorTest.editor();
        editor.findViewById(R.id.fabAddText).performClick();
        idle();
        ViewGroup rootView = editor.findViewById(R.id.rootView);
        View text = rootView.getChildAt(rootView.getChildCount() - 1);
        float x = text.getWidth() / 2f, y = text.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A quick down and up selects the text and shows its close handle.
        text.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        text.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        assertEquals(View.VISIBLE, text.findViewById(R.id.imgPhotoEditorClose).getVisibility());
        // The first save starts with the handle visible, and the second is compared with it.
        // Identical bitmaps show that the selection leaves no mark in the saved image.
        Bitmap selected = BitmapFactory.decodeFile(save(editor, R.id.radio_btn1, ".png").getPath());
        Bitmap unselected = BitmapFactory.decodeFile(save(editor, R.id.radio_btn1, ".png").getPath());
        assertTrue(selected.sameAs(unselected));
    }

    @Test
    public void previewSharesTheFileAndFinishesToTheDashboard() throws Exception {
        // The file is written straight into the Pictures folder "Love Photo Frames", without the
        // editor.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Love Photo Frames");
        dir.mkdirs();
        File file = new File(dir, "top_1.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SavedPreviewActivity preview = Robolectric.buildActivity(SavedPreviewActivity.class,
                new Intent().putExtra("imagePath", file.getPath())).setup().get();
        idle();
        assertEquals(file.getPath(), ((TextView) preview.findViewById(R.id.tv_image_path)).getText().toString());
        RecyclerView rows = preview.findViewById(R.id.rv_shareOptions);
        // The preview shows the file path and offers 7 share rows.
        assertEquals(7, rows.getAdapter().getItemCount());

        // Row 0 starts a chooser whose wrapped intent streams a content uri for the file under the
        // package name plus ".provider1" authority.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent share = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(preview.getPackageName() + ".provider1", stream.getAuthority());
        assertEquals("top_1.png", stream.getLastPathSegment());

        // Row 2 targets one app package. While it is absent, only a failure toast appears; once
        // the package manager has it installed, the wrapped share intent is addressed to that
        // package.
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("Failed! Whatsapp app not installed", ShadowToast.getTextOfLatestToast());
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        whatsapp.applicationInfo = new ApplicationInfo();
        whatsapp.applicationInfo.packageName = "com.whatsapp";
        shadowOf(preview.getPackageManager()).installPackage(whatsapp);
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        share = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", share.getPackage());

        preview.findViewById(R.id.rl_show_iv).performClick();
        idle();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.iv_zoomable));

        // Finish starts DashboardActivity with the new-task and clear-task flags, which replace
        // the back stack, and finishes the preview.
        preview.findViewById(R.id.btn_finish).performClick();
        Intent home = shadowOf(preview).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        assertTrue(preview.isFinishing());

        // A second preview built from the same intent checks that edit only finishes the activity.
        SavedPreviewActivity again = Robolectric.buildActivity(SavedPreviewActivity.class, preview.getIntent()).setup().get();
        again.findViewById(R.id.btn_edit).performClick();
        assertTrue(again.isFinishing());
    }
}
