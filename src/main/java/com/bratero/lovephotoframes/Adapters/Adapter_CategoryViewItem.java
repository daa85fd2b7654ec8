/*
 * Mixes quote rows and native ad rows into one list, itemsList, and binds each by type. Quote rows
 * hold the like, save, copy, share, background and edit actions. likedList is shared with the
 * caller and saved whole to preferences after each toggle. backgroundsList is shared with the
 * dialog adapter, so a picked image shows up there too. setAds must come before setData or
 * MixData, because ads are placed only when the mixed list is rebuilt.
 */
package com.bratero.lovephotoframes.Adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bratero.lovephotoframes.Activities.ViewQuotesActivity;
import com.bratero.lovephotoframes.AdmobAds.AppControllerZ;
import com.bratero.lovephotoframes.Fragments.TextEditorDialogFragment;
import com.bratero.lovephotoframes.Interfaces.OnImageSelection;
import com.bratero.lovephotoframes.Interfaces.SelectedPosition;
import com.bratero.lovephotoframes.MainActivity;
import com.bratero.lovephotoframes.Models.QuoteItemModel;
import com.bratero.lovephotoframes.R;
import com.bratero.lovephotoframes.Utils.SharedPreferenceManager;
import com.bumptech.glide.Glide;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

/**
 * Quote rows over background images, with a native ad after every AD_INTERVAL quotes when ads are
 * set. Positions handed to the activity ("cp") are positions in the mixed list.
 */
public class Adapter_CategoryViewItem extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnImageSelection {

    private static final int TYPE_QUOTE = 0;
    private static final int TYPE_AD = 1;
    /**
     * MixData inserts ad k after quote 3(k+1), as long as ad k exists.
     */
    private static final int AD_INTERVAL = 3;

    private final Context context;
    private final Activity activity;
    private List<QuoteItemModel> dataList;
    private final List<String> backgroundsList;
    private final String intentType;
    private final List<String> likedList;
    /**
     * Holds QuoteItemModel and NativeAd objects; every adapter position, including "cp", indexes
     * this list, not dataList.
     */
    private final List<Object> itemsList = new ArrayList<>();
    /**
     * Replaced by setAds, but read only by MixData.
     */
    private List<NativeAd> adsList = new ArrayList<>();
    private FloatingActionButton fab;

    public Adapter_CategoryViewItem(Activity context, Activity activity, List<QuoteItemModel> dataList, List<String> backgroundsList, String intentType, List<String> likedList) {
        this.context = context;
        this.activity = activity;
        this.dataList = dataList;
        this.backgroundsList = backgroundsList;
        this.intentType = intentType;
        this.likedList = likedList;
    }

    /**
     * Replaces the quotes and rebuilds the mixed list at once.
     */
    public void setData(List<QuoteItemModel> dataList) {
        this.dataList = dataList;
        MixData();
    }

    public void setAds(List<NativeAd> ads) {
        adsList = ads;
    }

    public void setFab(FloatingActionButton fab) {
        this.fab = fab;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void MixData() {
        itemsList.clear();
        for (int i = 0; i < dataList.size(); i++) {
            itemsList.add(dataList.get(i));
            int adIndex = i / AD_INTERVAL;
            if ((i + 1) % AD_INTERVAL == 0 && adIndex < adsList.size()) {
                itemsList.add(adsList.get(adIndex));
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The scroll-to-top button shows only while the list is scrolled away from its top.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                if (fab == null) return;
                if (rv.canScrollVertically(-1)) fab.show();
                else fab.hide();
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return itemsList.get(position) instanceof NativeAd ? TYPE_AD : TYPE_QUOTE;
    }

    @Override
    public long getItemId(int position) {
        return itemsList.get(position).hashCode();
    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_AD) {
            return new AdViewHolder(inflater.inflate(R.layout.ad_template_layout, parent, false));
        }
        return new ItemViewHolder(inflater.inflate(R.layout.rv_row_quote_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof AdViewHolder) {
            ((AdViewHolder) viewHolder).templateView.setNativeAd((NativeAd) itemsList.get(position));
            return;
        }
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        QuoteItemModel model = (QuoteItemModel) itemsList.get(position);

        holder.textView.setText(model.getQuote());
        // The background index wraps modulo the list size, so backgroundsList must not be empty
        // here.
        Glide.with(context).load(backgroundsList.get(model.getBgPosition() % backgroundsList.size())).into(holder.imageView);
        // Likes are matched by quote text, so equal texts share a like state.
        holder.btn1_like.setImageResource(likedList.contains(model.getQuote()) ? R.drawable.heart_filled_red : R.drawable.heart_border);
        // The watermark lies inside the area that saveQuoteImage draws, so it shows in saved
        // images unless the purchase flag is set.
        holder.view_waterMark.setVisibility(AppControllerZ.isInAppPurchased ? View.GONE : View.VISIBLE);

        holder.btn1_like.setOnClickListener(v -> {
            // The position is read at click time, since earlier removals may have shifted it.
            int pos = holder.getAdapterPosition();
            if (likedList.contains(model.getQuote())) {
                likedList.remove(model.getQuote());
                // In the favourites list an unliked quote leaves the list at once.
                if ("Liked".equals(intentType)) {
                    // Removing from itemsList keeps the rows in step with notifyItemRemoved, and
                    // removing from dataList lets the check below see when no quotes are left.
                    itemsList.remove(pos);
                    dataList.remove(model);
                    notifyItemRemoved(pos);
                    if (dataList.isEmpty()) {
                        ((ViewQuotesActivity) activity).isListEmpty(activity);
                    }
                } else {
                    notifyItemChanged(pos);
                }
            } else {
                likedList.add(model.getQuote());
                notifyItemChanged(pos);
            }
            // The whole list is stored as a string set under "like" in the "liked" prefs, so order
            // is not kept.
            SharedPreferences.Editor editor = activity.getSharedPreferences("liked", 0).edit();
            editor.putStringSet("like", new HashSet<>(likedList));
            editor.apply();
        });

        holder.btn2_save.setOnClickListener(v -> saveQuoteImage(holder.relativeLayout));

        holder.btn3_copy.setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("quote", model.getQuote()));
            Toast.makeText(activity, "Copied", Toast.LENGTH_SHORT).show();
        });

        holder.btn4_share.setOnClickListener(v -> {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, model.getQuote());
            activity.startActivity(Intent.createChooser(share, "Share via"));
        });

