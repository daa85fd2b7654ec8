/*
 * Binds a list of MainOptionsModel entries to rows that each show an icon and a title. A tap on a
 * row passes that row's model to the OnItemClickMainOptions callback. The list, the inflating
 * activity and the callback are all fixed at construction. The adapter reads the list live, so a
 * caller that changes it must notify the adapter before the rows reflect the change.
 */
package com.bratero.lovephotoframes.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bratero.lovephotoframes.Interfaces.OnItemClickMainOptions;
import com.bratero.lovephotoframes.Models.MainOptionsModel;
import com.bratero.lovephotoframes.R;

import java.util.ArrayList;

public class Adapter_MainOptions extends RecyclerView.Adapter<Adapter_MainOptions.ViewHolder> {

    private final FragmentActivity context;
    private final ArrayList<MainOptionsModel> optionsList;
    private final OnItemClickMainOptions onItemClickMainOptions;

    /**
     * The list is kept by reference, so its size and order at bind time decide which rows show and
     * where.
     */
    public Adapter_MainOptions(FragmentActivity context, ArrayList<MainOptionsModel> optionsList, OnItemClickMainOptions onItemClickMainOptions) {
        this.context = context;
        this.optionsList = optionsList;
        this.onItemClickMainOptions = onItemClickMainOptions;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_icon;
        TextView tv_title;

        /**
         * Finds the icon and title views once per row view, so later binds reuse them instead of
         * searching the row again.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            iv_icon = itemView.findViewById(R.id.iv_icon);
            tv_title = itemView.findViewById(R.id.tv_title);
        }
    }

    @NonNull
    @Override
    public Adapter_MainOptions.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View vi = LayoutInflater.from(context).inflate(R.layout.rv_row_editor_options, parent, false);
        return new Adapter_MainOptions.ViewHolder(vi);
    }

    @Override
    public void onBindViewHolder(@NonNull Adapter_MainOptions.ViewHolder holder, int position) {
        // Each bind sets a new listener that captures the model bound now, so a recycled row
        // always reports the option it currently shows.
        final MainOptionsModel option = optionsList.get(position);
        holder.iv_icon.setImageResource(option.getIcon());
        holder.tv_title.setText(option.getTitle());
        holder.itemView.setOnClickListener(view -> onItemClickMainOptions.onItemClicked(option));
    }

    @Override
    public int getItemCount() {
        return optionsList.size();
    }
}
