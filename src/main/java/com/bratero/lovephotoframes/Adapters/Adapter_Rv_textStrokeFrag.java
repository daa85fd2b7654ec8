/*
 * Shows a row of colors that apply a stroke, shadow or neon effect to the text view that
 * mPhotoEditor returns for its root view, depending on the viewType string. Row 0 opens a
 * ColorPickerPopup for a custom color. Every other row applies its listed color at once and
 * becomes the highlighted selection. Selection lives in the selected field and is drawn through
 * the slv_view overlay. A call to notifyDataSetChanged after each preset tap, or through
 * unSelectItem, rebinds the rows so that only one overlay stays visible.
 */
package com.bratero.lovephotoframes.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bratero.lovephotoframes.EditorPlugin.PhotoEditor;
import com.bratero.lovephotoframes.Models.SelectColorModel;
import com.bratero.lovephotoframes.R;

import java.util.List;

import top.defaults.colorpicker.ColorPickerPopup;

public class Adapter_Rv_textStrokeFrag extends RecyclerView.Adapter<Adapter_Rv_textStrokeFrag.ViewHolder> {

    private final Activity context;
    private final List<Integer> colorModelList;
    /**
     * Index of the highlighted preset, or -1 for none. Only preset rows set it; picking through
     * row 0 leaves the previous highlight in place.
     */
    private int selected = -1;
    private final PhotoEditor mPhotoEditor;
    /**
     * Scratch values shared across clicks. A shadow update rereads all three from the text view
     * before using them; a neon update rereads only radius.
     */
    float radius = 0, xValue = 0, yValue = 0;
    /**
     * Expected to be "stroke", "shadow" or "neon". Any other string applies no effect, but a
     * preset tap still moves the highlight.
     */
    private final String viewType;
    int selectedColor, clr;

    public Adapter_Rv_textStrokeFrag(Activity context, List<Integer> colorModelList, PhotoEditor mPhotoEditor, String  viewType) {
        this.context = context;
        this.colorModelList = colorModelList;
        this.mPhotoEditor = mPhotoEditor;
        this.viewType = viewType;
    }

    /**
     * Clears the highlight and the stored color, then redraws every row; the redraw is skipped
     * when the list is null.
     */
    public void unSelectItem(){
        selected = -1;
        selectedColor = 0 ;
        if(colorModelList != null)notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View button ;
        CardView slv_view;
        ImageView iv_picker ;

        public ViewHolder(View itemView) {
            super(itemView);
            button = itemView.findViewById(R.id.button_id_row_rv1);
            slv_view = itemView.findViewById(R.id.slv_icon);
            iv_picker = itemView.findViewById(R.id.iv_picker);


        }
    }

