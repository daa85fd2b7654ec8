/*
 * Shows a scrolling list of quotes, either for the category named in the launching intent or for
 * the quotes the user has liked, each paired with background images. The backgrounds come from the
 * app's assets and from images the user picked earlier. onCreate handles the banner and
 * interstitial, then initViews chooses the mode, builds the adapter and fills backgroundsList. In
 * category mode, native ads are requested and mixed into the adapter after every request has
 * finished. A picked image comes back through onActivityResult, is saved as a JPEG into an uploads
 * folder that depends on the API level, and is passed to the adapter through OnImageSelection;
 * later background loads read the same folder back.
 */
package com.bratero.lovephotoframes.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bratero.lovephotoframes.Adapters.Adapter_CategoryViewItem;
import com.bratero.lovephotoframes.AdmobAds.AdUnifiedListeningZ;
import com.bratero.lovephotoframes.AdmobAds.AdsManagerZ;
import com.bratero.lovephotoframes.AdmobAds.AppControllerZ;
import com.bratero.lovephotoframes.Interfaces.OnImageSelection;
import com.bratero.lovephotoframes.Interfaces.SelectedPosition;
import com.bratero.lovephotoframes.MainActivity;
import com.bratero.lovephotoframes.Models.QuoteItemModel;
import com.bratero.lovephotoframes.R;
import com.bratero.lovephotoframes.Utils.ImagePickerActivity;
import com.bratero.lovephotoframes.Utils.SharedPreferenceManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class ViewQuotesActivity extends MainActivity implements SelectedPosition {

    /**
     * Request code checked in onActivityResult. An image is saved as a background only when the
     * result has this code and RESULT_OK.
     */
    public static final int REQUEST_IMAGE = 100;
    private RecyclerView recyclerView;
    private TextView empty_tv;
    private FloatingActionButton fab;
    /**
     * backgroundsList holds the asset URLs first, then the paths of uploaded images. likedList is
     * read once in initViews and is passed to the adapter only in category mode.
     */
    private List<String> backgroundsList, likedList;
    private String categoryName;
    private String intentType;
    private List<QuoteItemModel> dataList;
    private Toolbar toolbar;
    AdsManagerZ adsManager;
    AdView mAdView2;
    Adapter_CategoryViewItem adapter;
    Activity activity = this;
    Context context = this;
    /**
     * Counts the native ad requests that have finished, whether they loaded or failed. It is
     * compared with AD_COUNT so that the ads are mixed when the last request finishes, and nothing
     * in this class resets it.
     */
    int count = 0;
    int AD_COUNT = 2;

    /**
     * Receives the path of each saved image. The adapter is set here in both list modes, but the
     * field stays null if no adapter was built; a picked image is then still written to disk but
     * reported to no one.
     */
    OnImageSelection onImageSelection;

    public void setListener(OnImageSelection onImageSelection) {
        this.onImageSelection = onImageSelection;
    }

    /**
     * The intent extras are read before initViews because the load methods depend on them. The
     * interstitial shows only when the stored "pr2" value is a positive multiple of 3: for example
     * 3 or 6 show it, while 0 or 4 do not. This method only reads that counter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_quotes);
        adsManager = new AdsManagerZ(context);

        mAdView2 = findViewById(R.id.exit_dialog_adView);

        categoryName = getIntent().getStringExtra("catName");
        intentType = getIntent().getStringExtra("Liked");
        getIntent().getBooleanExtra("showAd", false);

        SharedPreferenceManager pr = new SharedPreferenceManager(this, "count2");
        int value = pr.getIntValue("pr2", 0);

        FrameLayout adContainerView = findViewById(R.id.ad_view_container);
        AdView adView = AppControllerZ.createAndGetAdaptiveAd(this);
        // The adaptive banner is created in every case, but it is attached to the container only
        // when no purchase has been made.
        if (!AppControllerZ.isInAppPurchased) {
            if (value > 0 && value % 3 == 0) {
                AppControllerZ.showInterstitial(activity);
            }
            adContainerView.addView(adView);
        } else {
            adContainerView.removeView(adView);
        }
        initViews();
    }

    /**
     * The views and likedList are looked up before either load method runs, because both methods
     * use the toolbar, fab, empty text and list view.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (categoryName != null) {
            toolbar.setTitle(categoryName);
        }
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        recyclerView = findViewById(R.id.rv_quotesItem);
        fab = findViewById(R.id.fab_top);
        empty_tv = findViewById(R.id.empty_ty);
        dataList = new ArrayList<>();

        likedList = loadLiked(activity);

        fab.setOnClickListener(v -> recyclerView.smoothScrollToPosition(0));

        // Only the exact extra value "Liked" selects favourites mode. A missing or different value
        // falls back to the category named by "catName".
        if (intentType != null && intentType.equals("Liked")) {
            loadingLikedData();
        } else {
            loadingTextData(categoryName);
        }

        // This repeats the uploads scan that loadBackgroundImage already ran. The contains checks
        // in both scanners keep paths that are already listed from being added twice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            loadBackgroundImagesFromIS();
        } else {
            loadSavedBackgroundsImages();
        }
    }

    /**
     * The quotes come from getQuotesData using the categoryName field. The title parameter only
     * sets the toolbar and gates the setup: when it is null, no adapter is created and the list
     * stays empty.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void loadingTextData(String title) {
        dataList = getQuotesData(activity, categoryName);
        System.out.println("ppppppqrswtuz="+dataList.size());
        loadBackgroundImage();
        if (title != null) {
            toolbar.setTitle(title);
            adapter = new Adapter_CategoryViewItem(activity, activity, dataList, backgroundsList, intentType, likedList);
            adapter.setHasStableIds(true);
            recyclerView.setAdapter(adapter);
            setListener(adapter);
            // The scroll-to-top button starts hidden, and the adapter receives a reference to it.
            fab.hide();

            adapter.setFab(fab);

            if (!AppControllerZ.isInAppPurchased) {

                // Collects the ads that load successfully. Its size can end up smaller than
                // AD_COUNT when some requests fail.
                List<NativeAd> ads = new ArrayList<>();

                // Ads are mixed into the list once every requested ad has either loaded or failed
                adsManager.createUnifiedAds(AD_COUNT, R.string.ads_native_uid, new AdUnifiedListeningZ() {
                    @Override
                    public void onNativeAdLoaded(NativeAd ad) {

                        // If both requests load, the first callback raises count to 1 and does
                        // nothing more. The second callback raises it to 2, which hands over both
                        // ads and runs the mix.
                        count++;
                        ads.add(ad);

                        if (count == AD_COUNT) {
                            adapter.setAds(ads);
                            adapter.MixData();

                            // This block only logs the media details, and it runs only when the ad
                            // has a main image.
                            if (ad.getMediaContent() != null && ad.getMediaContent().getMainImage() != null) {

                                System.out.println("aaaaaaaaaaaaaaaaaa" + "spectRat1-=" + ad.getMediaContent().getAspectRatio());
                                System.out.println("aaaaaaaaaaaaaaaaaa" + "spectRat2-=" + ad.getMediaContent().getDuration());
                                System.out.println("aaaaaaaaaaaaaaaaaa" + "spectRat3-=" + ad.getMediaContent().getCurrentTime());
                                System.out.println("aaaaaaaaaaaaaaaaaa" + "spectRat4-=" + ad.getMediaContent().getMainImage().getIntrinsicHeight());
                                System.out.println("aaaaaaaaaaaaaaaaaa" + "spectRat5-=" + ad.getMediaContent().getMainImage().getIntrinsicWidth());
                                System.out.println("aaaaaaaaaaaaaaaaaa" + "spectRat6-=" + ad.getMediaContent().getVideoController().getPlaybackState());

                            }

                            // Video lifecycle logging is attached only to the ad whose callback
                            // brought count to AD_COUNT.
                            if (ad.getMediaContent() != null && ad.getMediaContent().getVideoController().hasVideoContent()) {
                                ad.getMediaContent()
                                        .getVideoController()
                                        .setVideoLifecycleCallbacks(
                                                new VideoController.VideoLifecycleCallbacks() {
                                                    public void onVideoStart() {
                                                        super.onVideoStart();
                                                        System.out.println("aaaaaaaaaaaaaaaaaa" + "spectRat71-=" + "VideoStart");
                                                    }

                                                    public void onVideoPlay() {
                                                        super.onVideoPlay();
                                                    }

                                                    public void onVideoPause() {
                                                        super.onVideoPause();
                                                    }

                                                    public void onVideoEnd() {
                                                        super.onVideoEnd();
                                                        System.out.println("aaaaaaaaaaaaaaaaaa" + "spectRat72-=" + "VideoEnd");
                                                    }

                                                    public void onVideoMute(boolean isMuted) {
                                                        super.onVideoMute(isMuted);
                                                        System.out.println("aaaaaaaaaaaaaaaaaa" + "spectRat73-=" + "VideoMute");
                                                    }
                                                });
                            }
                        }

                        Log.e("NativeAds_Error", "Native Ads loaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // A failure still counts as a finished request. For example, one load
                        // followed by one failure brings count to 2 here, and the mix runs with a
                        // one-element list; if both fail, the mix runs with an empty list.
                        count++;
                        // The ads loaded before this last failure are set before the mix.
                        if (count == AD_COUNT) {
                            adapter.setAds(ads);
                            adapter.MixData();
                        }
                        Log.e("NativeAds_Error", "Failed to load Native Ads " + loadAdError.getMessage());
                    }
                });

                // The quotes are set right after the ads are requested, while the callbacks are
                // normally still pending. The check below runs the mix again in case every request
                // already finished before this point.
                adapter.setData(dataList);

                if (count == AD_COUNT) {
                    adapter.MixData();
                }
            } else {
                // With the purchase made, no ads are requested and only the quotes are shown.
                adapter.setData(dataList);
            }
        }
    }

    /**
     * Reads the string set "like" from the private "liked" preferences and returns an empty list
     * when nothing is stored. The list follows the set's iteration order, which a Set does not tie
     * to the order the quotes were saved.
     */
    public List<String> loadLiked(Activity activity) {
        SharedPreferences pref = activity.getSharedPreferences("liked", 0);
        List<String> dataList = new ArrayList<>();
        Set<String> set = pref.getStringSet("like", null);
        if (set != null) {
            dataList = new ArrayList<>(set);
        }
        return dataList;
    }

    /**
     * The views are looked up again on the given activity rather than taken from this instance's
     * fields. It then shows the same empty state that loadingLikedData uses: the empty text and
     * banner are shown and the list is hidden.
     */
    public void isListEmpty(Activity activity) {
        recyclerView = activity.findViewById(R.id.rv_quotesItem);
        empty_tv = activity.findViewById(R.id.empty_ty);
        mAdView2 = activity.findViewById(R.id.exit_dialog_adView);

        empty_tv.setVisibility(View.VISIBLE);
        mAdView2.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        if (!AppControllerZ.isInAppPurchased)
            loadAdIfListEmpty();
        else mAdView2.setVisibility(View.GONE);
    }

    /**
     * Each liked text is wrapped in a model with an empty first string, false and 0. No native ads
     * are requested in this mode. The adapter gets the freshly read likedQuotes rather than the
     * likedList field.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void loadingLikedData() {
        toolbar.setTitle("Favourite Quotes");
        dataList = new ArrayList<>();
        loadBackgroundImage();
        List<String> likedQuotes = new ArrayList<>();
        SharedPreferences pref = getSharedPreferences("liked", 0); //0 - for private mode
        Set<String> set = pref.getStringSet("like", null);
        if (set != null) {
            likedQuotes = new ArrayList<>(set);
        }

        dataList.clear();
        for (int i = 0; i < likedQuotes.size(); i++) {
            QuoteItemModel model = new QuoteItemModel("", likedQuotes.get(i), false, 0);
            dataList.add(model);
        }

        // The banner slot is shown first and then either loaded or hidden, depending on the
        // purchase flag.
        if (dataList.isEmpty()) {
            empty_tv.setVisibility(View.VISIBLE);
            mAdView2.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            if (!AppControllerZ.isInAppPurchased)
                loadAdIfListEmpty();
            else mAdView2.setVisibility(View.GONE);
        } else {
            mAdView2.setVisibility(View.GONE);
            empty_tv.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter = new Adapter_CategoryViewItem(activity, activity, dataList, backgroundsList, intentType, likedQuotes);
            adapter.setHasStableIds(true);
            recyclerView.setAdapter(adapter);
            setListener(adapter);
            fab.hide();
            adapter.setData(dataList);

            adapter.setFab(fab);
        }
    }

    /**
     * The list is rebuilt from scratch. Each file under the "backgrounds" assets folder becomes an
     * android_asset URL so it can be read from the APK. If listing the assets fails, only uploaded
     * images remain, and those are appended afterwards by the scanner that matches the API level.
     */
    private void loadBackgroundImage() {
        backgroundsList = new ArrayList<>();
        try {
            String[] list = getResources().getAssets().list("backgrounds");
            if (list != null) {
                for (String images : list) {
                    String path = "file:///android_asset/backgrounds/" + images;
                    backgroundsList.add(path);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            loadBackgroundImagesFromIS();
        } else {
            loadSavedBackgroundsImages();
        }
    }

    /**
     * Scans the folder that saveSelectedImage writes to below API 29. onActivityResult builds the
     * same app_folder_name + "/uploads/.nomedia" path under Pictures. If the folder is missing,
     * nothing is added.
     */
    private void loadSavedBackgroundsImages() {
        String strDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).
                toString() + "/" + getResources().getString(R.string.app_folder_name) + "/uploads/.nomedia";

        File f = new File(strDirectory);

        if (f.exists()) {
            File[] files = f.listFiles();

            if (files != null) {
                Log.d("Files", "Size: " + files.length);
                for (File file : files) {
                    if (!backgroundsList.contains(strDirectory + "/" + file.getName())) {
                        backgroundsList.add(strDirectory + "/" + file.getName());
                    }
                }
            }
        }
    }

    /**
     * When the banner fails to load, it is hidden. When it loads, it keeps the visibility its
     * caller set.
     */
    private void loadAdIfListEmpty() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView2.loadAd(adRequest);
        mAdView2.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                mAdView2.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
    }

    /**
     * Any menu item, whatever its id, opens a new instance of this activity in favourites mode;
     * the superclass result is still returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        startActivity(new Intent(getApplicationContext(), ViewQuotesActivity.class).putExtra("Liked", "Liked"));
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * A RESULT_OK result with this request code is expected to carry the image Uri in the "path"
     * extra. The image is decoded, then stored in app-specific cache on Android 10 and above and
     * in public Pictures below that; each location is the one its matching scanner reads.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            Uri uri = data.getParcelableExtra("path");
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                String folderName = getResources().getString(R.string.app_folder_name) + "/uploads/.nomedia";

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    saveImageIS(activity, bitmap);
                } else {
                    saveSelectedImage(activity,folderName, bitmap);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Left empty; a selected position is not used here.
     */
    @Override
    public void position(int position) {

    }

    /**
     * The file name is "lq" followed by the day, month, year, an underscore, then hours, minutes
     * and seconds, with a ".JPG" extension. Because the timestamp has one-second resolution, two
     * saves within the same second share a name, so any existing file with that name is deleted
     * first. The image is written as JPEG at quality 70.
     */
    @Override
    public void saveSelectedImage(Activity activity,String folder, Bitmap bitmap) {
        String fileName = "lq" + new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date()) + ".JPG";

        String strDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();

        File mediaStorage = new File(strDirectory, "/" + folder);
        if (!mediaStorage.exists()) {
            mediaStorage.mkdirs();
        }

        File imageFile = new File(mediaStorage, fileName);

        if (imageFile.exists()) {
            imageFile.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The position passed along with the path comes from key "cp" in the "position"
        // preferences and defaults to 0.
        SharedPreferenceManager pr = new SharedPreferenceManager(activity, "position");
        int position = pr.getIntValue("cp", 0);
        String path = mediaStorage + "/" + fileName;

        if (onImageSelection != null)
            onImageSelection.selected(path, position);

        // The picker's cache is cleared after the callback has been sent.
        ImagePickerActivity.clearCache(activity);

    }

    /**
     * Uses the same naming and JPEG quality as saveSelectedImage. It writes into the uploads
     * folder of the external cache, which loadBackgroundImagesFromIS scans, so the image also
     * appears the next time backgrounds are loaded. The callback receives the absolute path.
     */
    private void saveImageIS(Activity activity, Bitmap bitmap) {
        String fileName = "lq" + new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date()) + ".JPG";

        File mediaStorage = new File(getExternalCacheDir(), "uploads");

        if (!mediaStorage.exists()) {
            mediaStorage.mkdirs();
        }

        File imageFile = new File(mediaStorage, fileName);

        try {
            FileOutputStream out = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        FileProvider.getUriForFile(activity, getPackageName() + ".provider1", imageFile);
        ImagePickerActivity.clearCache(activity);
        String absolutePath = imageFile.getAbsolutePath();


        SharedPreferenceManager pr = new SharedPreferenceManager(activity, "position");
        int position = pr.getIntValue("cp", 0);

        if (onImageSelection != null)
            onImageSelection.selected(absolutePath, position);

    }

    /**
     * Only an existing uploads directory is read. The key checked by contains is built from the
     * same parent and name as file.getPath(), so a file that is already listed is skipped.
     */
    private void loadBackgroundImagesFromIS() {

        File f = new File(getExternalCacheDir(), "uploads");

        if (f.exists() && f.isDirectory()) {
            File[] files = f.listFiles();

            if (files != null) {
                for (File file : files) {
                    if (!backgroundsList.contains(f + "/" + file.getName())) {
                        backgroundsList.add(file.getPath());
                    }
                }
            }
        }
    }

}
