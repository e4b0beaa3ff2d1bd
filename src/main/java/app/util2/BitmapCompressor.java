package app.util2;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapCompressor {

    /** WeChat refuses share thumbnails above 32 KB. */
    public static final int MAX_THUMB_BYTES = 32 * 1024;

    /**
     * JPEG bytes of the bitmap, the quality lowered in steps of 10 until they fit in
     * MAX_THUMB_BYTES (or quality 10 is reached). needRecycle frees the bitmap afterwards.
     */
    public static byte[] compressBitmap(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > MAX_THUMB_BYTES && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        if (needRecycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
