/*
 * Tests for the quotes screen, opened with one intent extra that picks either a category or the
 * liked set. Native graphics mode makes views really draw, so centreColour can read the middle
 * pixel of a row's background image and tests can compare backgrounds by colour. settle, row and
 * centreColour are package-level helpers that other test classes also use. The tests cover listing
 * a category, each row button (like, copy, next and chosen background, text edit, gallery photo),
 * saving a quote as an image, and the favourites list with its empty state.
 */
package com.bratero.lovephotoframes.Activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bratero.lovephotoframes.Fragments.TextEditorDialogFragment;
import com.bratero.lovephotoframes.FramesEditorTest;
import com.bratero.lovephotoframes.R;
import com.bratero.lovephotoframes.Utils.SharedPreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewQuotesActivityTest {

    /**
     * The activity is fully set up and then settled, so its rows and images are in place before
     * the test reads them.
     */
    private static ViewQuotesActivity open(String key, String value) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewQuotesActivity.class).putExtra(key, value);
        ViewQuotesActivity activity = Robolectric.buildActivity(ViewQuotesActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    // Glide decodes on its own threads and posts the result to the main looper.
    static void settle() throws InterruptedException {
        // Fifteen rounds of 20 ms of looper time plus 10 ms of real sleep give 300 ms of simulated
        // time and 150 ms of real time: the sleep lets background threads finish, and the idle
        // runs what they posted.
        for (int i = 0; i < 15; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    static View row(Activity activity, int recyclerId, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so callers
        // must have settled the list first.
        return ((RecyclerView) activity.findViewById(recyclerId)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static View quoteRow(Activity activity) {
        return row(activity, R.id.rv_quotesItem, 0);
    }

    private static String quote(View row) {
        return ((TextView) row.findViewById(R.id.tv_row_vi)).getText().toString();
    }

    static int centreColour(View view) {
        // The view must already be laid out, since Bitmap.createBitmap throws for zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    private static int background(Activity activity) {
        return centreColour(quoteRow(activity).findViewById(R.id.iv_row_vi));
    }

    private static Set<String> liked(Activity activity) {
        // Liked quotes live in the "liked" preferences under "like", and the empty-set default
        // keeps the result non-null.
        return activity.getSharedPreferences("liked", 0).getStringSet("like", Collections.emptySet());
    }

    @Test
    public void aCategorysQuotesAreListedOverBackgrounds() throws Exception {
        ViewQuotesActivity activity = open("catName", "Love");
        RecyclerView list = activity.findViewById(R.id.rv_quotesItem);
        // The Love category holds 3 quotes, and the first row must show the first quote the
        // activity itself loads for that category.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(activity.getQuotesData(activity, "Love").get(0).getQuote(), quote(quoteRow(activity)));
        // The first row's background must draw this fully opaque colour at its centre.
        assertEquals(0xFFE91E63, background(activity));
        assertEquals(View.VISIBLE, quoteRow(activity).findViewById(R.id.rel_water_mark).getVisibility());
    }

    @Test
    public void rowButtonsChangeWhatTheRowShowsOrStores() throws Exception {
        ViewQuotesActivity activity = open("catName", "Love");
        String text = quote(quoteRow(activity));

        // Like stores the row's quote text as the only member of the liked set.
        quoteRow(activity).findViewById(R.id.btn1_like_row_vi).performClick();
        assertEquals(Collections.singleton(text), liked(activity));
        quoteRow(activity).findViewById(R.id.btn3_copy_row_vi).performClick();
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The colour is read before the next button, so the change can be checked after settling.
        int before = background(activity);
        quoteRow(activity).findViewById(R.id.btn5_next_row_vi).performClick();
        settle();
        assertNotEquals(before, background(activity));
        quoteRow(activity).findViewById(R.id.btn6_list_row_vi).performClick();
        settle();
        ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview_bg_list)).findViewHolderForAdapterPosition(2).itemView.performClick();
        settle();
        assertEquals(0xFF26A69A, background(activity));

        quoteRow(activity).findViewById(R.id.btn8_edit_row_vi).performClick();
        settle();
        // The editor fragment is found by the tag that equals its simple class name.
        DialogFragment editor = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(TextEditorDialogFragment.class.getSimpleName());
        ((EditText) editor.getDialog().findViewById(R.id.add_text_edit_text)).setText("Edited quote");
        editor.getDialog().findViewById(R.id.add_text_done_tv).performClick();
        settle();
        assertEquals("Edited quote", quote(quoteRow(activity)));

        FramesEditorTest.freshFileProviderRoots();
        quoteRow(activity).findViewById(R.id.btn7_load_row_vi).performClick();
        // The load button records the row position, 0 for the first row, under "cp" in the
        // "position" preferences before the picker opens.
        assertEquals(0, new SharedPreferenceManager(activity, "position").getIntValue("cp", -1));
        // The gallery button starts an activity for a result, which the next line takes.
        ShadowDialog.getLatestDialog().findViewById(R.id.fabGalleryIp).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // Robolectric's MediaStore.getBitmap answers a blank image for any uri.
        Uri picked = Uri.fromFile(new File(activity.getCacheDir(), "picked.png"));
        // The result hands the uri back in the "path" extra, just as a picker would.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("path", picked));
        settle();
        // The picked image must be written as exactly one file under uploads in the external
        // cache, and its pixel at (20, 20) must match the row's background.
        File[] uploads = new File(activity.getExternalCacheDir(), "uploads").listFiles();
        assertEquals(1, uploads.length);
        assertEquals(BitmapFactory.decodeStream(new FileInputStream(uploads[0])).getPixel(20, 20), background(activity));
    }

    @Test
    public void savingAQuoteWritesAnImageThatSavedImagesLists() throws Exception {
        ViewQuotesActivity activity = open("catName", "Love");
        // Save must write exactly one file into the app's Pictures folder.
        quoteRow(activity).findViewById(R.id.btn2_save_row_vi).performClick();
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), activity.getString(R.string.app_folder_name));
        assertEquals(1, folder.listFiles().length);

        // A saved-images screen opened next must list that file, which ties the two screens to the
        // same folder.
        SavedImagesActivity saved = Robolectric.buildActivity(SavedImagesActivity.class).setup().get();
        assertEquals(1, ((RecyclerView) saved.findViewById(R.id.rv_savedImages)).getAdapter().getItemCount());
        assertEquals(View.GONE, saved.findViewById(R.id.empty_ty).getVisibility());
    }

    @Test
    public void theFavouriteQuotesScreenShowsItsLayout() {
        FavouriteQuotesActivity activity = Robolectric.buildActivity(FavouriteQuotesActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The title is the first child of the layout's root view.
        assertEquals("Favourite Quotes", ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString());
    }

    @Test
    public void favouritesListLikedQuotesAndUnlikingTheLastShowsTheEmptyState() throws Exception {
        Set<String> stored = new HashSet<>(Collections.singleton("Only quote"));
        // commit writes synchronously, so the set is stored before the activity reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("liked", 0).edit().putStringSet("like", stored).commit();
        // Passing "Liked" as both key and value opens the favourites view instead of a category.
        ViewQuotesActivity activity = open("Liked", "Liked");
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rv_quotesItem)).getAdapter().getItemCount());
        assertEquals("Only quote", quote(quoteRow(activity)));
        assertEquals(View.GONE, activity.findViewById(R.id.empty_ty).getVisibility());

        // Unliking the only quote empties the set, shows the empty state and hides the list.
        quoteRow(activity).findViewById(R.id.btn1_like_row_vi).performClick();
        assertTrue(liked(activity).isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_ty).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rv_quotesItem).getVisibility());
    }
}
