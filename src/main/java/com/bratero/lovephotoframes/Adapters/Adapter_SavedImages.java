/*
 * Grid adapter over SavedImagesModel entries. It keeps one shared isSelecting flag plus a selected
 * flag on each model, and it drives the host SavedImagesActivity through showDelLayout,
 * hideDelLayout and isListEmpty. A long press enters selection mode, where the select-all checkbox
 * and the cancel and delete buttons passed to the constructor act on the list. stopSelecting
 * clears both kinds of flag. Outside selection, a tap opens a full-screen ViewPager2 dialog whose
 * SliderAdapter reads the same dataList, so deleting there shrinks both the pager and the grid.
 * The host must be a SavedImagesActivity because the adapter casts to it.
 */
package com.bratero.lovephotoframes.Adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bratero.lovephotoframes.Activities.SavedImagesActivity;
import com.bratero.lovephotoframes.Models.SavedImagesModel;
import com.bratero.lovephotoframes.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

/**
 * Grid of saved images. A long press starts selecting (the delete bar shows); outside selection a
 * tap opens a swipeable preview to share or delete single images.
 */
public class Adapter_SavedImages extends RecyclerView.Adapter<Adapter_SavedImages.ViewHolder> {

    private final Activity activity;
    private final List<SavedImagesModel> dataList;
    /**
     * The select-all checkbox, kept so stopSelecting can uncheck it when selection ends.
     */
    private final CheckBox checkBox;
    /**
     * Set by a long press and cleared by cancel or delete. While it is true, row checkboxes show
     * and taps toggle selection instead of opening the preview.
     */
    private boolean isSelecting = false;

    @SuppressLint("NotifyDataSetChanged")
    public Adapter_SavedImages(Activity activity, List<SavedImagesModel> dataList, RelativeLayout layoutDel, Button cancelBtn, Button deleteBtn, CheckBox checkBox) {
        this.activity = activity;
        this.dataList = dataList;
        this.checkBox = checkBox;

        // Select-all copies the checkbox's new state onto every model, so unchecking it deselects
        // all items. The full refresh then redraws every row checkbox.
        checkBox.setOnClickListener(v -> {
            for (SavedImagesModel model : dataList) {
                model.setSelected(checkBox.isChecked());
            }
            notifyDataSetChanged();
        });
        cancelBtn.setOnClickListener(v -> stopSelecting());
        deleteBtn.setOnClickListener(v -> {
            // Walks backwards so that removing index i doesn't shift indices still to be visited.
            // Example: with items 0 to 4 and items 1 and 3 selected, item 3 is removed first and
            // item 1 stays at index 1.
            for (int i = dataList.size() - 1; i >= 0; i--) {
                if (dataList.get(i).isSelected()) {
                    new File(dataList.get(i).getPath()).delete();
                    dataList.remove(i);
                }
            }
            // Runs after the removals so that its full refresh redraws the shortened list.
            stopSelecting();
            // The host switches to its empty state only when no item is left.
            if (dataList.isEmpty()) {
                ((SavedImagesActivity) activity).isListEmpty(activity);
            }
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    private void stopSelecting() {
        isSelecting = false;
        for (SavedImagesModel model : dataList) {
            model.setSelected(false);
        }
        checkBox.setChecked(false);
        ((SavedImagesActivity) activity).hideDelLayout(activity);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_row_saved_images, parent, false));
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SavedImagesModel model = dataList.get(position);
        Glide.with(activity).load(model.getPath()).into(holder.imageView);
        // Checkbox visibility follows the shared mode flag and the tick follows the model, so a
        // recycled row never keeps the previous item's state.
        holder.checkBox.setVisibility(isSelecting ? View.VISIBLE : View.GONE);
        holder.checkBox.setChecked(model.isSelected());

        // A direct tap on the checkbox only updates the model. The checkbox already shows its new
        // state, so no refresh is needed.
        holder.checkBox.setOnClickListener(v -> model.setSelected(holder.checkBox.isChecked()));
        holder.relItems.setOnLongClickListener(v -> {
            // Entering selection marks the pressed item, shows the delete bar, and refreshes all
            // rows so every checkbox appears. Returning true consumes the press, so no ordinary
            // click follows it.
            isSelecting = true;
            model.setSelected(true);
            ((SavedImagesActivity) activity).showDelLayout(activity);
            notifyDataSetChanged();
            return true;
        });
        // getAdapterPosition is read at tap time rather than at bind time, since earlier removals
        // can move the item.
        holder.relItems.setOnClickListener(v -> {
            if (isSelecting) {
                model.setSelected(!model.isSelected());
                notifyItemChanged(holder.getAdapterPosition());
            } else {
                showSliderDialog(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    private void showSliderDialog(int position) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.dialog_layout_saved_images_slider);
        ViewPager2 viewPager = dialog.findViewById(R.id.viewpager_dialog_saved);
        TextView tvTitle = dialog.findViewById(R.id.tv_title_sq_iv);
        ImageView btnShare = dialog.findViewById(R.id.btn_share);
        ImageView btnDelete = dialog.findViewById(R.id.btn_delete);
        ImageView btnClose = dialog.findViewById(R.id.btn_close);

        SliderAdapter sliderAdapter = new SliderAdapter();
        viewPager.setAdapter(sliderAdapter);
        // Passing false jumps straight to the tapped image instead of animating past the earlier
        // pages.
        viewPager.setCurrentItem(position, false);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int pos) {
                tvTitle.setText((pos + 1) + " / " + dataList.size());
            }
        });
        // Set directly for the opening page, since the callback was registered after the jump to
        // that page.
        tvTitle.setText((position + 1) + " / " + dataList.size());

        btnShare.setOnClickListener(v -> {
            // Shares the page shown now, which may differ from the image first tapped.
            File file = new File(dataList.get(viewPager.getCurrentItem()).getPath());
            // FileProvider turns the file into a content URI under this package's provider1
            // authority. That authority must be declared with a path covering the file, or the
            // call throws. The read-grant flag lets the receiving app open the URI.
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider1", file);
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(Intent.createChooser(share, "Share via"));
        });
        btnDelete.setOnClickListener(v -> {
            // Deletes the image on the current page from disk and from the shared list, then
            // refreshes the grid behind the dialog.
            int current = viewPager.getCurrentItem();
            new File(dataList.get(current).getPath()).delete();
            dataList.remove(current);
            notifyDataSetChanged();
            // If the list is now empty, the dialog closes and the host shows its empty state.
            // Otherwise the pager is refreshed and the counter is recomputed from the current page
            // and the smaller size.
            if (dataList.isEmpty()) {
                dialog.dismiss();
                ((SavedImagesActivity) activity).isListEmpty(activity);
            } else {
                sliderAdapter.notifyDataSetChanged();
                tvTitle.setText((viewPager.getCurrentItem() + 1) + " / " + dataList.size());
            }
        });
        btnClose.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        CheckBox checkBox;
        RelativeLayout relItems;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_row_saved_quotes);
            checkBox = itemView.findViewById(R.id.checkbox_row_saved);
            relItems = itemView.findViewById(R.id.rel_items_saved);
        }
    }

    /**
     * Holds no list of its own and reads the outer dataList, so its count and pages follow every
     * removal once it is notified.
     */
    private class SliderAdapter extends RecyclerView.Adapter<SliderAdapter.PageHolder> {

        @NonNull
        @Override
        public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_row_image_slider, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull PageHolder holder, int position) {
            Glide.with(activity).load(dataList.get(position).getPath()).into(holder.imageView);
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        class PageHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            PageHolder(@NonNull View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.iv_img_slider);
            }
        }
    }
}
