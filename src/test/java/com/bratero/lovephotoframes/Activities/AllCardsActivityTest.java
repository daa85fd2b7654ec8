/*
 * Robolectric tests of AllCardsActivity that run with native graphics, so decoded card images have
 * real pixels and their centre colour identifies the card. The helpers for settling, finding a
 * list row and reading the centre colour come from ViewQuotesActivityTest. The tests cover the
 * card list and the dialog a tap opens, and opening a card through the cardPath extra. They also
 * cover sharing a card through a MediaStore insert, and the toast shown when the media store
 * cannot take the image.
 */
package com.bratero.lovephotoframes.Activities;

import static com.bratero.lovephotoframes.Activities.ViewQuotesActivityTest.centreColour;
import static com.bratero.lovephotoframes.Activities.ViewQuotesActivityTest.row;
import static com.bratero.lovephotoframes.Activities.ViewQuotesActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.bratero.lovephotoframes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AllCardsActivityTest {

    @Test
    public void theCardsAreListedAndATapShowsThatCard() throws Exception {
        // Built with no extras, the activity shows the full list; three cards are expected.
        AllCardsActivity activity = Robolectric.buildActivity(AllCardsActivity.class).setup().get();
        settle();
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // The row at index 1, the second card, must open a dialog whose image centre has the
        // colour expected for that card.
        row(activity, R.id.recyclerView, 1).performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(0xFFFFA726, centreColour(dialog.findViewById(R.id.imageView)));
    }

    // Each test opens its own card: a card decoded again may come from Glide's cache a shade off.
    private static AllCardsActivity openCard(String card) throws Exception {
        // cardPath is an asset Uri. With it, the activity must show this card in its dialog
        // straight away, without a row tap.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllCardsActivity.class)
                .putExtra("cardPath", "file:///android_asset/cards/" + card);
        AllCardsActivity activity = Robolectric.buildActivity(AllCardsActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    @Test
    public void openedWithACardPathItShowsThatCardAndSharesItAsAnImage() throws Exception {
        AllCardsActivity activity = openCard("card3.png");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(0xFF42A5F5, centreColour(dialog.findViewById(R.id.imageView)));

        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        // The first insert into Robolectric's content resolver is expected to get
        // EXTERNAL_CONTENT_URI/1, so a stream registered for that Uri captures the bytes written.
        Uri inserted = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1");
        shadowOf(activity.getContentResolver()).registerOutputStream(inserted, stored);
        // The fabEdit button acts as share here. It must close the dialog and start a chooser
        // whose wrapped EXTRA_INTENT is an ACTION_SEND carrying the inserted Uri.
        dialog.findViewById(R.id.fabEdit).performClick();
        assertFalse(dialog.isShowing());
        Intent shared = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals(inserted, shared.getParcelableExtra(Intent.EXTRA_STREAM));
        // A non-empty stream shows that the image bytes were written before the share.
        assertTrue(stored.size() > 0);
    }

    @Test
    public void aCardTheMediaStoreRefusesIsNotShared() throws Exception {
        AllCardsActivity activity = openCard("card1.png");
        Uri inserted = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1");
        // The supplier throws when the activity opens the stream, so the write fails. The activity
        // must then start nothing and show the failure toast.
        shadowOf(activity.getContentResolver()).registerOutputStreamSupplier(inserted, () -> {
            throw new IllegalStateException("storage unavailable");
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.fabEdit).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Image could not be shared", ShadowToast.getTextOfLatestToast());
    }
}
