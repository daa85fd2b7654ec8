/*
 * Attaches graphics to the editor view, keeps the list of their root views and tells an optional
 * listener the new count after each add or remove. When a removed view was selected, removeView
 * also clears the selection held in the shared view state.
 */
package com.bratero.lovephotoframes.EditorPlugin;

import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class GraphicManager {
    private final PhotoEditorView mPhotoEditorView;
    private final PhotoEditorViewState mViewState;
    /**
     * Holds the root views in the order they were added. Its size is the count passed to the
     * listener.
     */
    private final List<View> mAddedViews = new ArrayList<>();
    private OnPhotoEditorListener mOnPhotoEditorListener;

    public GraphicManager(PhotoEditorView photoEditorView, PhotoEditorViewState viewState) {
        mPhotoEditorView = photoEditorView;
        mViewState = viewState;
    }

    public void addView(Graphic graphic) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Each new view starts centred in the editor, with its own size.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mPhotoEditorView.addView(graphic.getRootView(), params);
        mAddedViews.add(graphic.getRootView());
        if (mOnPhotoEditorListener != null) {
            mOnPhotoEditorListener.onAddViewListener(graphic.getViewType(), mAddedViews.size());
        }
    }

    public void removeView(Graphic graphic) {
        View view = graphic.getRootView();
        mPhotoEditorView.removeView(view);
        // Removing a view that is not in the list leaves the list unchanged, and the listener
        // still receives the current size.
        mAddedViews.remove(view);
        // Compares by reference, so the selection never points at a view that has left the editor.
        if (mViewState.getCurrentSelectedView() == view) {
            mViewState.setCurrentSelectedView(null);
        }
        if (mOnPhotoEditorListener != null) {
            mOnPhotoEditorListener.onRemoveViewListener(graphic.getViewType(), mAddedViews.size());
        }
    }

    public OnPhotoEditorListener getOnPhotoEditorListener() {
        return mOnPhotoEditorListener;
    }

    public void setOnPhotoEditorListener(OnPhotoEditorListener onPhotoEditorListener) {
        mOnPhotoEditorListener = onPhotoEditorListener;
    }
}
