/*
 * An activity used as a holder of shared helpers, which other screens call with their own activity
 * or context. The helpers cover toasts, the image source dialog, the permission settings prompt,
 * gallery scans, list loading from raw JSON resources, one native ad and saving a bitmap as a
 * JPEG. Each data helper reads and parses its whole resource through loadJsonData on every call,
 * then maps the array entries to model objects. A parse error is printed, and the items built
 * before it are returned. launchImagePicker starts ImagePickerActivity for a result on the passed
 * activity, so the picked image comes back to that activity's onActivityResult.
 */
package com.bratero.lovephotoframes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bratero.lovephotoframes.Activities.ViewQuotesActivity;
import com.bratero.lovephotoframes.AdmobAds.AdUnifiedListeningZ;
import com.bratero.lovephotoframes.AdmobAds.AdsManagerZ;
import com.bratero.lovephotoframes.AdmobAds.AppControllerZ;
import com.bratero.lovephotoframes.Models.CategoriesModel;
import com.bratero.lovephotoframes.Models.FramesModel;
import com.bratero.lovephotoframes.Models.OtherAppsModel;
import com.bratero.lovephotoframes.Models.QuoteItemModel;
import com.bratero.lovephotoframes.Utils.ImagePickerActivity;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Scanner;

public class MainActivity extends AppCompatActivity {

    /**
     * Unlike the other helpers, this one uses this activity itself as the toast context.
     */
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * MainOptionsFragment calls this on an EditFrameActivity that was never started, so only the
     * passed activity may be used here.
     */
    public void showImagePickerOptions(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_layout_img_picker);
        // A transparent window background removes the default dialog frame around the layout.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ExtendedFloatingActionButton fabCameraIp = dialog.findViewById(R.id.fabCameraIp);
        ExtendedFloatingActionButton fabGalleryIp = dialog.findViewById(R.id.fabGalleryIp);
        FloatingActionButton fabBack = dialog.findViewById(R.id.fabBack);

