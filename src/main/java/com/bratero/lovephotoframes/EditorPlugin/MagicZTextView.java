package com.bratero.lovephotoframes.EditorPlugin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView that draws an outline in the stroke colour under its text.
 */
public class MagicZTextView extends AppCompatTextView {
    private float strokeWidth;
    /**
     * Null until setStroke is called; onDraw reads it only when strokeWidth is above 0.
     */
    private Integer strokeColor;
    private boolean frozen;

    public MagicZTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStroke(float width, int color) {
        strokeWidth = width;
        strokeColor = color;
        invalidate();
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public Integer getStrokeColor() {
        return strokeColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (strokeWidth > 0) {
            // The outline is drawn by a first pass in the stroke colour. Swapping the colours
            // would invalidate the view again, so invalidation is held off meanwhile.
            frozen = true;
            ColorStateList textColors = getTextColors();
            TextPaint paint = getPaint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(strokeWidth);
            setTextColor(strokeColor);
            super.onDraw(canvas);
            // The second pass fills the text over the stroked first pass, so only the outside of
            // the outline stays visible.
            paint.setStyle(Paint.Style.FILL);
            // The whole ColorStateList is restored, keeping state colours such as disabled.
            setTextColor(textColors);
            frozen = false;
        }
        super.onDraw(canvas);
    }

    @Override
    public void invalidate() {
        if (!frozen) {
            super.invalidate();
        }
    }

    @Override
    public void requestLayout() {
        // setTextColor can also request layout, so that is held off as well while frozen.
        if (!frozen) {
            super.requestLayout();
        }
    }
}
