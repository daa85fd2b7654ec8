/*
 * Hosts the photo-frame editor: a frame image chosen earlier arrives by URL or path in the intent
 * and is loaded into iv_card, and the user adds pictures and text over it through PhotoEditor and
 * the options fragment. When the frame finishes loading, the transparent-background view and the
 * editor root are resized to the frame's measured height, so the drawing area matches the frame.
 * Saving opens a dialog that picks PNG or JPEG and a quality, checks storage permission on older
 * Android versions, draws rootView into a bitmap and writes it through FileSaveHelper, then opens
 * SavedPreviewActivity. Picked images come back in onActivityResult, are re-encoded as JPEG in a
 * folder chosen by Android version, then reloaded with Glide and added to the editor.
 */
package com.bratero.lovephotoframes.Activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bratero.lovephotoframes.AdmobAds.AppControllerZ;
import com.bratero.lovephotoframes.CustomUis.CustomZoomImageView;
import com.bratero.lovephotoframes.EditorPlugin.BitmapUtil;
import com.bratero.lovephotoframes.EditorPlugin.BoxHelper;
import com.bratero.lovephotoframes.EditorPlugin.FileSaveHelper;
import com.bratero.lovephotoframes.EditorPlugin.Graphic;
import com.bratero.lovephotoframes.EditorPlugin.GraphicManager;
import com.bratero.lovephotoframes.EditorPlugin.MagicZTextView;
import com.bratero.lovephotoframes.EditorPlugin.MultiTouchListener;
import com.bratero.lovephotoframes.EditorPlugin.OnPhotoEditorListener;
import com.bratero.lovephotoframes.EditorPlugin.PhotoEditor;
import com.bratero.lovephotoframes.EditorPlugin.PhotoEditorView;
import com.bratero.lovephotoframes.EditorPlugin.PhotoEditorViewState;
import com.bratero.lovephotoframes.EditorPlugin.Text;
import com.bratero.lovephotoframes.EditorPlugin.TextStyleBuilder;
import com.bratero.lovephotoframes.EditorPlugin.ViewType;
import com.bratero.lovephotoframes.Fragments.MainOptionsFragment;
import com.bratero.lovephotoframes.Fragments.TextEditorDialogFragment;
import com.bratero.lovephotoframes.MainActivity;
import com.bratero.lovephotoframes.R;
import com.bratero.lovephotoframes.Utils.ImagePickerActivity;
import com.bratero.lovephotoframes.Utils.SharedPreferenceManager;
import com.google.android.gms.ads.AdView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class EditFrameActivity extends MainActivity implements View.OnClickListener, View.OnTouchListener, OnPhotoEditorListener {
    /**
     * Both this field and the next hold the activity itself; the shown code passes them to Glide,
     * dialogs, Dexter and the helper methods.
     */
    Context context=this;
    Activity activity=this;
    FragmentManager fragmentManager;
    FloatingActionButton fabAddImg, fabAddText;
    FrameLayout frameLayout;
    /**
     * Built in initViews around rootView; the text, image, edit-text and helper-box actions all go
     * through this editor.
     */
    public PhotoEditor mPhotoEditor;
    protected OnPhotoEditorListener mOnPhotoEditorListener;
    ImageView saveBtn;
    String imgGravity;
    String imgUriUser;
    String catName;
    String framePath;
    PhotoEditorView rootView;
    ImageView iv_card;
   ImageView iv_bg_transparent;
    RelativeLayout rl_multi_img;
    /**
     * Created in initViews and re-created in addText if still null. GraphicManager and BoxHelper
     * share the same viewState, so a view selected through one is the view the other works on.
     */
    private GraphicManager mGraphicManager;
    private PhotoEditorViewState viewState;
    private BoxHelper mBoxHelper;
    /**
     * Passed to each MultiTouchListener made for new text, so new labels can be pinch-scaled while
     * this stays true.
     */
    protected boolean isTextPinchScalable = true;
    /**
     * Returns a new listener on every call, bound to rootView and the shared viewState, so each
     * text view gets its own instance.
     */
    private MultiTouchListener getMultiTouchListener(boolean isPinchScalable) {

        return new MultiTouchListener(rootView, isPinchScalable, viewState);
    }
    /**
     * These dialog views are reassigned on each showSaveImgDialog call, so onDialogButtonPressed
     * always recolours the views of the most recent dialog.
     */
    TextView btn1_auto;
    TextView btn2_full_hd;
    TextView btn3_hd;
    TextView btn4_hq;
    LinearLayout btn6_custom;
    TextView tv_custom;
    TextView tv_x;
    int primaryColor,selectedTextColor;
    int transparentClr;
    /**
     * Both stay 0 until the frame has loaded and iv_card has been laid out; before then,
     * funImageGravity and addNewImage compute negative margins such as 0 / 2 - 350 = -350.
     */
    int parentWidth=0,parentHeight=0;
    // initial compression quality
    int quality = 100;
    /**
     * Along with quality, this is a field rather than a dialog local, so the last format and
     * quality picked carry over to the next time the save dialog opens.
     */
    Bitmap.CompressFormat format_final = Bitmap.CompressFormat.PNG;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_frame);
        // The value read here is not stored, so this call has no effect on the rest of this class.
        SharedPreferenceManager preferenceManager = new SharedPreferenceManager(this, "count2");
        preferenceManager.getIntValue("pr2", 0);
        FrameLayout adContainer = findViewById(R.id.ad_view_container);
        AdView adaptiveAd = AppControllerZ.createAndGetAdaptiveAd(EditFrameActivity.this);
        // Buyers get no ad: the adaptive banner is removed instead of added, and no interstitial
        // is shown on entry.
        if (!(AppControllerZ.isInAppPurchased)) {
            AppControllerZ.showInterstitial(EditFrameActivity.this);
            adContainer.addView(adaptiveAd);
        } else {
            adContainer.removeView(adaptiveAd);
        }
        // All four extras may be null. The frame only loads when framePath is non-empty, and
        // imgGravity is used only after that load.
        imgUriUser = getIntent().getStringExtra("imgUriUser");
        catName = getIntent().getStringExtra("catName");
        framePath = getIntent().getStringExtra("framePath");
        imgGravity = getIntent().getStringExtra("imgGravity");
        initViews();

    }

    private void initViews() {
        fragmentManager=getSupportFragmentManager();
        Toolbar toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        saveBtn=findViewById(R.id.saveBtn);
        iv_card=findViewById(R.id.iv_card);
       iv_bg_transparent=findViewById(R.id.iv_bg_transparent);
        fabAddImg=findViewById(R.id.fabAddImg);
        fabAddText=findViewById(R.id.fabAddText);
        rootView=findViewById(R.id.rootView);
        frameLayout=findViewById(R.id.frameLayout);
        rl_multi_img=findViewById(R.id.rl_multi_img);
        transparentClr = getResources().getColor(android.R.color.transparent);
        primaryColor = getResources().getColor(R.color.primaryColor);
        // The text colour of the selected preset.
        selectedTextColor = getResources().getColor(R.color.black_pr);
        // Every change routed through mPhotoEditor lands in rootView, the same view captureView
        // later draws to the saved file.
        mPhotoEditor = new PhotoEditor.Builder(context, rootView)
                .build();  // build photo editor sdk
        mPhotoEditor.setOnPhotoEditorListener(this);
        viewState = new PhotoEditorViewState();
        mGraphicManager = new GraphicManager(rootView, viewState);


        mBoxHelper = new BoxHelper(rootView, viewState);
        // Must be set before any save, because savingImage calls createFile on it.
        mSaveFileHelper = new FileSaveHelper(this);
        fabAddText.setOnClickListener(this);
        fabAddImg.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        // Returning false from both Glide callbacks lets Glide still place the drawable into
        // iv_card itself; this listener only adds the layout work.
        if (framePath != null && !framePath.isEmpty()) {
            Glide.with(activity).load(framePath).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    ViewTreeObserver vto = iv_card.getViewTreeObserver();
                    // Waits for the next layout pass, so iv_card's size reflects the newly set
                    // frame rather than its size before loading.
                    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Removed first, so the sizing runs only once even though global
                            // layout fires again after the height changes below.
                            iv_card.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            parentWidth = iv_card.getWidth();
                            parentHeight=iv_card.getHeight();
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_bg_transparent.getLayoutParams();
                            // The checkerboard background and the editor root get iv_card's
                            // height, so saved output and on-screen backdrop cover exactly the
                            // frame area.
                            layoutParams.height = iv_card.getHeight();
                            iv_bg_transparent.setLayoutParams(layoutParams);
                            iv_bg_transparent.setImageResource(R.drawable.transparent_bg);
                            RelativeLayout.LayoutParams rootLayoutParams = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
                            rootLayoutParams.height = iv_card.getHeight();
                            rootView.setLayoutParams(rootLayoutParams);
                            // The gravity key comes from the intent. A null key throws
                            // NullPointerException here, because Java's switch on a String
                            // dereferences it.
                            funImageGravity(imgGravity);
                        }
                    });
                    return false;
                }
            }).into(iv_card);
        }


        // Touching the bare frame deselects the current sticker or text by clearing the helper
        // box. Returning false leaves the event unconsumed, so other handling still sees it.
        iv_card.setOnTouchListener((v, event) -> {

            if (mPhotoEditor != null && mPhotoEditor.getRootView() != null) {
                mPhotoEditor.clearHelperBox();
            }
            return false;
        });



    }
    /**
     * Builds a 700x700 RelativeLayout.LayoutParams whose margins depend on the key; an unknown key
     * leaves all margins at 0. Example for "centre" with a 1080x1350 card: left and right margins
     * are 540 - 350 = 190 and top and bottom are 675 - 350 = 325, which puts the box in the
     * middle. The params are only built in this method; nothing here assigns them to a view.
     */
    private void funImageGravity(String imgGravity) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(700, 700);
        switch (imgGravity) {
            case "centre":
                layoutParams.leftMargin = parentWidth / 2 - 350;
                layoutParams.topMargin = parentHeight / 2 - 350;
                layoutParams.bottomMargin = parentHeight / 2 - 350;
                layoutParams.rightMargin = parentWidth / 2 - 350;
                break;
            case "right":
                // With width 1080, the left margin is 380, so the 700-pixel box ends exactly at
                // the right edge.
                layoutParams.leftMargin = parentWidth - 700;
                layoutParams.topMargin = parentHeight / 2 - 350;
                layoutParams.bottomMargin = parentHeight / 2 - 350;
                layoutParams.rightMargin = 0;
                break;
            case "bottomLeft":
                // For the left-side keys the right margin reserves parentWidth - 700, which holds
                // a 700-pixel box against the left side.
                layoutParams.rightMargin = parentWidth - 700;
                layoutParams.topMargin = parentHeight / 2 - 350;
                layoutParams.bottomMargin = 0;
                layoutParams.leftMargin = 5;
                break;

            case "bottomRight":
                layoutParams.leftMargin = parentWidth - 700;
                layoutParams.topMargin = parentHeight / 2 - 350;
                layoutParams.bottomMargin = 0;
                layoutParams.rightMargin = 5;
                break;

            case "topRight":
                layoutParams.leftMargin = parentWidth - 700;
                layoutParams.topMargin = 50;
                layoutParams.bottomMargin = 0;
                layoutParams.rightMargin = 0;
                break;
            case "topCentre":
                layoutParams.leftMargin = parentWidth / 2 - 350;
                layoutParams.topMargin = 10;
                layoutParams.bottomMargin = 0;
                layoutParams.rightMargin = parentWidth / 2 - 350;
                break;
            case "topLeft":
                layoutParams.rightMargin = parentWidth - 700;
                layoutParams.topMargin = 50;
                layoutParams.bottomMargin = 0;
                layoutParams.leftMargin = 0;
                break;

        }
    }


    /**
     * Places a 600x600 zoomable image centred in the card; with parentWidth 1080 the left margin
     * is 540 - 300 = 240. The view is its own touch listener and is given iv_card, and it is added
     * to rl_multi_img rather than to rootView.
     */
    private void addNewImage(Bitmap bitmap) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(600, 600);
        layoutParams.leftMargin = parentWidth / 2 - 300;
        layoutParams.topMargin = parentHeight / 2 - 300;
        layoutParams.bottomMargin = parentHeight / 2 - 300;
        layoutParams.rightMargin = parentWidth / 2 - 300;

        final CustomZoomImageView imageView = new CustomZoomImageView(activity);
        imageView.setAdjustViewBounds(true);
        imageView.setCropToPadding(true);
        imageView.setImageBitmap(bitmap);
         imageView.setLayoutParams(layoutParams);
         imageView.setIv_card(iv_card);
        imageView.setOnTouchListener(imageView);
        rl_multi_img.addView(imageView);
    }



    @Override
    public void onClick(View v) {
        // Matched on view ids, so this switch only fires for the three views whose listener is set
        // to this in initViews.
        switch (v.getId()) {
            case R.id.fabAddImg:
                showImagePickerOptions(activity);
                break;
            case R.id.fabAddText:
                // The options panel is hosted in frameLayout, so that container must be visible
                // before the fragment is shown.
                frameLayout.setVisibility(View.VISIBLE);
                TextStyleBuilder textStyleBuilder = new TextStyleBuilder();
                textStyleBuilder.withTextColor(context.getResources().getColor(R.color.black));
                // A placeholder label is added first, so the text options fragment opens with a
                // view already selected for it to style.
                mPhotoEditor.addText("click & hold to edit text",  textStyleBuilder);


                loadFragment(activity, new MainOptionsFragment(rootView, "Text", mPhotoEditor, "edit"), "MainOptionsFragment");
                break;
            case R.id.saveBtn:
                showSaveImgDialog(activity);
                break;

        }

    }

    @Override
    public void onBackPressed() {
        // Super is not called, so the back key never finishes the activity on its own; it only
        // opens the confirmation dialog.
        showExitDialog();
    }

    public void showHideFab(Activity activity) {
        // Looks the buttons up in the activity passed in, so fragments can call this with their
        // host activity and show both add buttons again.
        fabAddText = activity.findViewById(R.id.fabAddText);
        fabAddImg = activity.findViewById(R.id.fabAddImg);
        fabAddText.show();
        fabAddImg.show();

    }


    /**
     * Any null editor state is built first from the given activity's rootView, so this works even
     * where initViews has not set these fields. The text view is built and added, then returned,
     * so the caller can keep styling it.
     */
    public MagicZTextView addText(Activity activity, String text, TextStyleBuilder styleBuilder) {
        if (rootView == null) {
            rootView= activity.findViewById(R.id.rootView);
        }
        if (viewState == null) {
            viewState = new PhotoEditorViewState();
        }
        if (mGraphicManager == null) {
            mGraphicManager = new GraphicManager(rootView, viewState);
        }
        if (mBoxHelper == null) {
            mBoxHelper = new BoxHelper(rootView, viewState);
        }
        MultiTouchListener multiTouchListener = getMultiTouchListener(isTextPinchScalable);
        Text txt = new Text(rootView, multiTouchListener, viewState, mGraphicManager);
        MagicZTextView textView = txt.getTextView();
        txt.buildView(text, styleBuilder);
        // Adding through addToEditor also selects the new text, so later style changes apply to
        // it.
        addToEditor(txt);
        return textView;
    }

    private void addToEditor(Graphic graphic) {
        // Clearing the box first leaves no highlight on the previously selected view once the new
        // one becomes current.
        clearHelperBox();
        mGraphicManager.addView(graphic);
        viewState.setCurrentSelectedView(graphic.getRootView());
    }

    public void clearHelperBox() {
        mBoxHelper.clearHelperBox();
    }


    public void setOnPhotoEditorListener(@NonNull OnPhotoEditorListener onPhotoEditorListener) {
        // Needs mGraphicManager to exist already, which initViews or addText ensures; otherwise
        // this line throws NullPointerException.
        this.mOnPhotoEditorListener = onPhotoEditorListener;
        this.mGraphicManager.setOnPhotoEditorListener(onPhotoEditorListener);

    }



    /**
     * Replaces whatever fragment is in frameLayout with the given one under the tag, and records
     * the transaction on the back stack. The container is looked up in the activity passed in.
     */
    public void loadFragment(Activity activity, Fragment fragment, String tag) {
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        frameLayout = activity.findViewById(R.id.frameLayout);
        fragmentTransaction.replace(frameLayout.getId(), fragment, tag);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    private void showSaveImgDialog(Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_layout_save);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        // MATCH_PARENT width plus a transparent window background let the layout's own rounded
        // background fill the screen width.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        btn1_auto = dialog.findViewById(R.id.btn1_auto);
        btn2_full_hd = dialog.findViewById(R.id.btn2_full_hd);
        btn3_hd = dialog.findViewById(R.id.btn3_hd);
        btn4_hq = dialog.findViewById(R.id.btn4_hq);
        btn6_custom = dialog.findViewById(R.id.btn6_custom);
        tv_custom = dialog.findViewById(R.id.tv_custom);
        RadioGroup radioGroup = dialog.findViewById(R.id.radio_group);

        Button cancel_btn = dialog.findViewById(R.id.cancel_btn);
        Button save_btn = dialog.findViewById(R.id.save_btn);
        btn1_auto.setOnClickListener(onDialogButtonPressed);
        btn2_full_hd.setOnClickListener(onDialogButtonPressed);
        btn3_hd.setOnClickListener(onDialogButtonPressed);
        btn4_hq.setOnClickListener(onDialogButtonPressed);
        btn6_custom.setOnClickListener(onDialogButtonPressed);
        cancel_btn.setOnClickListener(v -> dialog.dismiss());
        // Only the two radio ids change the format. With PNG, Bitmap.compress ignores the quality
        // value, so the presets only matter for JPEG.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.radio_btn1:
                    format_final = Bitmap.CompressFormat.PNG;
                    break;
                case R.id.radio_btn2:
                    format_final = Bitmap.CompressFormat.JPEG;
                    break;

            }
        });


        // The dialog is dismissed after checkPermission returns, while the save itself may
        // continue later in the permission or file callbacks.
        save_btn.setOnClickListener(v -> {
            try {
                checkPermission(format_final, quality);
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // The guard avoids a second show call on a dialog that is already visible.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Each preset sets one JPEG quality: auto is 100, full HD 80, HD 70 and HQ 60. It then
     * highlights only the tapped button with the primary background and selectedTextColor text,
     * and resets the others. The custom entry has no case here, so tapping it changes nothing.
     * tv_x is null-checked because nothing in this class assigns it.
     */
    private final View.OnClickListener onDialogButtonPressed = v -> {
        switch (v.getId()) {
            case R.id.btn1_auto:
                quality = 100;
                btn1_auto.setBackgroundColor(primaryColor);
                btn2_full_hd.setBackgroundColor(transparentClr);
                btn3_hd.setBackgroundColor(transparentClr);
                btn4_hq.setBackgroundColor(transparentClr);
                btn6_custom.setBackgroundColor(transparentClr);
                btn1_auto.setTextColor(selectedTextColor);
                btn2_full_hd.setTextColor(primaryColor);
                btn3_hd.setTextColor(primaryColor);
                btn4_hq.setTextColor(primaryColor);
                tv_custom.setTextColor(primaryColor);
                if (tv_x != null) tv_x.setTextColor(primaryColor);
                break;
            case R.id.btn2_full_hd:
                quality = 80;
                btn1_auto.setBackgroundColor(transparentClr);
                btn2_full_hd.setBackgroundColor(primaryColor);
                btn3_hd.setBackgroundColor(transparentClr);
                btn4_hq.setBackgroundColor(transparentClr);
                btn6_custom.setBackgroundColor(transparentClr);
                btn1_auto.setTextColor(primaryColor);
                btn2_full_hd.setTextColor(selectedTextColor);
                btn3_hd.setTextColor(primaryColor);
                btn4_hq.setTextColor(primaryColor);
                tv_custom.setTextColor(primaryColor);
                if (tv_x != null) tv_x.setTextColor(primaryColor);
                break;
            case R.id.btn3_hd:
                quality = 70;
                btn1_auto.setBackgroundColor(transparentClr);
                btn2_full_hd.setBackgroundColor(transparentClr);
                btn3_hd.setBackgroundColor(primaryColor);
                btn4_hq.setBackgroundColor(transparentClr);
                btn6_custom.setBackgroundColor(transparentClr);
                btn1_auto.setTextColor(primaryColor);
                btn2_full_hd.setTextColor(primaryColor);
                btn3_hd.setTextColor(selectedTextColor);
                btn4_hq.setTextColor(primaryColor);
                tv_custom.setTextColor(primaryColor);
                if (tv_x != null) tv_x.setTextColor(primaryColor);
                break;
            case R.id.btn4_hq:
                quality = 60;
                btn1_auto.setBackgroundColor(transparentClr);
                btn2_full_hd.setBackgroundColor(transparentClr);
                btn3_hd.setBackgroundColor(transparentClr);
                btn4_hq.setBackgroundColor(primaryColor);
                btn6_custom.setBackgroundColor(transparentClr);
                btn1_auto.setTextColor(primaryColor);
                btn2_full_hd.setTextColor(primaryColor);
                btn3_hd.setTextColor(primaryColor);
                btn4_hq.setTextColor(selectedTextColor);
                tv_custom.setTextColor(primaryColor);
                if (tv_x != null) tv_x.setTextColor(primaryColor);
                break;
        }
    };

    //--------------Save File Helper----------------

    private void checkPermission(Bitmap.CompressFormat format_final, int quality) {
        // From Android 10 (API 29) the save goes ahead with no runtime request; below that, Dexter
        // asks for WRITE_EXTERNAL_STORAGE first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            savingImage(format_final, quality);
        } else {
            Dexter.withContext(context)
                    .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            // check if all permissions are granted
                            if (report.areAllPermissionsGranted()) {
                                savingImage(format_final, quality);
                            }
                            // check for permanent denial of permission
                            else if (report.isAnyPermissionPermanentlyDenied()) {
                                showSettingsDialog(activity);
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            // Continuing the token lets the system permission prompt show again
                            // instead of the request stalling.
                            token.continuePermissionRequest();
                        }
                    }).check();
        }

    }

    /**
     * Takes the format and quality chosen in the dialog, clears the selection box and hides the
     * checkerboard so neither is drawn into the capture. The name is "top_" plus a day-month-year
     * and second timestamp plus .jpg or .png. Writing the file, opening the preview and showing
     * the ad all happen in the createFile callback, after this method has returned.
     */
    public void savingImage(final Bitmap.CompressFormat bitmap_CompressFormat, final int qualityResolution) {
        mPhotoEditor.clearHelperBox();
        SimpleDateFormat format = new SimpleDateFormat("ddMMyyyy_HHmmss");
        String timeStamp = format.format(new Date());
        iv_bg_transparent.setVisibility(View.GONE);
        // nameExt is a field, so the extension picked here is also what remains there after the
        // save.
        if (bitmap_CompressFormat.equals(Bitmap.CompressFormat.JPEG)) {
            nameExt = ".jpg";
        } else {
            nameExt = ".png";
        }
        final String fileName = "top_" + timeStamp + nameExt;
        ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // On failure nothing is written and no message is shown; the callback only acts on
        // success.
        mSaveFileHelper.createFile(fileName, (success, filePath, error, savedUri) -> {
            if (success) {


                File savedFile = new File(filePath);
                FileOutputStream writer = null;
                try {
                    writer = new FileOutputStream(savedFile, false);
                    if (rootView != null) {
                        // The whole rootView is drawn at its current on-screen size and compressed
                        // straight into the file stream; with JPEG at quality 80 the file is
                        // lossy.
                        captureView(rootView).compress(bitmap_CompressFormat, qualityResolution, writer);// jpeg png quality
                        // Once the bytes are written, FileSaveHelper is told to publish the file,
                        // and MediaScanner is asked to index the path, so the gallery can list it.
                        mSaveFileHelper.notifyThatFileIsNowPubliclyAvailable(getContentResolver());
                        callBroadCast( context, filePath);
                        startActivity(new Intent(activity, SavedPreviewActivity.class).putExtra("imagePath", filePath).putExtra("catName", catName));
                        showToast("Succeed! Image Saved to Gallery");
                        // The checkerboard is shown again only after the capture, so it never
                        // appears in the saved image.
                        iv_bg_transparent.setVisibility(View.VISIBLE);
                        if (!(AppControllerZ.isInAppPurchased)) {
                            AppControllerZ.showInterstitial(activity);
                        }
                    }


                    writer.flush();
                    writer.close();
                    Log.d("SavingImg007", "Filed Saved Successfully");
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e("SavingImg007", "Failed to save File");
                }
            }
        });


    }

    /**
     * The bitmap matches the view's measured size; a view not yet laid out has width or height 0,
     * and Bitmap.createBitmap throws IllegalArgumentException for that. The drawn bitmap then goes
     * through BitmapUtil.removeTransparency before being returned.
     */
    private Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return BitmapUtil.removeTransparency(bitmap);
    }

    private FileSaveHelper mSaveFileHelper;

    public void callBroadCast(Context context, String savedPath) {


        // Scans the single saved path with no MIME type given, so the scanner infers the type from
        // the file. The callback only logs the result.
        MediaScannerConnection.scanFile(context, new String[]{savedPath}, null, (path, uri) -> {
            Log.i("ExternalStorage", "Scanned " + path + ":");
            Log.i("ExternalStorage", "-> uri=" + uri);
        });
    }


    String nameExt = ".png";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_IMAGE is the request code used for the image picker. The picked Uri comes back in
        // the "path" extra.
        if (requestCode == ViewQuotesActivity.REQUEST_IMAGE && resultCode == Activity.RESULT_OK) {
            // The picked image is decoded at full size from its content Uri, then stored again as
            // a JPEG before being added to the editor.
            Uri uri = data.getParcelableExtra("path");
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                // Below Android 10 this becomes a subfolder path under the public Pictures
                // directory, used as a directory name; on Android 10 and later it is not used.
                final String folderName = getString(R.string.app_folder_name)+"/uploads/.nomedia";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    saveImageIS(activity, bitmap);
                } else {
                    saveSelectedImage(folderName,bitmap,true);
                }


                // The options fragment opens at once, while the picked image reaches the editor
                // later, when Glide finishes loading it.
                frameLayout.setVisibility(View.VISIBLE);
                fabAddImg.hide();
                fabAddText.hide();
                loadFragment(activity, new MainOptionsFragment(rootView, "mainCat", mPhotoEditor, "edit"), "MainOptionsFragment");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes the bitmap as a quality-75 JPEG named "pf" plus a timestamp into Pictures/folderName,
     * making the folders as needed. A file with the same name, from a save in the same second, is
     * deleted and replaced. On a write failure it shows a toast and returns before either branch
     * runs.
     */
    public void saveSelectedImage(String folderName, Bitmap bitmap,boolean isSavedOnSystem) {// true: add the saved image to the editor, false: publish it to the gallery
        String name = "pf";
        String imageName;
        SimpleDateFormat format = new SimpleDateFormat("ddMMyyyy_HHmmss");
        String date = format.format(new Date());
        name = name + date + ".JPG";
        String fullPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
        File folder = new File(fullPath, "/" + folderName);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, name);
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            showToast("Image could not be saved");
            return;
        }
        imageName =  folder + "/" + name;
        if (isSavedOnSystem) {
            // Reloads the saved JPEG instead of using the bitmap in memory, so the editor gets the
            // re-encoded quality-75 version. Raising iv_card's elevation happens in the same
            // callback, after the image is added.
            Glide.with(context)
                    .asBitmap()
                    .encodeQuality(75)
                    .load(imageName)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            mPhotoEditor.addImage(resource);
                            iv_card.setElevation(1.0f);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });

        } else {
            // The gallery branch relies on refreshGallery from the parent class to make the new
            // file visible.
            refreshGallery(activity, imageName);
            showToast("Saved in Gallery...");

        }


    }


    /**
     * The Android 10 and later path: writes a quality-75 JPEG named "lq" plus a timestamp into the
     * app's external cache under "uploads", with no storage permission needed. It then reloads
     * that file through Glide into the editor, in the same way as saveSelectedImage.
     */
    private void saveImageIS(Activity activity, Bitmap bm) {
        String name = "lq";

        String imageName;
        SimpleDateFormat format = new SimpleDateFormat("ddMMyyyy_HHmmss");
        String date = format.format(new Date());
        name = name + date + ".JPG";
        File baseDir = new File(getExternalCacheDir(), "uploads");
        // mkdirs creates the missing "uploads" directory along with any missing parents; if
        // creation fails, opening the stream below throws and the toast path runs.
        if (!baseDir.exists()) {
            baseDir.mkdirs();
        }

        File file = new File(baseDir, name);

        try {
            FileOutputStream out = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.JPEG, 75, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            showToast("Image could not be saved");
            return;
        }
        FileProvider.getUriForFile(activity, getPackageName() + ".provider1", file);
        ImagePickerActivity.clearCache(activity);

        imageName = file.getAbsolutePath();
        Glide.with(context)
                .asBitmap()
                .encodeQuality(75)
                .load(imageName)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        mPhotoEditor.addImage(resource);
                        iv_card.setElevation(1.0f);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });

    }

    /**
     * Reached from both the back key and the toolbar's back arrow; only the positive button
     * finishes the activity.
     */
    private void showExitDialog() {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context, R.style.AlertDialogMaterialTheme)
                .setTitle("Alert")
                .setMessage("Are you sure you want to exit and leave the editing")
                .setPositiveButton("yes", (dialog, which) -> {
                    finish();
                })
                .setNegativeButton("Cancel", (dialog, which) -> {
                    dialog.dismiss();
                }).setBackground(getResources().getDrawable(R.drawable.bg_exit_dialog));
        builder.show();
    }

    @Override
    public void onEditTextChangeListener(View rootView, String text, int colorCode) {
        TextEditorDialogFragment textEditorDialogFragment =
                TextEditorDialogFragment.show(this, text, colorCode);
        textEditorDialogFragment.setOnTextEditorListener((inputText, newColorCode) -> {

            TextStyleBuilder styleBuilder = new TextStyleBuilder();
            styleBuilder.withTextColor(newColorCode);
            mPhotoEditor.editText(rootView, inputText, styleBuilder);
            mPhotoEditor.getTextView(rootView);
        });
    }


    /**
     * The remaining editor callbacks are required by OnPhotoEditorListener and do nothing here.
     */
    @Override
    public void onAddViewListener(ViewType viewType, int numberOfAddedViews) {

    }

    @Override
    public void onRemoveViewListener(ViewType viewType, int numberOfAddedViews) {

    }

    @Override
    public void onStartViewChangeListener(ViewType viewType) {

    }

    @Override
    public void onStopViewChangeListener(ViewType viewType) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }

    @Override
    public void onTouchSourceImage(MotionEvent event) {

    }

    /**
     * Gives a copy of the bitmap with rounded corners of the given radius. The red round rect acts
     * only as a mask: SRC_IN keeps source pixels where the mask is opaque, so the red never shows
     * and the corners outside the curve stay transparent. A radius of 0 gives a plain copy.
     */
    public Bitmap getRoundedRectBitmap(Bitmap bitmap, float radius) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        final int color = Color.RED;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        final RectF rectF = new RectF(rect);

        Canvas canvas = new Canvas(output);
        // Clears the new bitmap to fully transparent, so the area outside the rounded rect has
        // alpha 0 before the mask is drawn.
        canvas.drawARGB(0, 0, 0, 0);

        paint.setColor(color);
        canvas.drawRoundRect(rectF, radius, radius, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }
}