        // Each button dismisses the dialog before it launches the picker, so the dialog is not
        // left open behind it.
        fabCameraIp.setOnClickListener(v -> {
            dialog.dismiss();
            launchImagePicker(activity, ImagePickerActivity.REQUEST_IMAGE_CAPTURE);
        });
        fabGalleryIp.setOnClickListener(v -> {
            dialog.dismiss();
            launchImagePicker(activity, ImagePickerActivity.REQUEST_GALLERY_IMAGE);
        });
        fabBack.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
    }

    /**
     * option is REQUEST_IMAGE_CAPTURE or REQUEST_GALLERY_IMAGE, and the picker treats any other
     * value as gallery. Whatever the option, the result comes back to the passed activity with
     * request code ViewQuotesActivity.REQUEST_IMAGE.
     */
    private void launchImagePicker(Activity activity, int option) {
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        intent.putExtra(ImagePickerActivity.INTENT_IMAGE_PICKER_OPTION, option);
        activity.startActivityForResult(intent, ViewQuotesActivity.REQUEST_IMAGE);
    }

    public void showSettingsDialog(Activity activity) {
        new MaterialAlertDialogBuilder(activity, R.style.AlertDialogMaterialTheme)
                .setTitle("Need Permissions")
                .setMessage("This app needs permission to use this feature. You can grant them in app settings.")
                .setPositiveButton("Go to settings", (dialog, which) -> {
                    dialog.dismiss();
                    // Opens the system details page of this app, where permissions can be granted.
                    // The package Uri selects which app's page is shown.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                })
                .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss())
                .show();
    }

    public void refreshGallery(Activity activity, String path) {
        // Asks the media scanner to index this one file so that gallery apps can list it. No MIME
        // type and no callback are given.
        MediaScannerConnection.scanFile(activity, new String[]{path}, null, null);
    }

    /**
     * Reads the whole raw resource as one string, since \A matches only at the start of input, and
     * parses it as a JSON object. An empty resource makes next throw NoSuchElementException, which
     * is not a JSONException.
     */
    private JSONObject loadJsonData(Context context, int rawId) throws JSONException {
        InputStream inputStream = context.getResources().openRawResource(rawId);
        Scanner scanner = new Scanner(inputStream, "UTF-8").useDelimiter("\\A");
        String json = scanner.next();
        scanner.close();
        return new JSONObject(json);
    }

    /**
     * A null catTitle returns the frames of every category.
     */
    public List<FramesModel> getFramesData(Context context, String catTitle) {
        List<FramesModel> framesList = new ArrayList<>();
        try {
            JSONArray frames = loadJsonData(context, R.raw.dashboard_data).getJSONArray("frames");
            for (int i = 0; i < frames.length(); i++) {
                JSONObject frame = frames.getJSONObject(i);
                // Matching is exact and case-sensitive; for example, "Love" does not match "love".
                // A frame missing any field stops the loop, and the frames already added are kept.
                if (catTitle == null || catTitle.equals(frame.getString("catName"))) {
                    framesList.add(new FramesModel(frame.getString("id"), frame.getString("catName"),
                            frame.getString("framePath"), frame.getString("iconPath"), frame.getString("imgGravity"),
                            frame.getInt("imageNumbers"), frame.getBoolean("isLocked"), false));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return framesList;
    }

    public List<CategoriesModel> getAllDashboardData(Activity activity, String key) {
        List<CategoriesModel> list = new ArrayList<>();
        try {
            // key names an array in dashboard_data. A missing key throws JSONException, and the
            // list comes back empty.
            JSONArray items = loadJsonData(activity, R.raw.dashboard_data).getJSONArray(key);
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                list.add(new CategoriesModel(item.getString("title"), item.getString("image")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public ArrayList<OtherAppsModel> getOtherAppsListData(Activity activity, String key) {
        ArrayList<OtherAppsModel> list = new ArrayList<>();
        try {
            // Every entry needs title, icon and url; the first entry that lacks one ends the list
            // at that point.
            JSONArray apps = loadJsonData(activity, R.raw.dashboard_data).getJSONArray(key);
            for (int i = 0; i < apps.length(); i++) {
                JSONObject app = apps.getJSONObject(i);
                list.add(new OtherAppsModel(app.getString("title"), app.getString("icon"), app.getString("url")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * A null or unknown category gives an empty list.
     */
    public List<QuoteItemModel> getQuotesData(Activity activity, String catName) {
        List<QuoteItemModel> list = new ArrayList<>();
        try {
            // optJSONArray returns null for a missing key instead of throwing, so an unknown
            // category falls through to the empty list.
            JSONArray quotes = loadJsonData(activity, R.raw.all_quotes_data).optJSONArray(catName);
            if (quotes != null) {
                for (int i = 0; i < quotes.length(); i++) {
                    // Each quote starts as not liked, with background position 0, and carries the
                    // category it was requested under.
                    list.add(new QuoteItemModel(catName, quotes.getString(i), false, 0));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public void initNativeAdSingle(AdsManagerZ adsManager, TemplateView templateView) {
        // When a purchase is recorded, the ad view is hidden and no ad is requested.
        if (AppControllerZ.isInAppPurchased) {
            templateView.setVisibility(View.GONE);
            return;
        }
        // Requests one native ad. The view is shown only when an ad loads and hidden when loading
        // fails; until either callback runs, it keeps its current visibility.
        adsManager.createUnifiedAds(1, R.string.ads_native_uid, new AdUnifiedListeningZ() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                templateView.setVisibility(View.VISIBLE);
                templateView.setNativeAd(nativeAd);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                templateView.setVisibility(View.GONE);
            }
        });
    }

    public void saveSelectedImage(Activity activity, String folder, Bitmap bitmap) {
        // The name is built from the current time down to the second, so two saves within the same
        // second get the same name and the second overwrites the first.
        String name = "lq" + new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date()) + ".JPG";
        // The folder is created under the shared Pictures directory. The result of mkdirs is not
        // checked, so a failure shows up as the exception caught below.
        File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        try {
            FileOutputStream out = new FileOutputStream(new File(directory, name));
            // Compresses as JPEG at quality 75. Any exception, including a failed open, is only
            // printed, so the caller is not told whether the save worked.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
