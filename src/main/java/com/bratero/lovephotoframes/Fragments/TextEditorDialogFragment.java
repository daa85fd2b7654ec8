/*
 * Shows a full-screen dialog for typing text. show packs the starting text and colour into the
 * fragment arguments. onStart stretches the window and clears its background, and onViewCreated
 * fills the input from those arguments. Tapping Done dismisses the dialog first. Then, if the text
 * is not empty and a listener is set, it reports the text together with the colour the dialog was
 * opened with. The listener is kept in a plain field, not in the arguments, so it has to be set
 * again on a recreated fragment.
 */
package com.bratero.lovephotoframes.Fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.bratero.lovephotoframes.R;

/**
 * Full-screen text input. Done hands the typed text and the colour it was opened with to the
 * listener; an empty text is dropped.
 */
public class TextEditorDialogFragment extends DialogFragment {
    /**
     * The simple class name also serves as the fragment manager tag.
     */
    private static final String TAG = TextEditorDialogFragment.class.getSimpleName();
    private static final String EXTRA_INPUT_TEXT = "extra_input_text";
    private static final String EXTRA_COLOR_CODE = "extra_color_code";
    private TextEditorListener mTextEditorListener;

    public interface TextEditorListener {
        void onDone(String inputText, int colorCode);
    }

    /**
     * The arguments are attached before show, so they survive recreation and can be read back in
     * onViewCreated. The listener has to be set on the fragment this method returns.
     */
    public static TextEditorDialogFragment show(AppCompatActivity appCompatActivity, String inputText, int colorCode) {
        Bundle args = new Bundle();
        args.putString(EXTRA_INPUT_TEXT, inputText);
        args.putInt(EXTRA_COLOR_CODE, colorCode);
        TextEditorDialogFragment fragment = new TextEditorDialogFragment();
        fragment.setArguments(args);
        fragment.show(appCompatActivity.getSupportFragmentManager(), TAG);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog is null when the fragment is shown as a plain embedded view, and the window
        // setup is skipped in that case.
        if (dialog != null) {
            // MATCH_PARENT on both axes makes the dialog full-screen, and the transparent
            // background removes the default dialog frame.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_layout_text_editor, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EditText addTextEditText = view.findViewById(R.id.add_text_edit_text);
        TextView addTextDoneTextView = view.findViewById(R.id.add_text_done_tv);
        // The colour is read once here and captured by the click handler, so Done always reports
        // the colour the dialog opened with.
        int colorCode = requireArguments().getInt(EXTRA_COLOR_CODE);
        addTextEditText.setText(requireArguments().getString(EXTRA_INPUT_TEXT));
        addTextEditText.setTextColor(colorCode);
        addTextDoneTextView.setOnClickListener(v -> {
            // Dismiss runs before the callback, so the listener is called after the dialog has
            // closed. The text is still read from the EditText captured by the lambda.
            dismiss();
            String inputText = addTextEditText.getText().toString();
            // An empty input, for example after all the text is deleted, closes the dialog without
            // calling the listener. A text of only spaces is not empty and is passed on.
            if (!TextUtils.isEmpty(inputText) && mTextEditorListener != null) {
                mTextEditorListener.onDone(inputText, colorCode);
            }
        });
    }

    public void setOnTextEditorListener(TextEditorListener textEditorListener) {
        mTextEditorListener = textEditorListener;
    }
}