        holder.btn5_next.setOnClickListener(v -> {
            // Cycles to the next background: with 5 backgrounds, index 4 wraps to 0.
            model.setBgPosition((model.getBgPosition() + 1) % backgroundsList.size());
            notifyItemChanged(holder.getAdapterPosition());
        });

        holder.btn6_list.setOnClickListener(v -> showBackgroundsDialog(model, holder.getAdapterPosition()));

        holder.btn7_load.setOnClickListener(v -> {
            // The picked image comes back through selected(path, pos) with this stored position.
            new SharedPreferenceManager(activity, "position").setIntValue("cp", holder.getAdapterPosition());
            ((MainActivity) activity).showImagePickerOptions(activity);
        });

        holder.btn8_edit.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            // The current text color seeds the editor; on confirm only the new text is applied to
            // the model.
            TextEditorDialogFragment.show((AppCompatActivity) activity, model.getQuote(), holder.textView.getCurrentTextColor())
                    .setOnTextEditorListener((inputText, colorCode) -> {
                        model.setQuote(inputText);
                        notifyItemChanged(pos);
                    });
        });
    }

    private void showBackgroundsDialog(QuoteItemModel model, int position) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_layout_backgrounds_list);
        RecyclerView recyclerView = dialog.findViewById(R.id.recyclerview_bg_list);
        // The callback gets an index into backgroundsList, which becomes the quote's bgPosition
        // directly.
        recyclerView.setAdapter(new BackgroundsAdapter(bgPosition -> {
            model.setBgPosition(bgPosition);
            notifyItemChanged(position);
            dialog.dismiss();
        }));
        dialog.show();
    }

    /**
     * Draws the row's picture area (background, quote and, for unpaid users, the watermark) into
     * a JPEG in the app's Pictures folder, where the saved images screen lists it.
     */
    private void saveQuoteImage(View view) {
        // The view must already be laid out, since a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));

        // Uses a subfolder of the public Pictures dir named by app_folder_name.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), activity.getString(R.string.app_folder_name));
        folder.mkdirs();
        File file = new File(folder, photoName());
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        ((MainActivity) activity).refreshGallery(activity, file.getPath());
        Toast.makeText(activity, R.string.your_picture_is_successfully_saved, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void selected(String path, int pos) {
        // Appends the picked path, so its index is size - 1. pos must point at a quote row,
        // because the cast fails on an ad.
        backgroundsList.add(path);
        ((QuoteItemModel) itemsList.get(pos)).setBgPosition(backgroundsList.size() - 1);
        notifyItemChanged(pos);
    }

    @Override
    public String photoName() {
        // Builds "lq" plus a day-month-year_hour-minute-second stamp; two saves in the same second
        // get the same name, and the second overwrites the first.
        return "lq" + new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date()) + ".JPG";
    }

    static class AdViewHolder extends RecyclerView.ViewHolder {
        TemplateView templateView;

        AdViewHolder(@NonNull View itemView) {
            super(itemView);
            templateView = itemView.findViewById(R.id.ad_template_sm);
        }
    }

    /**
     * Lists the outer backgroundsList, so images added through selected appear here too.
     */
    private class BackgroundsAdapter extends RecyclerView.Adapter<BackgroundsAdapter.ViewHolder> {
        private final SelectedPosition selectedPosition;

        BackgroundsAdapter(SelectedPosition selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_row_background_list, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            Glide.with(context).load(backgroundsList.get(position)).into(holder.imageView);
            // Reports the row's adapter position, which equals its index in backgroundsList.
            holder.itemView.setOnClickListener(v -> selectedPosition.position(holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return backgroundsList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.iv_row_bg_list);
            }
        }
    }
}