    @NonNull
    @Override
    public Adapter_Rv_textStrokeFrag.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_row_text_colors_small, parent, false);
        return new Adapter_Rv_textStrokeFrag.ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull final Adapter_Rv_textStrokeFrag.ViewHolder holder, int position) {
        final SelectColorModel colorModel = new SelectColorModel(colorModelList.get(position));
        // Row 0 is the custom picker. It is drawn black with the picker icon, and its list value
        // is not used for display. Other rows show their own color.
        if(position == 0) {
            holder.button.setBackgroundColor(context.getResources().getColor(R.color.black));
            holder.iv_picker.setVisibility(View.VISIBLE);
        }else {
            holder.iv_picker.setVisibility(View.GONE);
            holder.button.setBackgroundColor(colorModel.getColor());
        }


        // Visibility is set on every bind, both ways, so a recycled holder never keeps a stale
        // highlight.
        if(selected == position){
            holder.slv_view.setVisibility(View.VISIBLE);
        }else {
            holder.slv_view.setVisibility(View.GONE);
        }

        holder.button.setOnClickListener(view -> {
            // Without a current text view the tap does nothing: no popup and no change of
            // selection.
            if(mPhotoEditor == null || mPhotoEditor.getRootView() == null || mPhotoEditor.getTextView(mPhotoEditor.getRootView()) == null) {
                return;
            }

            if((holder.getAdapterPosition()) == 0){
                //pick color here
                clr = context.getResources().getColor(R.color.white);
                new ColorPickerPopup.Builder(context)
                        .initialColor(clr) // Set initial color
                        .enableBrightness(true) // Enable brightness slider or not
                        .enableAlpha(false) // Enable alpha slider or not
                        .okTitle("Choose")
                        .cancelTitle("Cancel")
                        .showIndicator(true)
                        .showValue(false)
                        .build()
                        .show(view, new ColorPickerPopup.ColorPickerObserver() {
                            @Override
                            public void onColorPicked(int color) {
                                float sWidth;
                                switch (viewType) {
                                    case "stroke":
                                        // A width of 0 means no stroke yet, so 2 is used to make
                                        // the chosen color visible; an existing width is kept.
                                        sWidth = mPhotoEditor.getTextView(mPhotoEditor.getRootView()).getStrokeWidth();
                                        if(sWidth == 0) {
                                            sWidth = 2f ;
                                        }
                                        mPhotoEditor.getTextView(mPhotoEditor.getRootView()).setStroke(sWidth, color);
                                        break;

                                    case "shadow":
                                        if (mPhotoEditor.getTextView(mPhotoEditor.getRootView()) != null) {
                                            radius = mPhotoEditor.getTextView(mPhotoEditor.getRootView()).getShadowRadius();
                                            xValue = mPhotoEditor.getTextView(mPhotoEditor.getRootView()).getShadowDx();
                                            yValue = mPhotoEditor.getTextView(mPhotoEditor.getRootView()).getShadowDy();

                                            // Each zero value becomes 1 so the shadow shows. For
                                            // example, radius 0, dx 3, dy 0 gives
                                            // setShadowLayer(1, 3, 1, color).
                                            if (xValue == 0) {
                                                xValue = 1;
                                            }
                                            if (yValue == 0) {
                                                yValue = 1;
                                            }
                                            if (radius == 0) {
                                                radius = 1;
                                            }
                                            mPhotoEditor.getTextView(mPhotoEditor.getRootView()).setShadowLayer(radius, xValue, yValue, color);
                                        }
                                        break;

                                    case "neon":
                                        if (mPhotoEditor.getTextView(mPhotoEditor.getRootView()) != null) {
                                            radius = mPhotoEditor.getTextView(mPhotoEditor.getRootView()).getShadowRadius();
                                            // Neon is a centered glow (dx = dy = 0) plus a width-1
                                            // stroke in the same color; on this picker path a zero
                                            // radius becomes 2.
                                            if (radius == 0) {
                                                radius = 2;
                                            }
                                            System.out.println("rrrrrrrrrrrrrrrrrrrrrrds02-="+radius);
                                            mPhotoEditor.getTextView(mPhotoEditor.getRootView()).setShadowLayer(radius, 0, 0, color);
                                            mPhotoEditor.getTextView(mPhotoEditor.getRootView()).setStroke(1, color);
                                        }

                                        break;
                                }
                            }
                        });
            }else {
                // The selection and color are stored before the effect is applied. The
                // notifyDataSetChanged call at the end then moves the overlay to this row.
                selected = holder.getAdapterPosition();
                selectedColor = colorModel.getColor();
                float sWidth;

                switch (viewType) {
                    case "stroke":
                        sWidth = mPhotoEditor.getTextView(mPhotoEditor.getRootView()).getStrokeWidth();
                        if(sWidth == 0) {
                            sWidth = 2f ;
                        }
                        mPhotoEditor.getTextView(mPhotoEditor.getRootView()).setStroke(sWidth, colorModel.getColor());
                        break;

                    case "shadow":
                        if (mPhotoEditor.getTextView(mPhotoEditor.getRootView()) != null) {
                            radius = mPhotoEditor.getTextView(mPhotoEditor.getRootView()).getShadowRadius();
                            xValue = mPhotoEditor.getTextView(mPhotoEditor.getRootView()).getShadowDx();
                            yValue = mPhotoEditor.getTextView(mPhotoEditor.getRootView()).getShadowDy();

                            if (xValue == 0) {
                                xValue = 1;
                            }
                            if (yValue == 0) {
                                yValue = 1;
                            }
                            if (radius == 0) {
                                radius = 1;
                            }
                            mPhotoEditor.getTextView(mPhotoEditor.getRootView()).setShadowLayer(radius, xValue, yValue, colorModel.getColor());
                        }
                        break;

                    case "neon":
                        if (mPhotoEditor.getTextView(mPhotoEditor.getRootView()) != null) {
                            radius = mPhotoEditor.getTextView(mPhotoEditor.getRootView()).getShadowRadius();
                            // On the preset path a zero neon radius becomes 1, unlike the 2 used
                            // after the picker.
                            if (radius == 0) {
                                radius = 1;
                            }
                            mPhotoEditor.getTextView(mPhotoEditor.getRootView()).setShadowLayer(radius, 0, 0, colorModel.getColor());
                            mPhotoEditor.getTextView(mPhotoEditor.getRootView()).setStroke(1, colorModel.getColor());
                        }

                        break;

                }
                // Redraws every row so the old highlight is hidden and the new one shown.
                notifyDataSetChanged();
            }

        });
    }


    @Override
    public int getItemCount(){
        return colorModelList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type, so holders are not reused
        // across positions.
        return position;
    }

}
