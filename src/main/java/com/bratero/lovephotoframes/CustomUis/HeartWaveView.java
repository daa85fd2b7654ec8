/*
 * Draws a heart outline and fills its lower part with a sine wave. The fill level follows progress
 * / max, and an animator moves the wave's phase. onSizeChanged builds the heart path and its top
 * and bottom bounds once per size. onDraw combines them with the current progress and phase to
 * rebuild the wave path on every frame. The wave stands still until startAnimation is called, and
 * detaching the view cancels the animator.
 */
package com.bratero.lovephotoframes.CustomUis;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import com.bratero.lovephotoframes.R;

/**
 * A heart filled from the bottom by a moving wave, up to progress / max of its height.
 */
public class HeartWaveView extends View {

    private int max = 100;
    private int progress = 0;
    private float waveShift = 0f;

    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path heartPath = new Path();
    private final Path wavePath = new Path();
    private float heartTop, heartBottom;
    private ValueAnimator waveAnimator;

    public HeartWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wavePaint.setColor(ContextCompat.getColor(context, R.color.Love_Red));
        borderPaint.setColor(ContextCompat.getColor(context, R.color.Love_Red));
        borderPaint.setStyle(Paint.Style.STROKE);
        // Sets 4dp in pixels. onSizeChanged also uses this width as padding, so the outline is not
        // cut off at the view's edges.
        borderPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void startAnimation() {
        // The animator is created only once, so repeated calls restart the same animator instead
        // of stacking listeners.
        if (waveAnimator == null) {
            // Covers one full sine period, repeated forever at a linear pace, so the wave flows at
            // a steady speed. Because 0 and 2π give the same curve, there is no jump when the
            // animation loops.
            waveAnimator = ValueAnimator.ofFloat(0f, (float) (2 * Math.PI));
            waveAnimator.setDuration(2000);
            waveAnimator.setRepeatCount(ValueAnimator.INFINITE);
            waveAnimator.setInterpolator(new LinearInterpolator());
            waveAnimator.addUpdateListener(animation -> {
                waveShift = (float) animation.getAnimatedValue();
                invalidate();
            });
        }
        waveAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (waveAnimator != null) {
            waveAnimator.cancel();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float pad = borderPaint.getStrokeWidth();
        // The heart fits a square of side s, centred in the view. For a 200×300 view with an 8 px
        // stroke, s = 184, x = 8 and y = 58.
        float s = Math.min(w, h) - 2 * pad;
        float x = (w - s) / 2f;
        float y = (h - s) / 2f;
        // The fill runs between 10% and 95% of the square, the heart's top and bottom tip. With s
        // = 184 and y = 58, that gives 76.4 and 232.8.
        heartTop = y + s * 0.1f;
        heartBottom = y + s * 0.95f;
        heartPath.reset();
        heartPath.moveTo(x + s * 0.5f, y + s * 0.3f);
        heartPath.cubicTo(x + s * 0.5f, y, x, y, x, y + s * 0.35f);
        heartPath.cubicTo(x, y + s * 0.6f, x + s * 0.3f, y + s * 0.75f, x + s * 0.5f, heartBottom);
        heartPath.cubicTo(x + s * 0.7f, y + s * 0.75f, x + s, y + s * 0.6f, x + s, y + s * 0.35f);
        heartPath.cubicTo(x + s, y, x + s * 0.5f, y, x + s * 0.5f, y + s * 0.3f);
        heartPath.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        // Clamps level to 0..1, so progress above max fills the heart and negative progress
        // empties it.
        float level = Math.max(0f, Math.min(1f, progress / (float) max));
        // Continuing the example, progress 30 of 100 gives waterY = 232.8 − 156.4 × 0.3 ≈ 185.9,
        // and the wave swings 6.3 px around that line.
        float waterY = heartBottom - (heartBottom - heartTop) * level;
        float amplitude = (heartBottom - heartTop) * 0.04f;

        wavePath.reset();
        // The path starts at the bottom left, follows the wave in 4 px steps and closes through
        // the bottom right. This encloses everything below the wave.
        wavePath.moveTo(0, getHeight());
        for (int x = 0; x <= w; x += 4) {
            // One sine period spans the view's width, and waveShift slides it sideways.
            wavePath.lineTo(x, waterY + amplitude * (float) Math.sin(2 * Math.PI * x / w + waveShift));
        }
        wavePath.lineTo(w, getHeight());
        wavePath.close();

        // Save and restore keep the heart clip on the wave fill only. The outline is drawn
        // afterwards without the clip, so the whole stroke shows.
        canvas.save();
        canvas.clipPath(heartPath);
        canvas.drawPath(wavePath, wavePaint);
        canvas.restore();
        canvas.drawPath(heartPath, borderPaint);
    }
}
