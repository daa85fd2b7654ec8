/*
 * Shows a grid of frame thumbnails for one category and opens the frame editor when a card is
 * tapped. Each row's image comes from the app's assets: the model's frame path gets the asset URI
 * prefix, Glide decodes it as a Bitmap, and a custom target puts the result straight into the
 * holder's ImageView. The same prefixed path, along with the frame's id, category name and image
 * gravity, is passed as Intent extras to EditFrameActivity. Row layout inflation and view lookup
 * live in the inner ViewHolder, which this adapter alone uses.
 */
package com.bratero.lovephotoframes.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bratero.lovephotoframes.Activities.EditFrameActivity;
import com.bratero.lovephotoframes.Models.FramesModel;
import com.bratero.lovephotoframes.R;
import com.bratero.lovephotoframes.Utils.SharedPreferenceManager;
import com.google.android.material.card.MaterialCardView;

import java.util.List;

public class Adapter_ViewFrameCategory extends RecyclerView.Adapter<Adapter_ViewFrameCategory.ViewHolder> {
    private final Context context;
    private final List<FramesModel> framesList;
    /**
     * Stored from the constructor, but binding reads the category name from each FramesModel
     * instead.
     */
    private final String catName;
    /**
     * Overwritten on every bind with the stored "pr2" value, so it holds the value read for the
     * most recently bound row.
     */
    int countClick;
    SharedPreferenceManager preferenceManager;

    public Adapter_ViewFrameCategory(Context context, List<FramesModel> framesList, String catName) {
        this.context = context;
        this.framesList = framesList;
        this.catName = catName;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_row_view_frame_category, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Null entries in the list are allowed; such rows get no image and no click listener.
        FramesModel framesModel = framesList.get(position);
        if (framesModel != null) {
            try {

                Glide.with(context)
                        .asBitmap()
                        .placeholder(R.drawable.place_holder)
                        .encodeQuality(5)
                        .load("file:///android_asset/" + framesModel.getFramePath())
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // The bitmap is set by hand rather than through into(ImageView),
                                // so Glide does not manage this view's request itself.
                                holder.imageView.setImageBitmap(resource);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }
                        });


            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reads integer key "pr2" from the "count2" store, defaulting to 0 when the key is
            // absent.
            preferenceManager = new SharedPreferenceManager(context, "count2");
            countClick =  preferenceManager.getIntValue("pr2", 0);
            // The lambda captures this bind's framesModel, and a rebound holder gets a new
            // listener that replaces it.
            holder.mcvParent.setOnClickListener(v -> {
                    {
                    Intent intent = new Intent(context, EditFrameActivity.class);
                    intent.putExtra("catId", framesModel.getId());
                    intent.putExtra("framePath", "file:///android_asset/" + framesModel.getFramePath());
                    intent.putExtra("catName", framesModel.getCatName());
                    intent.putExtra("imgGravity",  framesModel.getImgGravity());
                    intent.putExtra("isDashboard", false);
                    context.startActivity(intent);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return framesList.size();
    }

    @Override
    public long getItemId(int position) {
        // Item ids equal positions, so an id identifies a slot in the list rather than a
        // particular frame.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so RecyclerView never reuses a holder built for one
        // position at another position.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        MaterialCardView mcvParent;
        ImageView imageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.imageView);
            mcvParent = itemView.findViewById(R.id.mcvParent);
        }
    }
}
