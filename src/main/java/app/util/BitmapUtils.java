/*
 * Produces new bitmaps for display: a grayscale copy of a bitmap, a drawable rendered into a
 * bitmap, a stack-blurred copy of a bitmap, and a snapshot of a view taken through its drawing
 * cache. The four methods share no state and none calls another, so each can be used on its own;
 * only drawableToBitmap is static. Source bitmaps are only read, and fastBlur and viewToBitmap
 * return null in the cases noted at those methods.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

public class BitmapUtils {
    // Weighted luminance per pixel, alpha forced to opaque
    public Bitmap toGrayscale(Bitmap bmpOriginal)
    {
        int width, height;
        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();

        int[] pixels = new int[width * height];
        bmpOriginal.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int index = width * y + x;
                int color = pixels[index];
                double red = (float) ((0xff0000 & color) >> 16);
                double green = (float) ((0xff00 & color) >> 8);
                double blue = (float) (color & 0xff);
                // The weights 0.3, 0.59 and 0.11 sum to 1, so gray stays within 0 to 255; pure red
                // 0xFFFF0000 gives 255 * 0.3 = 76.5, truncated to 76 (0x4C), and the pixel becomes
                // 0xFF4C4C4C with the same byte in R, G and B.
                int gray = (int) (red * 0.3 + green * 0.59 + blue * 0.11);
                pixels[index] = gray | (gray << 16 | 0xff000000 | gray << 8);
            }
        }

        // RGB_565 keeps 5, 6 and 5 bits per channel and has no alpha channel, so the 8-bit gray
        // levels are quantized when they are stored here.
        Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, Config.RGB_565);
        bmpGrayscale.setPixels(pixels, 0, width, 0, 0, width, height);
        return bmpGrayscale;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Opaque drawables get RGB_565 at two bytes per pixel, and anything else gets ARGB_8888 so
        // that transparency survives. The intrinsic width and height must be positive, because
        // createBitmap rejects zero or negative sizes, and a drawable with no intrinsic size
        // reports -1.
        Bitmap bitmap = Bitmap.createBitmap(
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888
                        : Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // A drawable draws into its bounds, so they must match the bitmap; this replaces any
        // bounds the caller had set on the drawable.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    // Stack blur on a mutable copy: a horizontal pass into per-channel arrays,
    // then a vertical pass back into the pixels (alpha is kept)
    public Bitmap fastBlur(Context context, Bitmap sourceBitmap, int radius) {
        Bitmap bitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);
        // A radius below 1 gives null, not the copy.
        if (radius < 1) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int size = width * height;
        int[] pixels = new int[size];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int maxX = width - 1;
        int maxY = height - 1;
        // Number of pixels in the window, for example 5 for radius 2.
        int div = radius + radius + 1;
        int[] reds = new int[size];
        int[] greens = new int[size];
        int[] blues = new int[size];
        // Reused by both passes: the horizontal pass stores each column's clamped incoming x,
        // filled on row 0, and the vertical pass overwrites it with each row's clamped incoming
        // row offset, filled on column 0.
        int[] clamped = new int[Math.max(width, height)];
        int halfDiv = div + 1 >> 1;
        // The triangular weights 1, 2, ..., radius + 1, ..., 2, 1 sum to (radius + 1) squared, for
        // example 9 for radius 2. A weighted channel sum is at most 255 * divSum, which is below
        // tableSize, so divTable[sum] turns any sum into its average with no division per pixel.
        int divSum = halfDiv * halfDiv;
        int tableSize = divSum * 256;
        int[] divTable = new int[tableSize];
        for (int i = 0; i < tableSize; i++) {
            divTable[i] = i / divSum;
        }
        // Circular buffer holding the RGB values of the current window, one slot per window
        // position.
        int[][] stack = new int[div][3];
        int weightBase = radius + 1;
        int rowIndex = 0;
        int rowOffset = 0;
        for (int y = 0; y < height; y++) {
            int rSum = 0;
            int gSum = 0;
            int bSum = 0;
            int rOutSum = 0;
            int gOutSum = 0;
            int bOutSum = 0;
            int rInSum = 0;
            int gInSum = 0;
            int bInSum = 0;
            // Seeds the window for x = 0. Positions left of the row repeat its first pixel and
            // positions past maxX repeat its last. outSum collects the left half including the
            // centre, and inSum collects the right half. For radius 1 and reds 0, 100, 200, rSum =
            // 0*1 + 0*2 + 100*1 = 100, and divTable gives 25.
            for (int i = -radius; i <= radius; i++) {
                int pixel = pixels[rowIndex + Math.min(maxX, Math.max(i, 0))];
                int[] entry = stack[i + radius];
                entry[0] = (pixel & 0xff0000) >> 16;
                entry[1] = (pixel & 0xff00) >> 8;
                entry[2] = pixel & 0xff;
                int weight = weightBase - Math.abs(i);
                rSum += entry[0] * weight;
                gSum += entry[1] * weight;
                bSum += entry[2] * weight;
                if (i > 0) {
                    rInSum += entry[0];
                    gInSum += entry[1];
                    bInSum += entry[2];
                } else {
                    rOutSum += entry[0];
                    gOutSum += entry[1];
                    bOutSum += entry[2];
                }
            }
            int stackPointer = radius;
            for (int x = 0; x < width; x++) {
                reds[rowIndex] = divTable[rSum];
                greens[rowIndex] = divTable[gSum];
                blues[rowIndex] = divTable[bSum];
                // To slide one step, every left-half entry loses one weight, so subtracting outSum
                // removes that weight. The oldest slot then leaves outSum and is overwritten by
                // the pixel at x + radius + 1, which joins inSum, and sum gains inSum. In the
                // example, rSum becomes 100 - 0 + 300 = 400, the weighted sum of reds 0, 100 and
                // 200 at positions 0 to 2, which gives 100.
                rSum -= rOutSum;
                gSum -= gOutSum;
                bSum -= bOutSum;
                // (stackPointer - radius + div) % div is the slot of the window's leftmost and
                // oldest entry.
                int[] entry = stack[(stackPointer - radius + div) % div];
                rOutSum -= entry[0];
                gOutSum -= entry[1];
                bOutSum -= entry[2];
                if (y == 0) {
                    clamped[x] = Math.min(x + radius + 1, maxX);
                }
                // rowOffset is the index of this row's first pixel, and clamped[x] never exceeds
                // maxX, so the right edge repeats the last pixel.
                int pixel = pixels[rowOffset + clamped[x]];
                entry[0] = (pixel & 0xff0000) >> 16;
                entry[1] = (pixel & 0xff00) >> 8;
                entry[2] = pixel & 0xff;
                rInSum += entry[0];
                gInSum += entry[1];
                bInSum += entry[2];
                rSum += rInSum;
                gSum += gInSum;
                bSum += bInSum;
                // Advancing the pointer moves the new centre entry from inSum to outSum, because
                // the centre is counted with the left half.
                stackPointer = (stackPointer + 1) % div;
                int[] next = stack[stackPointer % div];
                rOutSum += next[0];
                gOutSum += next[1];
                bOutSum += next[2];
                rInSum -= next[0];
                gInSum -= next[1];
                bInSum -= next[2];
                rowIndex++;
            }
            rowOffset += width;
        }
        for (int x = 0; x < width; x++) {
            int rSum = 0;
            int gSum = 0;
            int bSum = 0;
            int rOutSum = 0;
            int gOutSum = 0;
            int bOutSum = 0;
            int rInSum = 0;
            int gInSum = 0;
            int bInSum = 0;
            // Starts radius rows above the top, and Math.max maps those rows to row 0. yp stops
            // advancing once i reaches maxY, so images shorter than the window repeat their last
            // row.
            int yp = -radius * width;
            for (int i = -radius; i <= radius; i++) {
                int sourceIndex = Math.max(0, yp) + x;
                int[] entry = stack[i + radius];
                entry[0] = reds[sourceIndex];
                entry[1] = greens[sourceIndex];
                entry[2] = blues[sourceIndex];
                int weight = weightBase - Math.abs(i);
                rSum += reds[sourceIndex] * weight;
                gSum += greens[sourceIndex] * weight;
                bSum += blues[sourceIndex] * weight;
                if (i > 0) {
                    rInSum += entry[0];
                    gInSum += entry[1];
                    bInSum += entry[2];
                } else {
                    rOutSum += entry[0];
                    gOutSum += entry[1];
                    bOutSum += entry[2];
                }
                if (i < maxY) {
                    yp += width;
                }
            }
            int stackPointer = radius;
            int index = x;
            for (int y = 0; y < height; y++) {
                // Keeps the alpha byte of the original pixel and replaces only the RGB bytes with
                // the blurred averages from the horizontal pass.
                pixels[index] = pixels[index] & ~0xffffff | divTable[rSum] << 16 | divTable[gSum] << 8 | divTable[bSum];
                rSum -= rOutSum;
                gSum -= gOutSum;
                bSum -= bOutSum;
                int[] entry = stack[(stackPointer - radius + div) % div];
                rOutSum -= entry[0];
                gOutSum -= entry[1];
                bOutSum -= entry[2];
                if (x == 0) {
                    // Offset of the row that enters the window, clamped to the last row.
                    clamped[y] = Math.min(y + weightBase, maxY) * width;
                }
                int sourceIndex = clamped[y] + x;
                entry[0] = reds[sourceIndex];
                entry[1] = greens[sourceIndex];
                entry[2] = blues[sourceIndex];
                rInSum += entry[0];
                gInSum += entry[1];
                bInSum += entry[2];
                rSum += rInSum;
                gSum += gInSum;
                bSum += bInSum;
                stackPointer = (stackPointer + 1) % div;
                int[] next = stack[stackPointer];
                rOutSum += next[0];
                gOutSum += next[1];
                bOutSum += next[2];
                rInSum -= next[0];
                gInSum -= next[1];
                bInSum -= next[2];
                index += width;
            }
        }
        // Written into the mutable copy, so the source bitmap keeps its pixels.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    public Bitmap viewToBitmap(View view)
    {
        // Focus and pressed state are cleared so they do not appear in the snapshot; neither is
        // restored afterwards.
        view.clearFocus();
        view.setPressed(false);

        final boolean willNotCache = view.willNotCacheDrawing();
        // The previous setting is saved and restored on both return paths, as is the background
        // colour below.
        view.setWillNotCacheDrawing(false);

        // Reset the drawing cache background color to fully transparent
        // for the duration of this operation
        final int color = view.getDrawingCacheBackgroundColor();
        view.setDrawingCacheBackgroundColor(0);

        // A cache built with a non-zero background colour is thrown away, so the rebuilt cache
        // uses the transparent colour set above.
        if (color != 0)
        {
            view.destroyDrawingCache();
        }
        view.buildDrawingCache();
        Bitmap cacheBitmap = view.getDrawingCache();
        // When the cache cannot be built, the two saved settings are restored and the caller gets
        // null.
        if (cacheBitmap == null)
        {
            Log.e("Folder", "failed getViewBitmap(" + view + ")", new RuntimeException());
            view.setWillNotCacheDrawing(willNotCache);
            view.setDrawingCacheBackgroundColor(color);
            return null;
        }

        // The returned bitmap is made from the cache bitmap before destroyDrawingCache below
        // releases the cache.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);

        // Restore the view
        view.destroyDrawingCache();
        view.setWillNotCacheDrawing(willNotCache);
        view.setDrawingCacheBackgroundColor(color);

        return bitmap;
    }
}
