/*
 * Entry point for the editor. It creates one PhotoEditorViewState and shares it with the
 * GraphicManager, the BoxHelper and every touch listener it creates. It adds text and image
 * graphics to the PhotoEditorView given to the Builder. Passing the root view to the text methods
 * targets the currently selected text.
 */
package com.bratero.lovephotoframes.EditorPlugin;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.bratero.lovephotoframes.R;

public class PhotoEditor {
    private final PhotoEditorView parentView;
    private final PhotoEditorViewState viewState;
    private final GraphicManager mGraphicManager;
    private final BoxHelper mBoxHelper;

    private PhotoEditor(Builder builder) {
        parentView = builder.parentView;
        // Made here so that every helper and listener reads and writes the same selection.
        viewState = new PhotoEditorViewState();
        mGraphicManager = new GraphicManager(parentView, viewState);
        mBoxHelper = new BoxHelper(parentView, viewState);
    }

    public void setOnPhotoEditorListener(OnPhotoEditorListener onPhotoEditorListener) {
        mGraphicManager.setOnPhotoEditorListener(onPhotoEditorListener);
    }

    public View getRootView() {
        return parentView;
    }

    /**
     * Returns the text view of the given text view root, or, for the editor's root view, of the
     * selected text. Null while no text is selected.
     */
    public MagicZTextView getTextView(View view) {
        View textRoot = view == parentView ? viewState.getCurrentSelectedView() : view;
        return textRoot != null ? textRoot.findViewById(R.id.tvPhotoEditorText) : null;
    }

    public void addText(String text, TextStyleBuilder styleBuilder) {
        // Each text gets its own touch listener, with pinch scaling enabled.
        Text textGraphic = new Text(parentView, new MultiTouchListener(parentView, true, viewState), viewState, mGraphicManager);
        textGraphic.buildView(text, styleBuilder);
        mGraphicManager.addView(textGraphic);
        // The text is selected only after it has been attached, so it becomes the current
        // selection inside the editor.
        textGraphic.select();
    }

    public void addImage(Bitmap desiredImage) {
        Graphic image = new Graphic(parentView, R.layout.layout_photo_editor_image, ViewType.IMAGE, mGraphicManager);
        ImageView imageView = image.getRootView().findViewById(R.id.imgPhotoEditorImage);
        imageView.setImageBitmap(desiredImage);
        // The listener goes on the root view and no gesture control is set, so image touches move,
        // scale and rotate it without click callbacks.
        image.getRootView().setOnTouchListener(new MultiTouchListener(parentView, true, viewState));
        mGraphicManager.addView(image);
    }

    public void editText(View view, String inputText, TextStyleBuilder styleBuilder) {
        // When the editor's root view is passed, a text must be selected, because getTextView
        // returns null otherwise.
        MagicZTextView textView = getTextView(view);
        textView.setText(inputText);
        styleBuilder.applyStyle(textView);
    }

    public void clearHelperBox() {
        mBoxHelper.clearHelperBox();
    }

    public static class Builder {
        private final PhotoEditorView parentView;

        public Builder(Context context, PhotoEditorView photoEditorView) {
            parentView = photoEditorView;
        }

        public PhotoEditor build() {
            return new PhotoEditor(this);
        }
    }
}
