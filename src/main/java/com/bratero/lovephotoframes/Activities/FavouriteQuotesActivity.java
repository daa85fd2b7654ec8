/*
 * Shows the favourite-quotes layout and adds no behaviour beyond inflating it; everything else
 * comes from MainActivity.
 */
package com.bratero.lovephotoframes.Activities;

import android.os.Bundle;

import com.bratero.lovephotoframes.MainActivity;
import com.bratero.lovephotoframes.R;

public class FavouriteQuotesActivity extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite_quotes);
    }

}
