/*
 * Feeds a RecyclerView one image per entry of a fixed array of drawable ids, each bound into a row
 * whose layout holds a single ImageView.
 */
package com.bratero.lovephotoframes.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bratero.lovephotoframes.R;

public class AdapterSlider extends RecyclerView.Adapter<AdapterSlider.ViewHolder> {

    private final Context context;
    private final Integer[] imageIds;

    public AdapterSlider(Context context, Integer[] imageIds) {
        this.context = context;
        this.imageIds = imageIds;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.rv_row_image_slider, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The position indexes straight into imageIds, and each entry is a drawable resource id.
        holder.imageView.setImageResource(imageIds[position]);
    }

    @Override
    public int getItemCount() {
        return imageIds.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_img_slider);
        }
    }
}
