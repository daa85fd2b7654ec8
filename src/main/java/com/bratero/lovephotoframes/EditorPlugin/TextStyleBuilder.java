/*
 * Stores an optional text colour and applies it to a TextView. Until withTextColor is called,
 * applyStyle changes nothing.
 */
package com.bratero.lovephotoframes.EditorPlugin;

import android.widget.TextView;

public class TextStyleBuilder {
    private Integer textColor;

    public void withTextColor(int color) {
        textColor = color;
    }

    void applyStyle(TextView textView) {
        if (textColor != null) {
            textView.setTextColor(textColor);
        }
    }
}
