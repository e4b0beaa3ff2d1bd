package app.cache;

import android.graphics.Bitmap;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * 功能：按大小限制的缓存，超出上限时先移除最久未使用的图片
 */

public class LruBitmapCache extends SizeLimitedBitmapCache {

    public LruBitmapCache(int size) {
        super(size);
    }

    @Override
    public Bitmap get(String key) {
        Bitmap value = super.get(key);
        // A hit moves the bitmap to the end of the list, so the head is the least recently used.
        if (value != null && this.bitmaps.remove(value)) {
            this.bitmaps.add(value);
        }
        return value;
    }

    @Override
    public int sizeOf(Bitmap value) {
        return value.getRowBytes() * value.getHeight();
    }

    @Override
    public Bitmap removeNext() {
        synchronized (this.bitmaps) {
            return this.bitmaps.isEmpty() ? null : this.bitmaps.get(0);
        }
    }

    @Override
    public Reference<Bitmap> createReference(Bitmap value) {
        return new WeakReference<Bitmap>(value);
    }
}
