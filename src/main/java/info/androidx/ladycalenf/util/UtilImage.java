/*
 * Scales a bitmap to fit a box without cropping or padding.
 */
package info.androidx.ladycalenf.util;

import android.graphics.Bitmap;

/**
 * Bitmap helpers.
 */
public class UtilImage {

    /**
     * 縦横比を保って width x height に収まる大きさに縮める(余白は付けない)。
     */
    public static Bitmap fitImageNoMargin(Bitmap bitmap, int width, int height) {
        // 400x300 into 200x200 gives scale 0.5, so 200x150; smaller bitmaps are enlarged the same
        // way.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }
}
