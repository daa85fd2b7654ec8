/*
 * Robolectric tests of the frame category list, adding a picked photo, the back-press confirmation
 * and the text option dialogs; SavePreviewTest imports the helpers defined here. editor clears
 * FileProvider's static root cache, launches EditFrameActivity on one asset frame and idles. idle
 * advances the looper clock in 50 ms steps between short sleeps so delayed work also runs.
 * pickFromGallery answers the picker request with a small PNG, so tests add a photo without a real
 * picker.
 */
package com.bratero.lovephotoframes;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bratero.lovephotoframes.Activities.EditFrameActivity;
import com.bratero.lovephotoframes.Activities.FramesCategoryActivity;
import com.bratero.lovephotoframes.EditorPlugin.MagicZTextView;
import com.bratero.lovephotoframes.Fragments.TextEditorDialogFragment;
import com.bratero.lovephotoframes.Utils.ImagePickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FramesEditorTest {

    /** FileProvider keeps the roots of the first test's storage in a static cache; each test has its own. */
    public static void freshFileProviderRoots() throws Exception {
        // Reads the private static field sCache by reflection and empties it, so FileProvider
        // rebuilds its roots from the current test's directories.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** In the open "add photo" dialog, Gallery goes to the picker, which answers with a small photo. */
    public static Uri pickFromGallery(Activity activity) throws Exception {
        // The latest dialog must be the add-photo chooser. Gallery must start ImagePickerActivity
        // for a result with request code 100.
        ShadowDialog.getLatestDialog().findViewById(R.id.fabGalleryIp).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImagePickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(100, picker.requestCode);

        // Writes a 40 by 30 PNG to the cache directory and delivers its file uri to the activity
        // under the "path" extra with RESULT_OK.
        File photo = new File(activity.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri uri = Uri.fromFile(photo);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("path", uri));
        return uri;
    }

    /**
     * Twenty rounds of a 25 ms sleep and a 50 ms clock advance, about a second of looper time, so
     * delayed posts run as well as immediate ones.
     */
    static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    static EditFrameActivity editor() throws Exception {
        freshFileProviderRoots();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditFrameActivity.class)
                .putExtra("framePath", "file:///android_asset/frames/single1.png").putExtra("imgGravity", "centre");
        EditFrameActivity activity = Robolectric.buildActivity(EditFrameActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    @Test
    public void categoryListsItsFramesAndATapOpensTheEditor() throws Exception {
        // "Double" arrives as the catTitle extra and becomes the toolbar title, and the list must
        // hold two frames.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FramesCategoryActivity.class).putExtra("catTitle", "Double");
        FramesCategoryActivity activity = Robolectric.buildActivity(FramesCategoryActivity.class, intent).setup().get();
        idle();
        assertEquals("Double", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        // Tapping the second frame starts the editor with that frame's asset path and image
        // gravity as extras.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditFrameActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("file:///android_asset/frames/double2.png", edit.getStringExtra("framePath"));
        assertEquals("bottomRight", edit.getStringExtra("imgGravity"));
    }

    @Test
    public void pickedPhotoIsAddedToTheEditor() throws Exception {
        EditFrameActivity activity = editor();
        ViewGroup rootView = activity.findViewById(R.id.rootView);
        // The gallery result must add exactly one child to the root and show the options panel in
        // frameLayout.
        int before = rootView.getChildCount();
        activity.findViewById(R.id.fabAddImg).performClick();
        pickFromGallery(activity);
        idle();
        assertEquals(before + 1, rootView.getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.frameLayout).getVisibility());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("MainOptionsFragment"));
    }

    @Test
    public void backAsksBeforeLeavingTheEditor() throws Exception {
        EditFrameActivity activity = editor();
        // Back does not finish the activity at once; only the confirmation dialog's positive
        // button does, after the looper has run.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /**
     * Adds the default text through the button and returns it, after checking that the options
     * panel is visible and the text holds the placeholder.
     */
    private MagicZTextView addText(EditFrameActivity activity) throws InterruptedException {
        activity.findViewById(R.id.fabAddText).performClick();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.frameLayout).getVisibility());
        MagicZTextView text = activity.mPhotoEditor.getTextView(activity.findViewById(R.id.rootView));
        assertEquals("click & hold to edit text", text.getText().toString());
        return text;
    }

    @Test
    public void longPressOnATextEditsItsTextAndColour() throws Exception {
        EditFrameActivity activity = editor();
        MagicZTextView text = addText(activity);
        ViewGroup rootView = activity.findViewById(R.id.rootView);
        // The last child of the root is the text just added, and the touches go to its centre.
        View textRoot = rootView.getChildAt(rootView.getChildCount() - 1);
        float x = textRoot.getWidth() / 2f, y = textRoot.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down, a one-second clock advance, then up at the same point makes a long press, which
        // opens the text editor dialog fragment.
        textRoot.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        textRoot.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        TextEditorDialogFragment dialog = (TextEditorDialogFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TextEditorDialogFragment).findFirst().get();
        ((EditText) dialog.getView().findViewById(R.id.add_text_edit_text)).setText("Forever yours");
        dialog.getView().findViewById(R.id.add_text_done_tv).performClick();
        idle();
        assertEquals("Forever yours", text.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.black), text.getCurrentTextColor());
    }

    /**
     * Joins typeface, text colour, shadow radius, shadow colour, stroke colour and stroke width
     * into one string, so a change to any of them makes two snapshots differ.
     */
    private static String looks(MagicZTextView t) {
        return t.getTypeface() + " " + t.getCurrentTextColor() + " " + t.getShadowRadius() + " " + t.getShadowColor()
                + " " + t.getStrokeColor() + " " + t.getStrokeWidth();
    }

    @Test
    public void everyTextOptionOpensItsDialogAndChangesTheText() throws Exception {
        EditFrameActivity activity = editor();
        MagicZTextView text = addText(activity);
        RecyclerView options = activity.findViewById(R.id.frameLayout).findViewById(R.id.recyclerView);
        // There are 7 text options: the first 6 each open a dialog, and the last is checked
        // separately below.
        assertEquals(7, options.getAdapter().getItemCount());
        for (int i = 0; i < 6; i++) {
            String before = looks(text);
            // Scrolling to position i first binds its holder; without it
            // findViewHolderForAdapterPosition can return null.
            options.scrollToPosition(i);
            idle();
            options.findViewHolderForAdapterPosition(i).itemView.performClick();
            idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // Option 0 looks for its list under recyclerView and the others under rv_colors. Where
            // no list is found, the bold button is pressed; otherwise row i + 1 is tapped, on its
            // colour button when the row has one.
            RecyclerView list = dialog.findViewById(i == 0 ? R.id.recyclerView : R.id.rv_colors);
            if (list == null) {
                dialog.findViewById(R.id.btn1_bold).performClick();
            } else {
                View row = list.findViewHolderForAdapterPosition(i + 1).itemView;
                View color = row.findViewById(R.id.button_id_row_rv1);
                (color != null ? color : row).performClick();
            }
            // Done must close the dialog, and the snapshot must differ from before; the failure
            // message names the option index.
            dialog.findViewById(R.id.doneBtn).performClick();
            idle();
            assertFalse(dialog.isShowing());
            assertNotEquals("option " + i, before, looks(text));
        }
        options.scrollToPosition(6);
        idle();
        // The last option replaces the list with four entries.
        options.findViewHolderForAdapterPosition(6).itemView.performClick();
        assertEquals(4, options.getAdapter().getItemCount());
    }
}
