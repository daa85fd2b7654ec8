/*
 * Builds one text item of the photo editor from the text layout and wires up its gestures. The
 * shared MultiTouchListener gets a gesture handler and becomes the touch listener of the item's
 * root view. A tap runs select, which calls BoxHelper.clearHelperBox, marks this item's border and
 * shows its close icon. It then records the root view in the shared PhotoEditorViewState. A long
 * press passes the root view, the current text and the text colour to the editor listener, when
 * one is set.
 */
package com.bratero.lovephotoframes.EditorPlugin;

import android.view.View;

import com.bratero.lovephotoframes.R;

/**
 * A text added to the editor. A touch selects it and a long press asks the listener to edit it.
 */
public class Text extends Graphic {
    private final MagicZTextView mTextView;
    private final BoxHelper mBoxHelper;
    private final PhotoEditorViewState mViewState;

    public Text(PhotoEditorView photoEditorView, MultiTouchListener multiTouchListener, PhotoEditorViewState viewState, GraphicManager graphicManager) {
        super(photoEditorView, R.layout.layout_photo_editor_text, ViewType.TEXT, graphicManager);
        mViewState = viewState;
        mBoxHelper = new BoxHelper(photoEditorView, viewState);
        mTextView = getRootView().findViewById(R.id.tvPhotoEditorText);
        multiTouchListener.setOnGestureControl(new MultiTouchListener.OnGestureControl() {
            @Override
            public void onClick() {
                select();
            }

            @Override
            public void onLongClick() {
                // The listener is read from the graphic manager at press time, so one set after
                // this item was built is still used. With none set, a long press does nothing.
                OnPhotoEditorListener listener = graphicManager.getOnPhotoEditorListener();
                if (listener != null) {
                    listener.onEditTextChangeListener(getRootView(), mTextView.getText().toString(), mTextView.getCurrentTextColor());
                }
            }
        });
        getRootView().setOnTouchListener(multiTouchListener);
    }

    public MagicZTextView getTextView() {
        return mTextView;
    }

    public void buildView(String text, TextStyleBuilder styleBuilder) {
        mTextView.setText(text);
        // Style is applied after the text is set. A builder with no colour leaves the colour from
        // the layout unchanged.
        styleBuilder.applyStyle(mTextView);
    }

    void select() {
        mBoxHelper.clearHelperBox();
        getRootView().findViewById(R.id.frmBorder).setSelected(true);
        getRootView().findViewById(R.id.imgPhotoEditorClose).setVisibility(View.VISIBLE);
        mViewState.setCurrentSelectedView(getRootView());
    }
}
