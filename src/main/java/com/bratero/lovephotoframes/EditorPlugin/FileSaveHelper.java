package com.bratero.lovephotoframes.EditorPlugin;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;

import com.bratero.lovephotoframes.R;

import java.io.File;

/**
 * Creates an empty image file in Pictures/<app_folder_name> and reports its path and Uri. From
 * Android 10 on the file is made through MediaStore and stays pending, hidden from other apps,
 * until notifyThatFileIsNowPubliclyAvailable is called. The result is reported before createFile
 * returns, on the calling thread.
 */
public class FileSaveHelper {
    private final ContentResolver mContentResolver;
    private final String mFolderName;
    /**
     * Set only on Android 10 and up; notifyThatFileIsNowPubliclyAvailable reads it.
     */
    private Uri mPendingUri;

    public FileSaveHelper(AppCompatActivity activity) {
        mContentResolver = activity.getContentResolver();
        mFolderName = activity.getString(R.string.app_folder_name);
    }

    public void createFile(String fileNameToSave, OnFileCreateResult listener) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues imageDetails = new ContentValues();
                imageDetails.put(MediaStore.Images.Media.DISPLAY_NAME, fileNameToSave);
                // MediaStore places the file in Pictures/<folder> and creates the folder if
                // needed.
                imageDetails.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + mFolderName);
                imageDetails.put(MediaStore.Images.Media.IS_PENDING, 1);
                Uri uri = mContentResolver.insert(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), imageDetails);
                // Opening and closing a stream creates the empty file, so its path can be queried
                // next. A null Uri from insert throws here and is reported as a failure.
                mContentResolver.openOutputStream(uri).close();
                // The provider decides where the file lives (a pending file has its own name on
                // disk), so the path is read back from it.
                Cursor cursor = mContentResolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                cursor.moveToFirst();
                String filePath = cursor.getString(0);
                cursor.close();
                mPendingUri = uri;
                listener.onFileCreateResult(true, filePath, null, uri);
            } else {
                File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), mFolderName);
                // The mkdirs result is ignored. If the folder is missing, createNewFile throws and
                // the failure is reported.
                folder.mkdirs();
                File file = new File(folder, fileNameToSave);
                // An existing file with this name is left in place, and success is still reported.
                file.createNewFile();
                listener.onFileCreateResult(true, file.getAbsolutePath(), null, Uri.fromFile(file));
            }
        } catch (Exception e) {
            // Any exception ends as created = false with its message, which may be null.
            e.printStackTrace();
            listener.onFileCreateResult(false, null, e.getMessage(), null);
        }
    }

    public void notifyThatFileIsNowPubliclyAvailable(ContentResolver contentResolver) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues imageDetails = new ContentValues();
            imageDetails.put(MediaStore.Images.Media.IS_PENDING, 0);
            // Only valid after a successful createFile on Android 10 and up. Clearing IS_PENDING
            // makes the image visible to other apps.
            contentResolver.update(mPendingUri, imageDetails, null, null);
        }
    }

    public interface OnFileCreateResult {
        void onFileCreateResult(boolean created, String filePath, String error, Uri uri);
    }
}
