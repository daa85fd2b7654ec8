/*
 * Runs as a short-lived screen between the caller and a camera or gallery app. onCreate starts one
 * of those apps for a result, and onActivityResult wraps the outcome and finishes. A camera shot
 * is written to a new file in the cache's camera folder, and the file's content Uri is kept in a
 * field between the two calls. clearCache deletes the files in that folder.
 */
package com.bratero.lovephotoframes.Utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bratero.lovephotoframes.R;

import java.io.File;

/**
 * Takes one image from the camera or the gallery and returns its Uri in the "path" extra.
 */
public class ImagePickerActivity extends AppCompatActivity {

    public static final String INTENT_IMAGE_PICKER_OPTION = "image_picker_option";
    /**
     * These values serve both as the option extra and as the request codes of the inner launch,
     * and onActivityResult uses them to tell the two sources apart.
     */
    public static final int REQUEST_IMAGE_CAPTURE = 0;
    public static final int REQUEST_GALLERY_IMAGE = 1;
    private static final String CACHE_FOLDER = "camera";

    private Uri cameraImageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_image_picker);

        // A missing option, or any value other than REQUEST_IMAGE_CAPTURE, falls back to the
        // gallery.
        if (getIntent().getIntExtra(INTENT_IMAGE_PICKER_OPTION, REQUEST_GALLERY_IMAGE) == REQUEST_IMAGE_CAPTURE) {
            takeCameraImage();
        } else {
            chooseImageFromGallery();
        }
    }

    private void takeCameraImage() {
        File folder = new File(getCacheDir(), CACHE_FOLDER);
        folder.mkdirs();
        // A millisecond timestamp gives each capture its own file name.
        File file = new File(folder, System.currentTimeMillis() + ".jpg");
        // The authority is the package name plus ".provider1", which must match a FileProvider
        // declared for the app. getUriForFile throws IllegalArgumentException for a file outside
        // that provider's paths.
        cameraImageUri = FileProvider.getUriForFile(this, getPackageName() + ".provider1", file);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        // The write grant lets the camera app store the photo at this content Uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
    }

    private void chooseImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_GALLERY_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling in either app returns RESULT_CANCELED with no data.
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent result = new Intent();
        // For a camera shot, the field is returned because the camera writes to the Uri chosen
        // here. For the gallery, the chosen Uri comes from data.
        result.putExtra("path", requestCode == REQUEST_IMAGE_CAPTURE ? cameraImageUri : data.getData());
        setResult(RESULT_OK, result);
        finish();
    }

    public static void clearCache(Context context) {
        // listFiles returns null when the folder does not exist, so clearing before any capture
        // does nothing. Only the files directly inside the folder are deleted.
        File[] files = new File(context.getCacheDir(), CACHE_FOLDER).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
