/*
 * Builds the editor's option strip, a RecyclerView of category items, and reacts to item clicks. A
 * click either reloads the strip with another category or opens a bottom-sheet dialog that
 * restyles the PhotoEditor's current text view. Control runs from onCreateView to initViews to
 * loadCategoryData, whose adapter callback dispatches on the item title. Dialog listeners fetch
 * the text view again through mPhotoEditor.getTextView(getRootView()) before changing it and store
 * it in the shared magicTextView field, which the option callback later reads to capture
 * textString. The color, stroke, neon and shadow dialogs read their palette on a one-off
 * background executor and build the adapter and show the dialog through a main-looper Handler.
 */
package com.bratero.lovephotoframes.Fragments;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratero.lovephotoframes.Activities.EditFrameActivity;
import com.bratero.lovephotoframes.Adapters.Adapter_MainOptions;
import com.bratero.lovephotoframes.Adapters.Adapter_Rv_Fonts;
import com.bratero.lovephotoframes.Adapters.Adapter_Rv_Stickers;
import com.bratero.lovephotoframes.Adapters.Adapter_Rv_TextColors;
import com.bratero.lovephotoframes.Adapters.Adapter_Rv_textStrokeFrag;
import com.bratero.lovephotoframes.EditorPlugin.MagicZTextView;
import com.bratero.lovephotoframes.EditorPlugin.PhotoEditor;
import com.bratero.lovephotoframes.EditorPlugin.TextStyleBuilder;
import com.bratero.lovephotoframes.Models.MainOptionsModel;
import com.bratero.lovephotoframes.Models.TextFontsModel;
import com.bratero.lovephotoframes.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The editor, the container and the category must come in through the four-argument constructor
 * before the view is created. The empty constructor leaves rootView, mPhotoEditor, categoryToLoad
 * and loadFrom null.
 */
public class MainOptionsFragment extends ParentFragment {
    public MainOptionsFragment() {
        //needs default constructor
    }

    /**
     * The editor every dialog works on: its current text view is restyled, and the Text option and
     * the sticker and palette adapters receive it.
     */
    public PhotoEditor mPhotoEditor;
    /**
     * The option strip; each loadCategoryData call with a non-empty category replaces its adapter,
     * so only one category is shown at a time.
     */
    RecyclerView recyclerView;
    /**
     * Read only for its Context when the option list is built, so it must be non-null whenever a
     * non-empty category is loaded.
     */
    ViewGroup rootView;
    /**
     * The first category shown; initViews loads it once, and later loads name their category
     * directly.
     */
    String categoryToLoad;
    FragmentManager fragmentManager;
    /**
     * Chooses where "back" leads. The callback calls equals on it, so it must be non-null when a
     * back item is clicked.
     */
    String loadFrom;
    /**
     * The text view most recently fetched from the editor. It is null until a dialog first fetches
     * it, and the option callback only reads its text when it is set.
     */
    MagicZTextView magicTextView;
    /**
     * Filled once in initViews from the assets fonts folder and handed to each fonts adapter
     * without being rebuilt.
     */
    List<TextFontsModel> fontsModelList;
    /**
     * Holds the sample sentence until a text view has been fetched. After that, every option click
     * copies the view's current text into it before opening the Fonts or Format dialog.
     */
    String textString = "Your Text color will look like this";

