/*
 * Shows quote categories as rows with an image and a heading, and turns a tap into a launch of
 * ViewQuotesActivity. The category title is both the heading text and the only value passed on, as
 * the "catName" extra. That title string is therefore all the next screen receives about the
 * chosen category.
 */
package com.bratero.lovephotoframes.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bratero.lovephotoframes.Activities.ViewQuotesActivity;
import com.bratero.lovephotoframes.Models.CategoriesModel;
import com.bratero.lovephotoframes.R;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Quote categories on the dashboard; a tap opens the quotes of that category.
 */
public class Adapter_QuotesCatsDashboard extends RecyclerView.Adapter<Adapter_QuotesCatsDashboard.ViewHolder> {

    /**
     * Used to load each category image through Glide and to start the quotes screen on a tap.
     */
    private final Context context;
    private final List<CategoriesModel> categoriesList;

    public Adapter_QuotesCatsDashboard(Context context, List<CategoriesModel> categoriesList) {
        this.context = context;
        this.categoriesList = categoriesList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_row_parent_dashboard, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The model is captured per bind, so a recycled row opens the category it currently
        // displays, not the one it showed before.
        CategoriesModel model = categoriesList.get(position);
        holder.tvHeading.setText(model.getTitle());
        Glide.with(context).load(model.getImagePath()).into(holder.imageView);
        // Example: a row titled Love starts ViewQuotesActivity with catName set to "Love". Two
        // categories with the same title would send the same extra.
        holder.itemView.setOnClickListener(v -> context.startActivity(new Intent(context, ViewQuotesActivity.class)
                .putExtra("catName", model.getTitle())));
    }

    @Override
    public int getItemCount() {
        return categoriesList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView tvHeading;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_rcs);
            tvHeading = itemView.findViewById(R.id.tv_heading);
        }
    }
}
