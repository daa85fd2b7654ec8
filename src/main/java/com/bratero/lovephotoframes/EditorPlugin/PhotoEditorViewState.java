/*
 * Holds the one view that the editor counts as selected. Text.select stores its root view here,
 * and the value is null until something is set.
 */
package com.bratero.lovephotoframes.EditorPlugin;

import android.view.View;

public class PhotoEditorViewState {
    private View currentSelectedView;

    public View getCurrentSelectedView() {
        return currentSelectedView;
    }

    public void setCurrentSelectedView(View currentSelectedView) {
        this.currentSelectedView = currentSelectedView;
    }
}