    /**
     * Only stores the references; all view work waits for onCreateView.
     */
    public MainOptionsFragment(ViewGroup rootView, String categoryToLoad, PhotoEditor mPhotoEditor, String loadFrom) {
        this.rootView = rootView;
        this.categoryToLoad = categoryToLoad;
        this.mPhotoEditor = mPhotoEditor;
        this.loadFrom = loadFrom;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.layout_fragment_main_options, container, false);
        // With no activity, initViews is skipped, so the strip keeps no adapter and the colors
        // stay 0.
        if (getLifecycleActivity() != null) {
            fragmentManager = getLifecycleActivity().getSupportFragmentManager();
            initViews(root);
        }
        return root;
    }

    private void initViews(View root) {
        recyclerView = root.findViewById(R.id.recyclerView);
        // Must be set before any dialog opens, because stroke, neon, shadow and the format tints
        // all fall back to it.
        primaryColor = getResources().getColor(R.color.primaryColor);
        // This is the tint for unselected format buttons.
        unselectedColor = getResources().getColor(R.color.black_pr);
        // This instance is only handed on so that the Image option can call showImagePickerOptions
        // on it.
        EditFrameActivity editFrameActivity = new EditFrameActivity();
        // The initial category is loaded before the font list is built; fonts are first needed
        // only when the Fonts dialog opens, after a click.
        loadCategoryData(categoryToLoad, editFrameActivity);
        fontsModelList = getFontsList();
    }

    /**
     * A null or empty category returns at once and leaves the current adapter in place. Otherwise
     * getOptionsData builds the items and a fresh adapter replaces the old one. The adapter's
     * callback can call this method again for Text, Background and back, so the strip swaps
     * categories without adding any fragment.
     */
    public void loadCategoryData(String categoryToLoad, EditFrameActivity editFrameActivity) {
        if (categoryToLoad != null && !categoryToLoad.isEmpty()) {
            ArrayList<MainOptionsModel> options = getOptionsData(rootView.getContext(), categoryToLoad);
            Adapter_MainOptions adapterMainOptions = new Adapter_MainOptions(getLifecycleActivity(), options, item -> {
                // The current text is captured before the dialog opens, so the Fonts preview and
                // the Format reset use what the user typed rather than the sample sentence.
                if (magicTextView != null) {
                    textString = magicTextView.getText().toString();
                }
                // A switch on a String compares with equals, so a title must match exactly,
                // including case. A title with no case does nothing, and a null title throws
                // NullPointerException.
                switch (item.getTitle()) {
                    case "Stickers":
                        if (getLifecycleActivity() != null) {
                            showStickersDialog(getLifecycleActivity());
                        }
                        break;
                    case "Fonts":
                        if (getLifecycleActivity() != null) {
                            showFontsDialog(getLifecycleActivity(), textString);
                        }
                        break;
                    case "Format":
                        if (getLifecycleActivity() != null) {
                            showFormatTextDialog(getLifecycleActivity(), textString);
                        }
                        break;
                    case "Stroke":
                        if (getLifecycleActivity() != null) {
                            showTextStrokeDialog(getLifecycleActivity());
                        }
                        break;
                    case "Neon":
                        if (getLifecycleActivity() != null) {
                            showTextNeonDialog(getLifecycleActivity());
                        }
                        break;
                    case "Shadow":
                        if (getLifecycleActivity() != null) {
                            showTextShadowDialog(getLifecycleActivity());
                        }
                        break;
                    case "Image":
                        editFrameActivity.showImagePickerOptions(getLifecycleActivity());
                        break;
                    case "Color":
                        if (getLifecycleActivity() != null) {
                            showTextColorDialog(getLifecycleActivity());
                        }
                        break;
                    // Adds a new black text to the editor and then swaps the strip to the Text
                    // options, which act on that text. Nothing happens if the activity is gone.
                    case "Text": {
                        TextStyleBuilder styleBuilder = new TextStyleBuilder();
                        if (getLifecycleActivity() != null) {
                            styleBuilder.withTextColor(getLifecycleActivity().getResources().getColor(R.color.black));
                            mPhotoEditor.addText("click & hold to edit text", styleBuilder);
                            loadCategoryData("Text", editFrameActivity);
                        }
                    }
                    break;
                    // Only swaps the strip to the Background category; nothing is added to the
                    // editor.
                    case "Background":
                        if (getLifecycleActivity() != null) {
                            loadCategoryData("Background", editFrameActivity);
                        }
                        break;
                    // For example, loadFrom "freeStyle" returns to the "freeStyle" strip, while
                    // "mainCat" or any other value returns to "mainCat".
                    case "back": {
                        String catToLoad = "freeStyle";
                        if (!loadFrom.equals("freeStyle")) {
                            catToLoad = "mainCat";
                        }
                        if (getLifecycleActivity() != null) {
                            loadCategoryData(catToLoad, editFrameActivity);
                        }
                    }
                    break;
                }
            });
            // The new adapter replaces the previous one, and with it the click callback that held
            // the old category.
            recyclerView.setAdapter(adapterMainOptions);
        }
    }

    /**
     * Tint for the selected format button and fallback color for stroke, neon and shadow; read
     * from resources in initViews.
     */
    int primaryColor;
    int unselectedColor;

    /**
     * Opens a font picker for the editor's current text view, with textString passed as the
     * preview text. The window setup shared by all seven dialogs gives full width, content height,
     * a transparent background, bottom placement and no dimming, so the edited text stays undimmed
     * behind the sheet.
     */
    private void showFontsDialog(Activity activity, String textString) {
        final BottomSheetDialog dialog = new BottomSheetDialog(activity);
        dialog.setContentView(R.layout.dialog_layout_text_options);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ImageView closeBtn = dialog.findViewById(R.id.closeBtn);
        ImageView doneBtn = dialog.findViewById(R.id.doneBtn);
        RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView);
        // The text view is fetched once at opening and passed to the adapter, so a font picked in
        // the list goes to the text that was current when the dialog opened.
        magicTextView = mPhotoEditor.getTextView(mPhotoEditor.getRootView());
        Adapter_Rv_Fonts adapterFonts = new Adapter_Rv_Fonts(getLifecycleActivity(), fontsModelList, textString, magicTextView);
        if (recyclerView != null) recyclerView.setAdapter(adapterFonts);
        if (closeBtn != null) {
            // Close puts back the default typeface, undoing any picked font. If the editor or its
            // root is missing, nothing happens and the dialog stays open.
            closeBtn.setOnClickListener(view -> {
                if (mPhotoEditor != null && mPhotoEditor.getRootView() != null) {
                    magicTextView = mPhotoEditor.getTextView(mPhotoEditor.getRootView());
                    magicTextView.setTypeface(Typeface.DEFAULT);
                    dialog.dismiss();
                }
            });
        }
        if (doneBtn != null) {
            // Done only dismisses, so the picked font stays on the text.
            doneBtn.setOnClickListener(view -> dialog.dismiss());
        }
        // The sheet is shown at once here because the font list is ready; the palette dialogs show
        // later, from the Handler.
        if (!dialog.isShowing())
            dialog.show();
    }

    /**
     * Opens a color picker whose palette is read off the main thread. Done copies the color of the
     * preview text inside the dialog onto the editor's current text view.
     */
    private void showTextColorDialog(Activity activity) {
        final BottomSheetDialog dialog = new BottomSheetDialog(activity);
        dialog.setContentView(R.layout.dialog_layout_text_color);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        ImageView closeBtn = dialog.findViewById(R.id.closeBtn);
        ImageView doneBtn = dialog.findViewById(R.id.doneBtn);
        FloatingActionButton fab_scrollTop = dialog.findViewById(R.id.fab_scrollTop);
        final RecyclerView recyclerView = dialog.findViewById(R.id.rv_colors);
        // The preview text inside the dialog; Done reads its colors, so whatever color it holds at
        // that moment is the one applied.
        final MagicZTextView tv_text = dialog.findViewById(R.id.tv_text);


        // A new single-thread executor is created for every opening of the dialog and runs just
        // this one task; shutdown() lets its thread end once the task is done.
        ExecutorService loadMainColorExecs = Executors.newSingleThreadExecutor();
        // The Handler is bound to the main looper so that adapter creation, setAdapter and show
        // run on the UI thread after the background read.
        Handler handler = new Handler(Looper.getMainLooper());
        loadMainColorExecs.execute(() -> {
            // The color array is read on the executor thread; only the resulting list crosses to
            // the main thread.
            List<Integer> colorList = getColorsList(R.array.all_colors);
            handler.post(() -> {
                Adapter_Rv_TextColors adapter = new Adapter_Rv_TextColors(getLifecycleActivity(), colorList, fab_scrollTop, mPhotoEditor);
                if (recyclerView != null) recyclerView.setAdapter(adapter);
                // The dialog appears only after the palette is attached, so the sheet never shows
                // an empty list.
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            });
        });
        loadMainColorExecs.shutdown();
        if (closeBtn != null) {
            // Close re-applies the text view's own current colors, so the text keeps whatever
            // color it has. The dialog is dismissed even when the editor is missing.
            closeBtn.setOnClickListener(view -> {
                if (mPhotoEditor != null && mPhotoEditor.getRootView() != null) {
                    magicTextView = mPhotoEditor.getTextView(mPhotoEditor.getRootView());
                    magicTextView.setTextColor(magicTextView.getTextColors());
                }
                dialog.dismiss();
            });
        }
        if (doneBtn != null) {
            doneBtn.setOnClickListener(view -> {
                if (mPhotoEditor != null && mPhotoEditor.getRootView() != null) {
                    magicTextView = mPhotoEditor.getTextView(mPhotoEditor.getRootView());
                    // If the preview view is absent, Done leaves the text color unchanged but
                    // still dismisses.
                    if (tv_text != null) magicTextView.setTextColor(tv_text.getTextColors());
                }
                dialog.dismiss();
            });
        }
    }

    /**
     * Opens the format sheet with eight style buttons and three sliders. Every button and slider
     * applies its change at once to the editor's current text view. Close and Done only dismiss,
     * so no change is undone. textString is the text captured when the Format option was clicked,
     * and the Normal button writes it back.
     */
    private void showFormatTextDialog(Activity activity, String textString) {
        final BottomSheetDialog dialog = new BottomSheetDialog(activity);
        dialog.setContentView(R.layout.dialog_layout_text_format);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ImageView closeBtn = dialog.findViewById(R.id.closeBtn);
        ImageView doneBtn = dialog.findViewById(R.id.doneBtn);
        SeekBar seekbar_letterSpace = dialog.findViewById(R.id.seekbar_letterSpace);
        SeekBar seekbar_text_size = dialog.findViewById(R.id.seekbar_text_size);
        SeekBar seekbar_lineSpace = dialog.findViewById(R.id.seekbar_lineSpace);

        ImageView btn1_bold = dialog.findViewById(R.id.btn1_bold);
        ImageView btn2_italic = dialog.findViewById(R.id.btn2_italic);
        ImageView btn3_underline = dialog.findViewById(R.id.btn3_underline);
        ImageView btn4_strike = dialog.findViewById(R.id.btn4_strike);
        ImageView btn5_align_left = dialog.findViewById(R.id.btn5_align_left);
        ImageView btn6_align_centre = dialog.findViewById(R.id.btn6_align_centre);
        ImageView btn7_align_right = dialog.findViewById(R.id.btn7_align_right);
        ImageView btn8_normal = dialog.findViewById(R.id.btn8_normal);

        // Each button first moves the highlight to itself through funFormatTextBtnSelected,
        // passing its 1-based position, and then applies its one change to a freshly fetched text
        // view.
        if (btn1_bold != null)
            btn1_bold.setOnClickListener(view -> {
                funFormatTextBtnSelected(btn1_bold,
                        btn2_italic, btn3_underline, btn4_strike, btn5_align_left, btn6_align_centre, btn7_align_right, btn8_normal, 1);
                if (mPhotoEditor != null && mPhotoEditor.getRootView() != null) {
                    magicTextView = mPhotoEditor.getTextView(mPhotoEditor.getRootView());
                    // The style passed is exactly BOLD, applied on top of the view's current
                    // typeface.
                    magicTextView.setTypeface(magicTextView.getTypeface(), Typeface.BOLD);
                }
            });
        if (btn2_italic != null)
            btn2_italic.setOnClickListener(view -> {
                funFormatTextBtnSelected(btn1_bold,
                        btn2_italic, btn3_underline, btn4_strike, btn5_align_left, btn6_align_centre, btn7_align_right, btn8_normal, 2);
                if (mPhotoEditor != null && mPhotoEditor.getRootView() != null) {
                    magicTextView = mPhotoEditor.getTextView(mPhotoEditor.getRootView());
                    magicTextView.setTypeface(magicTextView.getTypeface(), Typeface.ITALIC);
                }
            });
        if (btn3_underline != null)
            btn3_underline.setOnClickListener(view -> {
                funFormatTextBtnSelected(btn1_bold,
                        btn2_italic, btn3_underline, btn4_strike, btn5_align_left, btn6_align_centre, btn7_align_right, btn8_normal, 3);
                if (mPhotoEditor != null && mPhotoEditor.getRootView() != null) {
                    magicTextView = mPhotoEditor.getTextView(mPhotoEditor.getRootView());
                    // OR sets only the underline bit and keeps the other paint flags, so clicking
                    // twice has the same result as clicking once.
                    magicTextView.setPaintFlags(magicTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                }
            });
        if (btn4_strike != null)
            btn4_strike.setOnClickListener(view -> {
                funFormatTextBtnSelected(btn1_bold,
                        btn2_italic, btn3_underline, btn4_strike, btn5_align_left, btn6_align_centre, btn7_align_right, btn8_normal, 4);
                if (mPhotoEditor != null && mPhotoEditor.getRootView() != null) {
                    magicTextView = mPhotoEditor.getTextView(mPhotoEditor.getRootView());
                    // Likewise adds only the strike-through bit, so underline and strike-through
                    // can be active together.
                    magicTextView.setPaintFlags(magicTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
            });
        if (btn5_align_left != null)
            btn5_align_left.setOnClickListener(view -> {
                funFormatTextBtnSelected(btn1_bold,
                        btn2_italic, btn3_underline, btn4_strike, btn5_align_left, btn6_align_centre, btn7_align_right, btn8_normal, 5);
                if (mPhotoEditor != null && mPhotoEditor.getRootView() != null) {
                    magicTextView = mPhotoEditor.getTextView(mPhotoEditor.getRootView());
                    // Gravity sets the text alignment inside the text view's own bounds; it does
                    // not move the view.
                    magicTextView.setGravity(Gravity.LEFT);
                }
            });
        if (btn6_align_centre != null)
            btn6_align_centre.setOnClickListener(view -> {
                funFormatTextBtnSelected(btn1_bold,
                        btn2_italic, btn3_underline, btn4_strike, btn5_align_left, btn6_align_centre, btn7_align_right, btn8_normal, 6);
                if (mPhotoEditor != null && mPhotoEditor.getRootView() != null) {
                    magicTextView = mPhotoEditor.getTextView(mPhotoEditor.getRootView());
                    magicTextView.setGravity(Gravity.CENTER);
                }
            });
        if (btn7_align_right != null)
            btn7_align_right.setOnClickListener(view -> {
                funFormatTextBtnSelected(btn1_bold,
                        btn2_italic, btn3_underline, btn4_strike, btn5_align_left, btn6_align_centre, btn7_align_right, btn8_normal, 7);
                if (mPhotoEditor != null && mPhotoEditor.getRootView() != null) {
                    magicTextView = mPhotoEditor.getTextView(mPhotoEditor.getRootView());
                    magicTextView.setGravity(Gravity.RIGHT);
                }
            });
        if (btn8_normal != null)
            btn8_normal.setOnClickListener(view -> {
                // Normal undoes every button in one step: both line flags are cleared, the
                // typeface becomes plain, the alignment returns to center and the text goes back
                // to textString.
                funFormatTextBtnSelected(btn1_bold,
                        btn2_italic, btn3_underline, btn4_strike, btn5_align_left, btn6_align_centre, btn7_align_right, btn8_normal, 8);
                if (mPhotoEditor != null && mPhotoEditor.getRootView() != null) {
                    magicTextView = mPhotoEditor.getTextView(mPhotoEditor.getRootView());
                    magicTextView.setPaintFlags(magicTextView.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG); //we are putting a not operator to the flag to get the negation of the flag i.e., removing the underline flag
                    magicTextView.setPaintFlags(magicTextView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    // A null typeface with NORMAL resets the family as well as the style, so a
                    // font picked in the Fonts dialog is lost too.
                    magicTextView.setTypeface(null, Typeface.NORMAL);
                    magicTextView.setGravity(Gravity.CENTER);
                    magicTextView.setText(textString);
                }
            });

        // The sliders get ranges and listeners only when the editor and all three bars exist;
        // otherwise they stay inert.
        if (mPhotoEditor != null && mPhotoEditor.getRootView() != null && seekbar_letterSpace != null && seekbar_lineSpace != null && seekbar_text_size != null) {
            magicTextView = mPhotoEditor.getTextView(mPhotoEditor.getRootView());
            // Letter spacing runs from 0 to 2 ems through progress / 50, so 25 gives 0.5 em and
            // 100 gives 2 ems.
            seekbar_letterSpace.setMax(100);
            // The cast applies to getTextSize before the doubling, so a size of 42.7 px becomes 42
            // and the max becomes 84. The bar then starts at 42, in the middle, giving room to
            // grow or shrink.
            seekbar_text_size.setMax((int) magicTextView.getTextSize() * 2);
            seekbar_lineSpace.setMax(100);
            // The starting progress is set before the size listener is attached, so opening the
            // dialog does not resize the text.
            seekbar_text_size.setProgress((int) magicTextView.getTextSize());
            seekbar_letterSpace.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (mPhotoEditor != null && mPhotoEditor.getRootView() != null) {
                        magicTextView = mPhotoEditor.getTextView(mPhotoEditor.getRootView());
                        magicTextView.setLetterSpacing(progress / 50f);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            seekbar_text_size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Progress of 8 or below is ignored, so the smallest size applied is 9 px and
                    // dragging lower leaves the last size in place.
                    if (progress > 8 && mPhotoEditor != null && mPhotoEditor.getRootView() != null) {
                        magicTextView = mPhotoEditor.getTextView(mPhotoEditor.getRootView());
                        // Pixel units match getTextSize, which returns pixels, so progress and the
                        // real size use the same scale.
                        magicTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            // The multiplier is read once when the dialog opens and kept in mult, so the line
            // spacing slider changes only the added space.
            if (mPhotoEditor != null && mPhotoEditor.getRootView() != null) {
                magicTextView = mPhotoEditor.getTextView(mPhotoEditor.getRootView());
                mult = magicTextView.getLineSpacingMultiplier();
            }
            seekbar_lineSpace.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (mPhotoEditor != null && mPhotoEditor.getRootView() != null) {
                        magicTextView = mPhotoEditor.getTextView(mPhotoEditor.getRootView());
                        magicTextView.setLineSpacing(progress, mult);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }

        // Changes have already been applied live, so closing keeps them just as Done does.
        if (closeBtn != null) {
            closeBtn.setOnClickListener(view -> {
                dialog.dismiss();
            });
        }
        if (doneBtn != null) {
            doneBtn.setOnClickListener(view -> {
                dialog.dismiss();
            });
        }
        if (!dialog.isShowing())
            dialog.show();
    }

    /**
     * This highlights the button at position 1 to 8, in the parameter order, with primaryColor and
     * tints the other seven with unselectedColor. Any other position changes nothing. All eight views
     * must be non-null, because every case touches each one.
     */
    private void funFormatTextBtnSelected(ImageView btn1_bold, ImageView btn2_italic, ImageView btn3_underline, ImageView btn4_strike, ImageView btn5_align_left, ImageView btn6_align_centre, ImageView btn7_align_right, ImageView btn8_normal, int position) {
        // Tints go onto each ImageView's drawable through getDrawable(), so every button must have
        // a drawable set as well as be non-null.
        switch (position) {
            case 1:
                btn1_bold.getDrawable().setTint(primaryColor);
                btn2_italic.getDrawable().setTint(unselectedColor);
                btn3_underline.getDrawable().setTint(unselectedColor);
                btn4_strike.getDrawable().setTint(unselectedColor);
                btn5_align_left.getDrawable().setTint(unselectedColor);
                btn6_align_centre.getDrawable().setTint(unselectedColor);
                btn7_align_right.getDrawable().setTint(unselectedColor);
                btn8_normal.getDrawable().setTint(unselectedColor);
                break;
            case 2:
                btn1_bold.getDrawable().setTint(unselectedColor);
                btn2_italic.getDrawable().setTint(primaryColor);
                btn3_underline.getDrawable().setTint(unselectedColor);
                btn4_strike.getDrawable().setTint(unselectedColor);
                btn5_align_left.getDrawable().setTint(unselectedColor);
                btn6_align_centre.getDrawable().setTint(unselectedColor);
                btn7_align_right.getDrawable().setTint(unselectedColor);
                btn8_normal.getDrawable().setTint(unselectedColor);
                break;
            case 3:
                btn1_bold.getDrawable().setTint(unselectedColor);
                btn2_italic.getDrawable().setTint(unselectedColor);
                btn3_underline.getDrawable().setTint(primaryColor);
                btn4_strike.getDrawable().setTint(unselectedColor);
                btn5_align_left.getDrawable().setTint(unselectedColor);
                btn6_align_centre.getDrawable().setTint(unselectedColor);
                btn7_align_right.getDrawable().setTint(unselectedColor);
                btn8_normal.getDrawable().setTint(unselectedColor);
                break;
            case 4:
                btn1_bold.getDrawable().setTint(unselectedColor);
                btn2_italic.getDrawable().setTint(unselectedColor);
                btn3_underline.getDrawable().setTint(unselectedColor);
                btn4_strike.getDrawable().setTint(primaryColor);
                btn5_align_left.getDrawable().setTint(unselectedColor);
                btn6_align_centre.getDrawable().setTint(unselectedColor);
                btn7_align_right.getDrawable().setTint(unselectedColor);
                btn8_normal.getDrawable().setTint(unselectedColor);
                break;
            case 5:
                btn1_bold.getDrawable().setTint(unselectedColor);
                btn2_italic.getDrawable().setTint(unselectedColor);
                btn3_underline.getDrawable().setTint(unselectedColor);
                btn4_strike.getDrawable().setTint(unselectedColor);
                btn5_align_left.getDrawable().setTint(primaryColor);
                btn6_align_centre.getDrawable().setTint(unselectedColor);
                btn7_align_right.getDrawable().setTint(unselectedColor);
                btn8_normal.getDrawable().setTint(unselectedColor);
                break;
            case 6:
                btn1_bold.getDrawable().setTint(unselectedColor);
                btn2_italic.getDrawable().setTint(unselectedColor);
                btn3_underline.getDrawable().setTint(unselectedColor);
                btn4_strike.getDrawable().setTint(unselectedColor);
                btn5_align_left.getDrawable().setTint(unselectedColor);
                btn6_align_centre.getDrawable().setTint(primaryColor);
                btn7_align_right.getDrawable().setTint(unselectedColor);
                btn8_normal.getDrawable().setTint(unselectedColor);
                break;
            case 7:
                btn1_bold.getDrawable().setTint(unselectedColor);
                btn2_italic.getDrawable().setTint(unselectedColor);
                btn3_underline.getDrawable().setTint(unselectedColor);
                btn4_strike.getDrawable().setTint(unselectedColor);
                btn5_align_left.getDrawable().setTint(unselectedColor);
                btn6_align_centre.getDrawable().setTint(unselectedColor);
                btn7_align_right.getDrawable().setTint(primaryColor);
                btn8_normal.getDrawable().setTint(unselectedColor);
                break;
            case 8:
                btn1_bold.getDrawable().setTint(unselectedColor);
                btn2_italic.getDrawable().setTint(unselectedColor);
                btn3_underline.getDrawable().setTint(unselectedColor);
                btn4_strike.getDrawable().setTint(unselectedColor);
                btn5_align_left.getDrawable().setTint(unselectedColor);
                btn6_align_centre.getDrawable().setTint(unselectedColor);
                btn7_align_right.getDrawable().setTint(unselectedColor);
                btn8_normal.getDrawable().setTint(primaryColor);
                break;
        }
    }


    /**
     * Opens the outline sheet: a width slider, an opacity slider, a fill switch and a palette
     * adapter in "stroke" mode. All changes apply live; Close removes the outline, and Done keeps
     * everything.
     */
    private void showTextStrokeDialog(Activity activity) {
        final BottomSheetDialog dialog = new BottomSheetDialog(activity);
        dialog.setContentView(R.layout.dialog_layout_text_stroke);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        ImageView closeBtn = dialog.findViewById(R.id.closeBtn);
        ImageView doneBtn = dialog.findViewById(R.id.doneBtn);
        final RecyclerView recyclerView = dialog.findViewById(R.id.rv_colors);
        final SeekBar seekBar = dialog.findViewById(R.id.seekbar_stroke);
        final SeekBar seekBar_alpha = dialog.findViewById(R.id.seekbar_alpha);
        SwitchCompat switch_fill_text = dialog.findViewById(R.id.switch_fill_text);

        if (seekBar != null && seekBar_alpha != null) {
            // Width runs from 0 to 16 and starts at 2, and opacity starts at full. Both are set
            // before the listeners are attached, so opening the dialog changes nothing on the
            // text.
            seekBar.setMax(16);
            seekBar.setProgress(2);
            seekBar_alpha.setProgress(seekBar_alpha.getMax());
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // The text view's own stroke color is kept when it has one; otherwise
                    // primaryColor is used, so the first drag gives a visible outline.
                    int strokeColor = primaryColor;
                    if (mPhotoEditor != null && mPhotoEditor.getRootView() != null) {
                        magicTextView = mPhotoEditor.getTextView(mPhotoEditor.getRootView());
                        if (magicTextView.getStrokeColor() != null) {
                            strokeColor = magicTextView.getStrokeColor();
                        }
                        // Progress 0 sets width 0, which removes the outline while keeping its
                        // color.
                        magicTextView.setStroke(progress, strokeColor);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });


            seekBar_alpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Opacity is progress / 100, so 50 gives half-transparent text. The view's
                    // alpha is set as a whole, outline included.
                    float alpha = progress / 100f;
                    if (mPhotoEditor != null && mPhotoEditor.getRootView() != null) {
                        magicTextView = mPhotoEditor.getTextView(mPhotoEditor.getRootView());
                        magicTextView.setAlpha(alpha);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }
        if (switch_fill_text != null) {
            switch_fill_text.setOnCheckedChangeListener((compoundButton, b) -> {
                // Checked makes the fill transparent; unchecked sets it back to black, whatever
                // fill color the text had before.
                int color = b ? getResources().getColor(android.R.color.transparent) : getResources().getColor(android.R.color.black);
                if (mPhotoEditor != null && mPhotoEditor.getRootView() != null) {
                    magicTextView = mPhotoEditor.getTextView(mPhotoEditor.getRootView());
                    magicTextView.setTextColor(color);
                }
            });
        }

        if (closeBtn != null) {
            closeBtn.setOnClickListener(view -> {
                // The dialog is dismissed first; the rest of the lambda still runs and resets the
                // stroke to width 0 in the text's current default color.
                dialog.dismiss();
                if (mPhotoEditor != null && mPhotoEditor.getRootView() != null) {
                    magicTextView = mPhotoEditor.getTextView(mPhotoEditor.getRootView());
                    magicTextView.setStroke(0, magicTextView.getTextColors().getDefaultColor());
                }
            });
        }
        if (doneBtn != null) {
            doneBtn.setOnClickListener(view -> {
                dialog.dismiss();
            });
        }
        // The palette is loaded the same way as in the color dialog; the dialog is first shown
        // from the Handler once the adapter is set.
        ExecutorService loadMainColorExecs = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        loadMainColorExecs.execute(() -> {
            List<Integer> colorList = getColorsList(R.array.all_colors);
            handler.post(() -> {
                // The "stroke" mode argument is passed into the shared adapter class, which the
                // neon and shadow dialogs build with their own modes.
                Adapter_Rv_textStrokeFrag adapter = new Adapter_Rv_textStrokeFrag(getLifecycleActivity(), colorList, mPhotoEditor, "stroke");
                if (recyclerView != null) recyclerView.setAdapter(adapter);
                if (!dialog.isShowing())
                    dialog.show();
            });
        });
        loadMainColorExecs.shutdown();
    }

    /**
     * Opens the neon sheet: one slider sets a glow made of a centered shadow plus a 2 px outline
     * in the same color, next to a palette adapter in "neon" mode. Close removes both the glow and
     * the outline.
     */
    private void showTextNeonDialog(Activity activity) {
        final BottomSheetDialog dialog = new BottomSheetDialog(activity);
        dialog.setContentView(R.layout.dialog_layout_neon_text);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        ImageView closeBtn = dialog.findViewById(R.id.closeBtn);
        ImageView doneBtn = dialog.findViewById(R.id.doneBtn);
        final RecyclerView recyclerView = dialog.findViewById(R.id.rv_colors);
        final SeekBar seekBar = dialog.findViewById(R.id.seekbar_blur);
        TextView tv_value = dialog.findViewById(R.id.tv_value);


        if (seekBar != null) {
            // Range 0 to 16 with a start of 2, set before the listener is attached, so opening the
            // dialog applies no glow.
            seekBar.setMax(16);
            seekBar.setProgress(2);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // The glow color comes from the text view's shadow color only when it has a
                    // stroke color; otherwise primaryColor is used.
                    float radius = 2;
                    int color = primaryColor;
                    if (mPhotoEditor != null && mPhotoEditor.getRootView() != null) {
                        magicTextView = mPhotoEditor.getTextView(mPhotoEditor.getRootView());
                        if (magicTextView.getStrokeColor() != null) {
                            radius = magicTextView.getShadowRadius();
                            color = magicTextView.getShadowColor();
                        }
                        if (magicTextView != null) {
                            System.out.println("rrrrrrrrrrrrrrrrrrrrrrds01-=" + radius + "=" + color);
                            // Progress 0 leaves the previous glow as it is. Any positive value
                            // sets a shadow with no offset, radius equal to the progress, and a 2
                            // px outline in that color.
                            if (progress > 0) {
                                magicTextView.setShadowLayer(progress, 0, 0, color);
                            }
                            if (progress > 0) {
                                magicTextView.setStroke(2, color);
                            }
                        }
                        // The label shows progress × 2.5 truncated, so 16 reads "40 %" and 3 reads
                        // "7 %". It is updated only when the editor is present.
                        int blur = (int) (progress * 2.5f);
                        if (tv_value != null) tv_value.setText(blur + " %");
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }

        if (closeBtn != null) {
            // Setting the outline width to 0 and a shadow of radius 0 with color 0 removes both
            // parts of the glow.
            closeBtn.setOnClickListener(view -> {
                dialog.dismiss();
                if (mPhotoEditor != null && mPhotoEditor.getRootView() != null) {
                    magicTextView = mPhotoEditor.getTextView(mPhotoEditor.getRootView());
                    magicTextView.setStroke(0, magicTextView.getTextColors().getDefaultColor());
                    magicTextView.setShadowLayer(0, 0, 0, 0);
                }
            });
        }
        if (doneBtn != null) {
            doneBtn.setOnClickListener(view -> {
                dialog.dismiss();
            });
        }
        // Same background palette load as the other dialogs, with the adapter in "neon" mode.
        ExecutorService loadMainColorExecs = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        loadMainColorExecs.execute(() -> {
            List<Integer> colorList = getColorsList(R.array.all_colors);
            handler.post(() -> {
                Adapter_Rv_textStrokeFrag adapter = new Adapter_Rv_textStrokeFrag(getLifecycleActivity(), colorList, mPhotoEditor, "neon");
                if (recyclerView != null) recyclerView.setAdapter(adapter);
                if (!dialog.isShowing())
                    dialog.show();
            });
        });
        loadMainColorExecs.shutdown();
    }

    /**
     * Line spacing multiplier read when the format dialog opens; stays 1 until then.
     */
    float mult = 1;

    /**
     * Opens the shadow sheet: blur, horizontal and vertical offset sliders plus a palette adapter
     * in "shadow" mode. Each slider reads the current shadow back from the text view and changes
     * only its own part.
     */
    private void showTextShadowDialog(Activity activity) {
        final BottomSheetDialog dialog = new BottomSheetDialog(activity);
        dialog.setContentView(R.layout.dialog_layout_text_shadow);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        ImageView closeBtn = dialog.findViewById(R.id.closeBtn);
        ImageView doneBtn = dialog.findViewById(R.id.doneBtn);
        RecyclerView recyclerView = dialog.findViewById(R.id.rv_colors);
        SeekBar seekBar_blur = dialog.findViewById(R.id.seekbar_blur);
        SeekBar seekBar_x = dialog.findViewById(R.id.seekbar_x);
        SeekBar seekBar_y = dialog.findViewById(R.id.seekbar_y);

        if (seekBar_blur != null && seekBar_x != null && seekBar_y != null) {
            // Blur starts at 2 and tops out at 30. The offsets top out at 100 and start at 50,
            // which maps to an offset of 0 through progress − 50. All of this is set before the
            // listeners are attached.
            seekBar_blur.setProgress(2);
            seekBar_blur.setMax(30);
            seekBar_x.setMax(100);
            seekBar_y.setMax(100);
            seekBar_x.setProgress(seekBar_x.getMax() / 2);
            seekBar_y.setProgress(seekBar_y.getMax() / 2);
            seekBar_blur.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    // Color 0 means no shadow has been set, so primaryColor is used instead and
                    // the first blur drag shows a visible shadow. Progress 0 leaves the previous
                    // shadow untouched.
                    if (mPhotoEditor != null && mPhotoEditor.getRootView() != null) {
                        magicTextView = mPhotoEditor.getTextView(mPhotoEditor.getRootView());
                        if (magicTextView != null) {
                            radius = magicTextView.getShadowRadius();
                            xValue = magicTextView.getShadowDx();
                            yValue = magicTextView.getShadowDy();
                            color = magicTextView.getShadowColor();
                            if (color == 0) color = primaryColor;
                            if (progress > 0) {
                                magicTextView.setShadowLayer(progress, xValue, yValue, color);
                            }
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            seekBar_x.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (mPhotoEditor != null && mPhotoEditor.getRootView() != null) {
                        magicTextView = mPhotoEditor.getTextView(mPhotoEditor.getRootView());
                        if (magicTextView != null) {
                            radius = magicTextView.getShadowRadius();
                            xValue = magicTextView.getShadowDx();
                            yValue = magicTextView.getShadowDy();
                            color = magicTextView.getShadowColor();
                            // Horizontal offset is progress − 50, from −50 to 50 px. For example,
                            // 80 moves the shadow 30 px right while radius, vertical offset and
                            // color stay as read.
                            magicTextView.setShadowLayer(radius, progress - 50, yValue, color);
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            seekBar_y.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (mPhotoEditor != null && mPhotoEditor.getRootView() != null) {
                        magicTextView = mPhotoEditor.getTextView(mPhotoEditor.getRootView());
                        if (magicTextView != null) {
                            radius = magicTextView.getShadowRadius();
                            xValue = magicTextView.getShadowDx();
                            yValue = magicTextView.getShadowDy();
                            color = magicTextView.getShadowColor();
                            // Vertical offset follows the same rule: for example, 20 gives −30,
                            // which moves the shadow up 30 px.
                            magicTextView.setShadowLayer(radius, xValue, progress - 50, color);
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }

        if (closeBtn != null) {
            closeBtn.setOnClickListener(view -> {
                // A shadow of radius 0 with color 0 removes the shadow entirely.
                dialog.dismiss();
                if (mPhotoEditor != null && mPhotoEditor.getRootView() != null) {
                    magicTextView = mPhotoEditor.getTextView(mPhotoEditor.getRootView());
                    magicTextView.setShadowLayer(0, 0, 0, 0);
                }
            });
        }
        if (doneBtn != null) {
            doneBtn.setOnClickListener(view -> {
                dialog.dismiss();
            });
        }


        // Same background palette load as the other dialogs, with the adapter in "shadow" mode.
        ExecutorService loadMainColorExecs = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        loadMainColorExecs.execute(() -> {
            List<Integer> colorList = getColorsList(R.array.all_colors);
            handler.post(() -> {
                Adapter_Rv_textStrokeFrag adapter = new Adapter_Rv_textStrokeFrag(getLifecycleActivity(), colorList, mPhotoEditor, "shadow");
                if (recyclerView != null) recyclerView.setAdapter(adapter);
                if (!dialog.isShowing())
                    dialog.show();
            });
        });
        loadMainColorExecs.shutdown();
    }

    /**
     * radius, xValue, yValue and color are written by every shadow listener just before they are
     * used, so no value carries over between callbacks.
     */
    float radius = 0;
    float xValue = 0;
    float yValue = 0;
    int color = 0;

    /**
     * Opens the sticker sheet. The list is read from assets again each time it opens, and the
     * adapter receives the editor so it can place stickers.
     */
    private void showStickersDialog(Activity activity) {
        final BottomSheetDialog dialog = new BottomSheetDialog(activity);
        dialog.setContentView(R.layout.dialog_layout_stickers);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        ImageView closeBtn = dialog.findViewById(R.id.closeBtn);
        ImageView doneBtn = dialog.findViewById(R.id.doneBtn);
        RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView);
        List<String> stickersList = getStickersList();
        Adapter_Rv_Stickers adapter = new Adapter_Rv_Stickers(getLifecycleActivity(), stickersList, mPhotoEditor);
        if (recyclerView != null) recyclerView.setAdapter(adapter);
        if (closeBtn != null) {
            // Close resets the text typeface and dismisses only when the editor and its root
            // exist; stickers already placed stay on the editor.
            closeBtn.setOnClickListener(view -> {
                if (mPhotoEditor != null && mPhotoEditor.getRootView() != null) {
                    magicTextView = mPhotoEditor.getTextView(mPhotoEditor.getRootView());
                    if (magicTextView != null) magicTextView.setTypeface(Typeface.DEFAULT);
                    dialog.dismiss();
                }
            });
        }
        if (doneBtn != null) {
            doneBtn.setOnClickListener(v -> {
                dialog.dismiss();
            });
        }
        if (!dialog.isShowing())
            dialog.show();
    }

    private List<String> getStickersList() {
        List<String> stickersList = new ArrayList<>();
        try {
            String[] stickersArr = getResources().getAssets().list("stickers");
            if (stickersArr != null) {
                for (String s : stickersArr) {
                    stickersList.add("file:///android_asset/stickers/" + s);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stickersList;
    }

    /**
     * Stores only the bare file name of each entry in the assets fonts folder, unlike the sticker
     * list, which stores full URIs. An exception leaves the list empty or partial.
     */
    private List<TextFontsModel> getFontsList() {
        List<TextFontsModel> list = new ArrayList<>();
        try {
            String[] fontsArr = getResources().getAssets().list("fonts");
            if (fontsArr != null) {
                for (String s : fontsArr) {
                    TextFontsModel model = new TextFontsModel();
                    model.setFont(s);
                    list.add(model);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


}
