/*
 * Fills rv_row_other_apps rows from OtherAppsModel entries. The title is set directly and Glide
 * loads the icon from the model's icon path. The row and its install button share one listener,
 * which starts an ACTION_VIEW intent on the model's app URL, so the system chooses the app that
 * handles that URL.
 */
package com.bratero.lovephotoframes.Adapters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bratero.lovephotoframes.Models.OtherAppsModel;
import com.bratero.lovephotoframes.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * The maker's other apps; the row or its install button opens the app's store page.
 */
public class Adapter_OtherApps extends RecyclerView.Adapter<Adapter_OtherApps.ViewHolder> {

    /**
     * Serves as the Glide lifecycle owner and as the starter of the view intent, so icon loads
     * follow this activity's lifecycle.
     */
    private final Activity activity;
    private final ArrayList<OtherAppsModel> appsList;

    public Adapter_OtherApps(Activity activity, ArrayList<OtherAppsModel> appsList) {
        this.activity = activity;
        this.appsList = appsList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_row_other_apps, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        OtherAppsModel model = appsList.get(position);
        holder.tvTitle.setText(model.getTitle());
        Glide.with(activity).load(model.getIconPath()).into(holder.ivIcon);
        // One listener object for both targets makes the row and the button open the same URL. The
        // URL string is parsed only when tapped, not during bind.
        View.OnClickListener openApp = v -> activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(model.getAppUrl())));
        holder.itemView.setOnClickListener(openApp);
        holder.btnInstall.setOnClickListener(openApp);
    }

    @Override
    public int getItemCount() {
        return appsList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvTitle;
        Button btnInstall;

        /**
         * The title uses the id tv_title while the icon and button use camel-case ids. Each id
         * must exist in rv_row_other_apps, or findViewById returns null and the bind fails on that
         * view.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.ivIcon);
            tvTitle = itemView.findViewById(R.id.tv_title);
            btnInstall = itemView.findViewById(R.id.btnInstall);
        }
    }
}
