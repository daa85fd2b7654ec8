/*
 * Robolectric tests, with native graphics so drawing produces real pixels, of the editor's touch
 * handling, stroked text drawing and transparent-edge cropping. event builds multi-pointer
 * MotionEvents from x,y pairs. touched feeds a sequence of them through a fresh MultiTouchListener
 * on a view inside a new PhotoEditorView, then returns the view so its transform can be checked.
 */
package com.bratero.lovephotoframes.EditorPlugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Each consecutive pair in xy becomes one pointer, with ids 0, 1 and so on; integer division
     * drops an odd trailing value.
     */
    private static MotionEvent event(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // After the coords come metaState 0, buttonState 0, x and y precision 1, deviceId 0,
        // edgeFlags 0, source 0 and flags 0.
        return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * isPinchScalable goes straight to the listener, and a new PhotoEditorViewState per call keeps
     * each run independent.
     */
    private static View touched(boolean isPinchScalable, MotionEvent... events) {
        PhotoEditorView editorView = new PhotoEditorView(RuntimeEnvironment.getApplication(), null);
        View view = new View(editorView.getContext());
        editorView.addView(view);
        MultiTouchListener listener = new MultiTouchListener(editorView, isPinchScalable, new PhotoEditorViewState());
        for (MotionEvent event : events) {
            listener.onTouch(view, event);
        }
        return view;
    }

    @Test
    public void oneFingerMovesTwoFingersScaleAndRotate() {
        // Moving one finger from (10, 10) to (40, 30) translates the view by the delta, 30 and 20.
        View moved = touched(true, event(MotionEvent.ACTION_DOWN, 10, 10), event(MotionEvent.ACTION_MOVE, 40, 30));
        assertEquals(30f, moved.getTranslationX(), 0.01f);
        assertEquals(20f, moved.getTranslationY(), 0.01f);

        // The second finger turns from 100 px right of the first to 200 px below it.
        MotionEvent[] pinch = {event(MotionEvent.ACTION_DOWN, 0, 0),
                event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 0, 100, 0),
                event(MotionEvent.ACTION_MOVE, 0, 0, 0, 200)};
        // The finger span grows from 100 to 200 px, giving a scale of 200 / 100 = 2. The vector
        // between the fingers turns from +x to +y, a 90 degree rotation.
        View pinched = touched(true, pinch);
        assertEquals(2f, pinched.getScaleX(), 0.01f);
        assertEquals(2f, pinched.getScaleY(), 0.01f);
        assertEquals(90f, pinched.getRotation(), 0.01f);

        // With pinch scaling off, the same gesture still rotates 90 degrees but the scale stays 1.
        View rotatedOnly = touched(false, pinch);
        assertEquals(1f, rotatedOnly.getScaleX(), 0.01f);
        assertEquals(90f, rotatedOnly.getRotation(), 0.01f);
    }

    @Test
    public void strokeIsDrawnInItsColourAroundTheText() {
        MagicZTextView textView = new MagicZTextView(context, null);
        assertNull(textView.getStrokeColor());
        textView.setText("W");
        textView.setTextSize(40);
        textView.setTextColor(Color.BLACK);
        textView.setStroke(8, Color.RED);
        // Measuring and laying out at 200 by 200 gives the view a size before draw, otherwise it
        // renders nothing into the bitmap.
        textView.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        textView.layout(0, 0, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        textView.draw(new Canvas(bitmap));

        // Counts exact red and black pixels; more than 50 of each shows that both the stroke
        // outline and the fill were drawn.
        int red = 0, black = 0;
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                int pixel = bitmap.getPixel(x, y);
                if (pixel == Color.RED) red++;
                if (pixel == Color.BLACK) black++;
            }
        }
        assertTrue(red > 50 && black > 50);
        assertEquals(Color.BLACK, textView.getCurrentTextColor());
        assertEquals(8f, textView.getStrokeWidth(), 0f);
    }

    @Test
    public void removeTransparencyCropsToTheVisiblePixels() {
        // Visible pixels at (2, 3) and (6, 7) bound x from 2 to 6 and y from 3 to 7. The crop is
        // therefore 5 by 5, with red at its top-left and blue at its bottom-right.
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        bitmap.setPixel(2, 3, Color.RED);
        bitmap.setPixel(6, 7, Color.BLUE);
        Bitmap cropped = BitmapUtil.removeTransparency(bitmap);
        assertEquals(5, cropped.getWidth());
        assertEquals(5, cropped.getHeight());
        assertEquals(Color.RED, cropped.getPixel(0, 0));
        assertEquals(Color.BLUE, cropped.getPixel(4, 4));

        Bitmap empty = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // A bitmap with no visible pixel comes back as the same instance.
        assertSame(empty, BitmapUtil.removeTransparency(empty));
    }
}
