package com.bratero.lovephotoframes.Adapters;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bratero.lovephotoframes.EditorPlugin.PhotoEditor;
import com.bratero.lovephotoframes.R;
import com.bumptech.glide.Glide;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Lists the stickers, given as "file:///android_asset/stickers/..." paths. A tap adds the sticker
 * to the editor as an image.
 */
public class Adapter_Rv_Stickers extends RecyclerView.Adapter<Adapter_Rv_Stickers.ViewHolder> {

    /**
     * Its length is the number of characters cut from each sticker URL. Every entry must begin
     * with exactly this prefix for the cut to leave a valid asset path.
     */
    private static final String ASSET_PREFIX = "file:///android_asset/";
    private final FragmentActivity context;
    private final List<String> stickersList;
    private final PhotoEditor mPhotoEditor;

    public Adapter_Rv_Stickers(FragmentActivity context, List<String> stickersList, PhotoEditor mPhotoEditor) {
        this.context = context;
        this.stickersList = stickersList;
        this.mPhotoEditor = mPhotoEditor;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_stickers;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_stickers = itemView.findViewById(R.id.iv_stickers);
        }
    }

    @NonNull
    @Override
    public Adapter_Rv_Stickers.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View vi = LayoutInflater.from(context).inflate(R.layout.rv_row_stickers, parent, false);
        return new Adapter_Rv_Stickers.ViewHolder(vi);
    }

    @Override
    public void onBindViewHolder(@NonNull Adapter_Rv_Stickers.ViewHolder holder, int position) {
        final String stickerPath = stickersList.get(position);
        // The thumbnail is loaded from the full URL. The prefix is removed only later, for the
        // tap's own asset read.
        Glide.with(context).load(stickerPath).into(holder.iv_stickers);
        holder.itemView.setOnClickListener(view -> {
            try (InputStream inputStream = context.getAssets().open(stickerPath.substring(ASSET_PREFIX.length()))) {
                mPhotoEditor.addImage(BitmapFactory.decodeStream(inputStream));
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public int getItemCount() {
        return stickersList.size();
    }
}
