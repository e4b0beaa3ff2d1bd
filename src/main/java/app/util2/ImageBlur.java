/*
 * Blurs a bitmap by repeating horizontal and vertical box-blur passes and then a fractional-radius
 * pass, all on packed ARGB int arrays. Each pass reads rows of in and writes them as columns of
 * out, so calling it again with width and height swapped blurs the other axis and restores the
 * original layout. blurBitmap alternates two buffers this way and copies the final one into a new
 * ARGB_8888 bitmap; the radii and iteration count are static fields read by every call.
 */
package app.util2;

import android.graphics.Bitmap;

public class ImageBlur {

    public static float horizontalRadius = 3;
    public static float verticalRadius = 3;
    public static int iterations = 5;

    // Box blur along rows; the result is written transposed into out.
    public static void boxBlurPass(int[] in, int[] out, int w, int h, float hRadius)
    {
        int xIndex = 0;
        int yIndex = 0;
        int x = 0;
        int y = 0;
        int r = (int)hRadius;
        // div is the window width 2r + 1; the table maps every possible channel sum, at most 255 *
        // div, to its average, e.g. with r = 3 a sum of 1785 maps to 255.
        int div = r == 0 ? 1 : (r * 2 + 1);
        int rgb_r, rgb_g, rgb_b, rgb_a;
        int rgb1;
        int[] divide = new int[256 * div];
        int i1 = 0;
        for (i1 = 0; i1 < 256 * div; i1++)
        {
            divide[i1] = i1 / div;
        }

        for (y = 0; y < h; y++)
        {
            rgb_a = rgb_r = rgb_g = rgb_b = 0;
            // Seeds the window for pixel 0; clamping repeats the edge pixel, so with r = 3 it
            // holds pixel 0 four times plus pixels 1 to 3.
            for (i1 = -r; i1 <= r; i1++)
            {
                x = clamp(i1, 0, w - 1);
                rgb1 = in[xIndex + x];
                rgb_a += (rgb1 >> 24) & 0xff;
                rgb_r += (rgb1 >> 16) & 0xff;
                rgb_g += (rgb1 >> 8) & 0xff;
                rgb_b += rgb1 & 0xff;
            }

            // Output starts at column y of the transposed buffer and steps by h, so pixel (x, y)
            // goes to out[x * h + y].
            yIndex = y;
            for (x = 0; x < w; x++)
            {
                out[yIndex] = (divide[rgb_a] << 24) |
                        (divide[rgb_r] << 16) |
                        (divide[rgb_g] << 8) |
                        divide[rgb_b];

                // Slides the window one step: adds the pixel entering at x + r + 1 and removes the
                // one leaving at x - r, both clamped to the row as in the seed.
                i1 = x + r + 1;

                if (i1 > w - 1)
                {
                    i1 = w - 1;
                }

                int i2 = x - r;
                if (i2 < 0)
                {
                    i2 = 0;
                }

                int rgb2 = in[xIndex + i1];
                int rgb3 = in[xIndex + i2];

                rgb_a += ((rgb2 >> 24) & 0xff) - ((rgb3 >> 24) & 0xff);
                rgb_r += ((rgb2 & 0xff0000) - (rgb3 & 0xff0000)) >> 16;
                rgb_g += ((rgb2 & 0xff00) - (rgb3 & 0xff00)) >> 8;
                rgb_b += (rgb2 & 0xff) - (rgb3 & 0xff);

                yIndex += h;
            }
            xIndex += w;
        }
    }

    // Blurs by the fractional part of the radius; the result is written transposed into out.
    public static void triangleBlurPass(int[] in, int[] out, int w, int h, float radius)
    {
        // Only the fraction counts: radius 3 gives r = 0 and r1 = 1, a plain transposed copy,
        // while 3.5 gives (centre + 0.5 * (left + right)) * 0.5 per channel.
        float r = radius - (int)radius;
        float r1 = 1f / (1 + 2 * r);

        int xIndex = 0;
        int yIndex = 0;
        for (int y = 0; y < h; y++)
        {
            yIndex = y;
            // The first and last pixels of each row are copied without weighting.
            out[yIndex] = in[xIndex];
            yIndex += h;

            for (int x = 1; x < w - 1; x++)
            {
                int v1 = in[xIndex + x - 1];
                int v2 = in[xIndex + x];
                int v3 = in[xIndex + x + 1];

                out[yIndex] = (int) ((((v2 >> 16) & 0xff) + (int) ((((v1 >> 16) & 0xff) + ((v3 >> 16) & 0xff)) * r)) * r1) << 16 |
                        (int) ((((v2 >> 24) & 0xff) + (int) ((((v1 >> 24) & 0xff) + ((v3 >> 24) & 0xff)) * r)) * r1) << 24 |
                        (int) ((((v2 >> 8) & 0xff) + (int) ((((v1 >> 8) & 0xff) + ((v3 >> 8) & 0xff)) * r)) * r1) << 8 |
                        (int) (((v2 & 0xff) + (int) (((v1 & 0xff) + (v3 & 0xff)) * r)) * r1);

                yIndex += h;
            }

            out[yIndex] = in[xIndex + w - 1];

            xIndex += w;
        }
    }

    public static Bitmap blurBitmap(Bitmap srcBmp)
    {
        if (srcBmp == null)
        {
            return null;
        }

        int w = srcBmp.getWidth();
        int h = srcBmp.getHeight();
        int[] in = new int[w * h];
        int[] out = new int[w * h];
        Bitmap outBmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        srcBmp.getPixels(in, 0, w, 0, 0, w, h);


        for (int i1 = 0; i1 < iterations; i1++)
        {
            boxBlurPass(in, out, w, h, horizontalRadius);
            // After each pair the image is back in in, in its original layout.
            boxBlurPass(out, in, h, w, verticalRadius);
        }


        triangleBlurPass(in, out, w, h, horizontalRadius);
        triangleBlurPass(out, in, h, w, verticalRadius);

        outBmp.setPixels(in, 0, w, 0, 0, w, h);

        return outBmp;
    }


    public static int clamp(int x, int a, int b)
    {
        return x < a ? a : x > b ? b : x;
    }
}
