/*
 * Lists card images from CategoriesModel paths using Glide. A tap starts a second, bitmap-typed
 * load of the same path and hands both the path and the bitmap to the hosting activity. The
 * activity must be an AllCardsActivity, because the click handler casts to it.
 */
package com.bratero.lovephotoframes.Adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bratero.lovephotoframes.Activities.AllCardsActivity;
import com.bratero.lovephotoframes.Models.CategoriesModel;
import com.bratero.lovephotoframes.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

/**
 * Every card; a tap shows that card in the activity's share dialog once its bitmap has loaded.
 */
public class Adapter_AllCards extends RecyclerView.Adapter<Adapter_AllCards.ViewHolder> {

    private final Activity activity;
    private final List<CategoriesModel> cardsList;

    public Adapter_AllCards(Activity activity, List<CategoriesModel> cardsList) {
        this.activity = activity;
        this.cardsList = cardsList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_row_view_cards, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CategoriesModel model = cardsList.get(position);
        // Thumbnail load straight into the row's ImageView.
        Glide.with(activity).load(model.getImagePath()).into(holder.imageView);
        // The dialog needs a decoded Bitmap, so a separate asBitmap request runs on each tap, and
        // nothing happens until it finishes.
        holder.itemView.setOnClickListener(v -> Glide.with(activity).asBitmap()
                .load(model.getImagePath())
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        ((AllCardsActivity) activity).showDialog(activity, model.getImagePath(), resource);
                    }

                    // Nothing keeps the bitmap, so there is nothing to release.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) { }
                }));
    }

    @Override
    public int getItemCount() {
        return cardsList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
        }
    }
}
