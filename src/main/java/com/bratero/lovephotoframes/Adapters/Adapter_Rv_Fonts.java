/*
 * Previews one string in every font named by the TextFontsModel entries, each loaded from the app
 * assets under fonts/. The Typeface built for a row's preview is the same object handed to the
 * MagicZTextView on a tap. The text in the editor therefore takes exactly the font shown in that
 * row.
 */
package com.bratero.lovephotoframes.Adapters;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bratero.lovephotoframes.EditorPlugin.MagicZTextView;
import com.bratero.lovephotoframes.Models.TextFontsModel;
import com.bratero.lovephotoframes.R;

import java.util.List;

/**
 * Shows the text in each font from assets/fonts. A tap sets that font on the text view.
 */
public class Adapter_Rv_Fonts extends RecyclerView.Adapter<Adapter_Rv_Fonts.ViewHolder> {

    private final FragmentActivity context;
    private final List<TextFontsModel> fontsList;
    /**
     * The same string is set on every row, so only the typeface differs from row to row.
     */
    private final String textString;
    private final MagicZTextView magicTextView;

    public Adapter_Rv_Fonts(FragmentActivity context, List<TextFontsModel> fontsList, String textString, MagicZTextView magicTextView) {
        this.context = context;
        this.fontsList = fontsList;
        this.textString = textString;
        this.magicTextView = magicTextView;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_font;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_font = itemView.findViewById(R.id.tv_font);
        }
    }

    @NonNull
    @Override
    public Adapter_Rv_Fonts.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View vi = LayoutInflater.from(context).inflate(R.layout.rv_row_fonts, parent, false);
        return new Adapter_Rv_Fonts.ViewHolder(vi);
    }

    @Override
    public void onBindViewHolder(@NonNull Adapter_Rv_Fonts.ViewHolder holder, int position) {
        // Example: a model font of heart.ttf opens assets/fonts/heart.ttf. A new Typeface is
        // created on every bind, including rebinds while scrolling. createFromAsset throws a
        // RuntimeException if the named file is not in the assets.
        final Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontsList.get(position).getFont());
        holder.tv_font.setText(textString);
        holder.tv_font.setTypeface(typeface);
        // Only the typeface changes on a tap; the text view's content and size stay as they are.
        holder.itemView.setOnClickListener(view -> magicTextView.setTypeface(typeface));
    }

    @Override
    public int getItemCount() {
        return fontsList.size();
    }
}
