/*
 * Opens the dashboard, taps the first row of each of three home lists, and checks the intent each
 * tap starts. A card row opens the cards screen with the card's asset path, and a quotes row opens
 * the quotes screen with its category name. An other-apps row opens that app's page through a view
 * intent.
 */
package com.bratero.lovephotoframes.Adapters;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.bratero.lovephotoframes.Activities.AllCardsActivity;
import com.bratero.lovephotoframes.Activities.DashboardActivity;
import com.bratero.lovephotoframes.Activities.ViewQuotesActivity;
import com.bratero.lovephotoframes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeAdaptersTest {

    @Test
    public void homeRowsOpenTheCardTheCategoryAndTheAppPage() {
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // Idling runs the posted layout work, so the first view holder of each list exists before
        // it is tapped.
        shadowOf(getMainLooper()).idle();

        tapFirstRow(activity, R.id.rv_cards);
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(AllCardsActivity.class.getName(), card.getComponent().getClassName());
        // The card path is an asset uri pointing at the first card image.
        assertEquals("file:///android_asset/cards/card1.png", card.getStringExtra("cardPath"));

        tapFirstRow(activity, R.id.rv_quotes_dashboard);
        Intent quotes = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewQuotesActivity.class.getName(), quotes.getComponent().getClassName());
        assertEquals("Love", quotes.getStringExtra("catName"));

        tapFirstRow(activity, R.id.rv_other_pps);
        Intent app = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, app.getAction());
        // The expected link is read through the activity's own data loader with the "otherapps"
        // key, so the test follows that data instead of a fixed address.
        assertEquals(activity.getOtherAppsListData(activity, "otherapps").get(0).getAppUrl(), app.getDataString());
    }

    /**
     * The list must already be laid out, or the view holder lookup gives null.
     */
    private static void tapFirstRow(DashboardActivity activity, int listId) {
        ((RecyclerView) activity.findViewById(listId)).findViewHolderForAdapterPosition(0).itemView.performClick();
    }
}
