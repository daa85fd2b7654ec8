/*
 * Lays out a palette of colour swatches, one per integer in the list. A tapped colour goes to two
 * places: the text view that PhotoEditor returns for its root view, and a preview TextView. The
 * preview lookup and the scroll-to-top button are both wired in onAttachedToRecyclerView. The
 * adapter must therefore be attached to a RecyclerView before any swatch is tapped.
 */
package com.bratero.lovephotoframes.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bratero.lovephotoframes.EditorPlugin.PhotoEditor;
import com.bratero.lovephotoframes.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

/**
 * A tap colours the selected text and the dialog's preview text, tv_text, which the dialog's done
 * button copies. The fab scrolls the list back to its start.
 */
public class Adapter_Rv_TextColors extends RecyclerView.Adapter<Adapter_Rv_TextColors.ViewHolder> {

    private final FragmentActivity context;
    /**
     * Each entry is a packed ARGB colour int, as setBackgroundColor and setTextColor expect, not a
     * resource id.
     */
    private final List<Integer> colorsList;
    private final FloatingActionButton fabScrollTop;
    private final PhotoEditor mPhotoEditor;
    /**
     * Not final, because it can only be found once the list sits in a view tree; it is set on
     * attach, not at construction.
     */
    private TextView tv_preview;

    public Adapter_Rv_TextColors(FragmentActivity context, List<Integer> colorsList, FloatingActionButton fabScrollTop, PhotoEditor mPhotoEditor) {
        this.context = context;
        this.colorsList = colorsList;
        this.fabScrollTop = fabScrollTop;
        this.mPhotoEditor = mPhotoEditor;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The lookup starts from the root view, so tv_text is searched across the whole window or
        // dialog, not only inside the list.
        tv_preview = recyclerView.getRootView().findViewById(R.id.tv_text);
        // The fab listener is set here because this is the first point where the RecyclerView is
        // known. Attaching the adapter to another list would replace the listener and point the
        // fab at that list instead.
        fabScrollTop.setOnClickListener(view -> recyclerView.smoothScrollToPosition(0));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View button;

        public ViewHolder(View itemView) {
            super(itemView);
            button = itemView.findViewById(R.id.button_id_row_rv1);
        }
    }

    @NonNull
    @Override
    public Adapter_Rv_TextColors.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View vi = LayoutInflater.from(context).inflate(R.layout.rv_row_text_colors, parent, false);
        return new Adapter_Rv_TextColors.ViewHolder(vi);
    }

    @Override
    public void onBindViewHolder(@NonNull Adapter_Rv_TextColors.ViewHolder holder, int position) {
        // The colour is read and captured per bind, so a recycled swatch always applies the colour
        // it displays.
        final int color = colorsList.get(position);
        holder.button.setBackgroundColor(color);
        holder.button.setOnClickListener(view -> {
            // One tap colours both views, which keeps the preview and the edited text in step.
            mPhotoEditor.getTextView(mPhotoEditor.getRootView()).setTextColor(color);
            tv_preview.setTextColor(color);
        });
    }

    @Override
    public int getItemCount() {
        return colorsList.size();
    }
}
