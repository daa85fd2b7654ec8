/*
 * Robolectric tests of the editor's text layer, the options menu data and the file save helper,
 * each run on a real EditFrameActivity that shows one asset frame. editorWithText launches the
 * activity and drains the main looper, so the views and fragments that setup posts exist before a
 * test touches them. The first test logs listener callbacks while it adds, selects, edits and
 * removes two texts. The second checks option titles and a stroke colour pick. The third checks
 * that a created file stays pending in MediaStore until the helper publishes it.
 */
package com.bratero.lovephotoframes.EditorPlugin;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bratero.lovephotoframes.Activities.EditFrameActivity;
import com.bratero.lovephotoframes.Fragments.MainOptionsFragment;
import com.bratero.lovephotoframes.Fragments.TextEditorDialogFragment;
import com.bratero.lovephotoframes.Models.MainOptionsModel;
import com.bratero.lovephotoframes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditorTextTest {

    /**
     * Alternates short real sleeps with draining the main looper, ten rounds of about 25 ms each.
     * Work that other threads hand back to the main thread can then arrive and run; a single idle
     * would miss tasks posted after it returns.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(25);
            shadowOf(getMainLooper()).idle();
        }
    }

    /**
     * The extras give EditFrameActivity its frame asset and image gravity. setup runs create,
     * start and resume, and idle lets posted layout work finish. No text is added here; each test
     * presses the add-text button itself.
     */
    private EditFrameActivity editorWithText() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditFrameActivity.class)
                .putExtra("framePath", "file:///android_asset/frames/single1.png").putExtra("imgGravity", "centre");
        EditFrameActivity editor = Robolectric.buildActivity(EditFrameActivity.class, intent).setup().get();
        idle();
        return editor;
    }

    /**
     * Collects, in child order, only the root's children that contain a tvPhotoEditorText, so
     * non-text children are skipped and index 0 is the first text added. It throws
     * IndexOutOfBoundsException when fewer texts exist.
     */
    private static View textRoot(ViewGroup rootView, int index) {
        List<View> texts = new ArrayList<>();
        for (int i = 0; i < rootView.getChildCount(); i++) {
            if (rootView.getChildAt(i).findViewById(R.id.tvPhotoEditorText) != null) texts.add(rootView.getChildAt(i));
        }
        return texts.get(index);
    }

    @Test
    public void textIsAddedSelectedByTouchEditedOnLongPressAndRemoved() throws Exception {
        EditFrameActivity editor = editorWithText();
        PhotoEditor photoEditor = editor.mPhotoEditor;
        List<String> events = new ArrayList<>();
        // Forwards the edit callback to the activity so a long press still opens the text dialog,
        // and logs every callback as a string that the last assertion compares in order.
        photoEditor.setOnPhotoEditorListener(new OnPhotoEditorListener() {
            public void onEditTextChangeListener(View rootView, String text, int colorCode) {
                events.add("edit " + text);
                editor.onEditTextChangeListener(rootView, text, colorCode);
            }
            public void onAddViewListener(ViewType viewType, int count) { events.add("add " + viewType + " " + count); }
            public void onRemoveViewListener(ViewType viewType, int count) { events.add("remove " + viewType + " " + count); }
            public void onStartViewChangeListener(ViewType viewType) { }
            public void onStopViewChangeListener(ViewType viewType) { }
            public void onTouchSourceImage(MotionEvent event) { }
        });
        // The button adds the default text, then addText adds a red one; the newest text is the
        // one getTextView reports.
        editor.findViewById(R.id.fabAddText).performClick();
        TextStyleBuilder red = new TextStyleBuilder();
        red.withTextColor(Color.RED);
        photoEditor.addText("second", red);
        idle();
        ViewGroup rootView = (ViewGroup) photoEditor.getRootView();
        View first = textRoot(rootView, 0), second = textRoot(rootView, 1);
        MagicZTextView firstText = first.findViewById(R.id.tvPhotoEditorText);
        assertSame(second.findViewById(R.id.tvPhotoEditorText), photoEditor.getTextView(rootView));
        assertEquals(Color.RED, photoEditor.getTextView(rootView).getCurrentTextColor());

        // A single ACTION_DOWN at (5, 5) moves the selection to the first text: its border is
        // selected, and the other text's border is cleared and its close icon hidden.
        long now = SystemClock.uptimeMillis();
        first.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertSame(firstText, photoEditor.getTextView(rootView));
        assertTrue(first.findViewById(R.id.frmBorder).isSelected());
        assertFalse(second.findViewById(R.id.frmBorder).isSelected());
        assertEquals(View.GONE, second.findViewById(R.id.imgPhotoEditorClose).getVisibility());

        // Advancing the clock a second while the finger is still down fires the long press, which
        // shows a TextEditorDialogFragment holding the current text.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        idle();
        TextEditorDialogFragment dialog = null;
        // Keeps the last TextEditorDialogFragment found; if the long press opened none, dialog
        // stays null and the next line throws.
        for (Fragment fragment : editor.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TextEditorDialogFragment) dialog = (TextEditorDialogFragment) fragment;
        }
        EditText input = dialog.requireView().findViewById(R.id.add_text_edit_text);
        assertEquals("click & hold to edit text", input.getText().toString());
        input.setText("Love");
        // Done writes the new text into the first text view, which keeps black rather than the
        // second text's red.
        dialog.requireView().findViewById(R.id.add_text_done_tv).performClick();
        idle();
        assertEquals("Love", firstText.getText().toString());
        assertEquals(Color.BLACK, firstText.getCurrentTextColor());

        // Clearing the helper box only drops the border; the first text stays current until its
        // close icon detaches it, after which getTextView returns null.
        editor.mPhotoEditor.clearHelperBox();
        assertFalse(first.findViewById(R.id.frmBorder).isSelected());
        assertSame(firstText, photoEditor.getTextView(rootView));
        first.findViewById(R.id.imgPhotoEditorClose).performClick();
        assertNull(first.getParent());
        assertNull(photoEditor.getTextView(rootView));
        // Two adds with running counts 1 and 2, one edit carrying the placeholder text, and a
        // remove that leaves a count of 1.
        assertEquals(Arrays.asList("add TEXT 1", "add TEXT 2", "edit click & hold to edit text", "remove TEXT 1"), events);
    }

    @Test
    public void optionsComeFromTheDataAndStrokeColourGoesToTheSelectedText() throws Exception {
        EditFrameActivity editor = editorWithText();
        editor.findViewById(R.id.fabAddText).performClick();
        idle();
        MainOptionsFragment fragment = (MainOptionsFragment) editor.getSupportFragmentManager().findFragmentByTag("MainOptionsFragment");
        // Each row is a category key followed by the titles getOptionsData must return for it, in
        // order. Every option must also carry a non-zero icon, and an unknown key yields an empty
        // list.
        String[][] expected = {{"mainCat", "Text", "Image", "Stickers", "Background"},
                {"Text", "Fonts", "Format", "Color", "Stroke", "Neon", "Shadow", "back"},
                {"Background", "Image", "Stickers", "back"},
                {"freeStyle", "Text", "Image", "Stickers", "Background"}};
        for (String[] category : expected) {
            List<String> titles = new ArrayList<>();
            for (MainOptionsModel option : fragment.getOptionsData(editor, category[0])) {
                titles.add(option.getTitle());
                assertNotEquals(0, option.getIcon());
            }
            assertEquals(Arrays.asList(category).subList(1, category.length), titles);
        }
        assertTrue(fragment.getOptionsData(editor, "none").isEmpty());

        RecyclerView options = fragment.requireView().findViewById(R.id.recyclerView);
        // Position 3 of the Text options is Stroke. Its sheet lists 13 colours, and the fourth row
        // sets that colour on the selected text with a stroke width of 2.
        options.findViewHolderForAdapterPosition(3).itemView.performClick();
        idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView colours = sheet.findViewById(R.id.rv_colors);
        assertEquals(13, colours.getAdapter().getItemCount());
        colours.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.button_id_row_rv1).performClick();
        MagicZTextView text = editor.mPhotoEditor.getTextView(editor.mPhotoEditor.getRootView());
        assertEquals(0xFFE91E63, (int) text.getStrokeColor());
        assertEquals(2f, text.getStrokeWidth(), 0f);
    }

    @Test
    public void fileIsCreatedPendingInTheAppPicturesFolder() throws Exception {
        // Robolectric's media provider keeps its files under the external storage directory; on a
        // device the public Pictures folder lies there too.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        ShadowEnvironment.setExternalStorageDirectory(pictures.getParentFile().toPath());
        EditFrameActivity editor = editorWithText();
        FileSaveHelper helper = new FileSaveHelper(editor);
        Object[] result = new Object[3];
        // No idle runs between this call and the assertions, so the callback must run before
        // createFile returns. The results go into an array because a lambda may only capture
        // effectively final locals.
        helper.createFile("top_1.png", (created, filePath, error, uri) -> {
            result[0] = created;
            result[1] = filePath;
            result[2] = uri;
        });
        assertEquals(true, result[0]);
        File file = new File((String) result[1]);
        // The file sits in a Pictures subfolder named by app_folder_name, and its name starts with
        // the requested base name; the suffix is not checked.
        assertEquals(new File(pictures, editor.getString(R.string.app_folder_name)), file.getParentFile());
        assertTrue(file.exists() && file.getName().startsWith("top_1"));
        // The new row starts with IS_PENDING 1. notifyThatFileIsNowPubliclyAvailable takes no uri,
        // so it works on what this helper kept from createFile, and it clears the flag to 0.
        assertEquals(1, isPending(editor, (Uri) result[2]));
        helper.notifyThatFileIsNowPubliclyAvailable(editor.getContentResolver());
        assertEquals(0, isPending(editor, (Uri) result[2]));
    }

    /**
     * Reads IS_PENDING for the row behind uri and closes the cursor through try-with-resources.
     * moveToFirst is not checked, so a missing row fails at getInt.
     */
    private static int isPending(EditFrameActivity editor, Uri uri) {
        try (Cursor cursor = editor.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.IS_PENDING}, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }
}
