package com.bratero.lovephotoframes.EditorPlugin;

import android.graphics.Bitmap;
import android.graphics.Color;

public class BitmapUtil {

    /**
     * Crops the fully transparent rows and columns around the content. A bitmap with no visible
     * pixel is returned as it is.
     */
    public static Bitmap removeTransparency(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        // Reads every pixel at once, which takes width * height ints of memory.
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        // The start values lie outside the image, so right stays -1 when no pixel has nonzero
        // alpha.
        int left = width, top = height, right = -1, bottom = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (Color.alpha(pixels[y * width + x]) != 0) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        if (right < 0) {
            return source;
        }
        // Bounds are inclusive: content in columns 2 to 5 gives width 4.
        return Bitmap.createBitmap(source, left, top, right - left + 1, bottom - top + 1);
    }
}
