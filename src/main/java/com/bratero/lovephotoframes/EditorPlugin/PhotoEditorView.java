/*
 * A RelativeLayout that can be inflated from XML; its one constructor passes the context and
 * attributes straight to the parent.
 */
package com.bratero.lovephotoframes.EditorPlugin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PhotoEditorView extends RelativeLayout {

    public PhotoEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
