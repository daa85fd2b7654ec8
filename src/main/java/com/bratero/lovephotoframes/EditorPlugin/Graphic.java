/*
 * Pairs one view inflated for the editor with its ViewType. The GraphicManager receives this
 * object when the layout's close button is tapped.
 */
package com.bratero.lovephotoframes.EditorPlugin;

import android.view.LayoutInflater;
import android.view.View;

import com.bratero.lovephotoframes.R;

/**
 * One view added to the editor, inflated from layoutId. A close button in the layout removes it.
 */
public class Graphic {
    private final View mRootView;
    private final ViewType mViewType;

    public Graphic(PhotoEditorView photoEditorView, int layoutId, ViewType viewType, GraphicManager graphicManager) {
        mViewType = viewType;
        // Inflates against the editor so its layout params are resolved, but leaves it unattached,
        // because GraphicManager.addView attaches it.
        mRootView = LayoutInflater.from(photoEditorView.getContext()).inflate(layoutId, photoEditorView, false);
        View imgClose = mRootView.findViewById(R.id.imgPhotoEditorClose);
        if (imgClose != null) {
            imgClose.setOnClickListener(v -> graphicManager.removeView(this));
        }
    }

    public View getRootView() {
        return mRootView;
    }

    public ViewType getViewType() {
        return mViewType;
    }
}
