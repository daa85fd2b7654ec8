/*
 * Returns a blurred copy of a bitmap, produced by RenderScript's intrinsic blur, and leaves the
 * source bitmap unchanged.
 */
package com.bratero.lovephotoframes.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class Blur {

    private static final String TAG = "Blur";

    public static Bitmap fastBlur(Context context, Bitmap sentBitmap, int radius) {

        // This mutable copy in the same config receives the blurred output, while the source only
        // feeds the input allocation.
        Bitmap bitmap = sentBitmap.copy(sentBitmap.getConfig(), true);

        final RenderScript rs = RenderScript.create(context);
        final Allocation input = Allocation.createFromBitmap(rs, sentBitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        final Allocation output = Allocation.createTyped(rs, input.getType());
        // U8_4 expects four 8-bit channels per pixel, which matches ARGB_8888 bitmaps.
        final ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        // ScriptIntrinsicBlur accepts only radii above 0 and up to 25, and any other value throws.
        script.setRadius(radius);
        script.setInput(input);
        script.forEach(output);
        output.copyTo(bitmap);
        // Frees the script, both allocations and the context on every call, so no native resources
        // carry over between calls.
        script.destroy();
        input.destroy();
        output.destroy();
        rs.destroy();
        return bitmap;
    }

}
