/*
 * Holds the views of one list row, looked up by id once when the holder is built so that binding
 * code can reach them directly. The row has an image, a text label, a container layout, a
 * watermark layout and eight action buttons. Seven of the buttons are plain ImageViews and the
 * fifth is a CustomPopupButton. The fields are package-private, so adapters in this package read
 * and set them directly.
 */
package com.bratero.lovephotoframes.Adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bratero.lovephotoframes.CustomUis.CustomPopupButton;
import com.bratero.lovephotoframes.R;

public class ItemViewHolder extends RecyclerView.ViewHolder {
    ImageView imageView;
    TextView textView;
    RelativeLayout relativeLayout;
    RelativeLayout view_waterMark;
    ImageView btn1_like, btn2_save, btn3_copy, btn4_share, btn6_list, btn7_load, btn8_edit;
    CustomPopupButton btn5_next;

    public ItemViewHolder(@NonNull View itemView) {
        super(itemView);

        imageView = itemView.findViewById(R.id.iv_row_vi);
        textView = itemView.findViewById(R.id.tv_row_vi);
        relativeLayout = itemView.findViewById(R.id.rl_row_vi);
        view_waterMark = itemView.findViewById(R.id.rel_water_mark);
        btn1_like = itemView.findViewById(R.id.btn1_like_row_vi);
        btn2_save = itemView.findViewById(R.id.btn2_save_row_vi);
        btn3_copy = itemView.findViewById(R.id.btn3_copy_row_vi);
        btn4_share = itemView.findViewById(R.id.btn4_share_row_vi);
        // The id must point to a CustomPopupButton in the row layout, or this assignment fails
        // with a ClassCastException.
        btn5_next = itemView.findViewById(R.id.btn5_next_row_vi);
        btn6_list = itemView.findViewById(R.id.btn6_list_row_vi);
        btn7_load = itemView.findViewById(R.id.btn7_load_row_vi);
        btn8_edit = itemView.findViewById(R.id.btn8_edit_row_vi);

    }
}
