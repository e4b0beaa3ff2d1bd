package app.cache;

import android.graphics.Bitmap;

/**
 * 功能：抽象Bitmap缓存
 */

public interface BitmapCache extends MemoryCache<String,Bitmap>, com.nostra13.universalimageloader.cache.memory.MemoryCache {
}
