package com.bratero.lovephotoframes.EditorPlugin;

import android.view.View;

import com.bratero.lovephotoframes.R;

/**
 * Hides the selection frame and close button of every added view. The selected view stays
 * selected, so the text tools keep acting on it.
 */
public class BoxHelper {
    private final PhotoEditorView mPhotoEditorView;

    public BoxHelper(PhotoEditorView photoEditorView, PhotoEditorViewState viewState) {
        mPhotoEditorView = photoEditorView;
    }

    public void clearHelperBox() {
        // Only direct children of the editor view are visited. Children without a border or close
        // button are skipped.
        for (int i = 0; i < mPhotoEditorView.getChildCount(); i++) {
            View child = mPhotoEditorView.getChildAt(i);
            View frmBorder = child.findViewById(R.id.frmBorder);
            if (frmBorder != null) {
                frmBorder.setSelected(false);
            }
            View imgClose = child.findViewById(R.id.imgPhotoEditorClose);
            if (imgClose != null) {
                imgClose.setVisibility(View.GONE);
            }
        }
    }
}
