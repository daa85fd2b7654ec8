/*
 * An image view with only the attribute-set constructor, the one used when it is declared in an
 * XML layout.
 */
package com.bratero.lovephotoframes.CustomUis;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CustomPopupButton extends AppCompatImageView {

    public CustomPopupButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
