/*
 * Shows card thumbnails loaded by Glide from each CategoriesModel path. A tap starts
 * AllCardsActivity with the card's path as an intent extra.
 */
package com.bratero.lovephotoframes.Adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bratero.lovephotoframes.Activities.AllCardsActivity;
import com.bratero.lovephotoframes.Models.CategoriesModel;
import com.bratero.lovephotoframes.R;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Card thumbnails on the dashboard; a tap opens the cards screen with that card ready to share.
 */
public class Adapter_CardsDashboard extends RecyclerView.Adapter<Adapter_CardsDashboard.ViewHolder> {

    private final Activity activity;
    private final List<CategoriesModel> cardsList;

    public Adapter_CardsDashboard(Activity activity, List<CategoriesModel> cardsList) {
        this.activity = activity;
        this.cardsList = cardsList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_row_cards_dashboard, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CategoriesModel model = cardsList.get(position);
        Glide.with(activity).load(model.getImagePath()).into(holder.imageView);
        // The extra key "cardPath" carries the tapped card's image path to the cards screen.
        holder.itemView.setOnClickListener(v -> activity.startActivity(new Intent(activity, AllCardsActivity.class)
                .putExtra("cardPath", model.getImagePath())));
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
