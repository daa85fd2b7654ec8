/*
 * Acts as its own touch listener. The first finger sets the drag anchor and a second finger sets
 * the zoom baseline, and each move then sets translation or scale from them. setIv_card must be
 * called before the first touch, because ACTION_DOWN lifts that frame view.
 */
package com.bratero.lovephotoframes.CustomUis;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image the user drags with one finger and zooms with two. The frame image given by
 * setIv_card is kept drawn above it.
 */
public class CustomZoomImageView extends AppCompatImageView implements View.OnTouchListener {
    private ImageView iv_card;
    private float downX, downY;
    private float startSpacing, startScale;

    public CustomZoomImageView(Context context) {
        super(context);
    }

    public void setIv_card(ImageView iv_card) {
        this.iv_card = iv_card;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The anchor is the finger's screen position minus the current offset, so the
                // image does not jump. With translation 100 and raw X 300, downX is 200, and a
                // later raw X of 350 gives translation 150.
                downX = event.getRawX() - getTranslationX();
                downY = event.getRawY() - getTranslationY();
                iv_card.setElevation(1.0f);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Touch positions are in the view's scaled coordinates, so multiplying by the
                // scale gives the on-screen finger distance.
                startSpacing = spacing(event) * getScaleX();
                startScale = getScaleX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1) {
                    setTranslationX(event.getRawX() - downX);
                    setTranslationY(event.getRawY() - downY);
                } else {
                    // Scales by the ratio of the current screen distance to the start distance.
                    // With start scale 1 and fingers 100 px apart, 150 px gives 1.5. On the next
                    // event the view-space distance is 100 × 1.5 = 150, so the scale stays at 1.5.
                    float scale = startScale * spacing(event) * getScaleX() / startSpacing;
                    setScaleX(scale);
                    setScaleY(scale);
                }
                break;
        }
        // Consuming every event keeps the later moves and pointer events coming to this listener.
        return true;
    }

    private float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }
}
