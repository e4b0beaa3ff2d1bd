/*
 * Adds a size budget on top of the reference map: a strongly held list of bitmaps plus an atomic
 * running total of their sizes, as measured by the subclass's sizeOf. put evicts whatever
 * removeNext chooses until the new bitmap fits, and remove and clear keep the list and the total
 * in step with the map. Subclasses decide both the size measure and the eviction order.
 */
package app.cache;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.log.ImageLogger;

/**
 * 功能：基于大小控制的缓存抽象
 */

public abstract class SizeLimitedBitmapCache extends ReferenceBitmapCache {
    // 最大缓存上限（MB）
    public static final int MAX_SIZE_MB = 16;
    // 最大缓存上限
    public static final int MAX_SIZE = 1024 * 1024 * 16;
    // 根据大小限制缓存的大小
    public final int sizeLimit;
    // 当前Bitmap缓存的大小
    public final AtomicInteger currentSize;
    // 存储bitmap中队列的方式
    public final List<Bitmap> bitmaps;

    public SizeLimitedBitmapCache(int size){
        this.bitmaps = Collections.synchronizedList(new LinkedList<Bitmap>());
        this.sizeLimit = size;// 缓存的大小
        this.currentSize = new AtomicInteger();// 缓存大小
        // This only logs a warning above MAX_SIZE (16 MB); the larger limit is still kept and
        // enforced as given.
        if(this.sizeLimit > MAX_SIZE){ // 超过最大内存限制
            ImageLogger.warn("You set too large memory cache size (more than %1$d Mb)", 16);
        }
    }

    @Override
    public void clear(){
        this.bitmaps.clear();
        this.currentSize.set(0);
        super.clear();
    }

    // bitmap的内存大小放入这个里面
    @Override
    public boolean put(String key, Bitmap bitmap){
        boolean result = true;
        int valueSize = this.sizeOf(bitmap);// 获取图片大小
        int sizeLimit = this.getSizeLimit();// 缓存的总大小
        int currentSize = this.currentSize.get();// 当前缓存大小
        // A bitmap at least as large as the whole limit is neither listed nor counted, and put
        // returns false, yet it is still stored in the reference map below. E.g. with a 4 MB
        // limit, a 5 MB bitmap gives result false but a map entry is added.
        if(valueSize < sizeLimit) {// 小于缓存的大小
            // 如果现在放进去了内存不足的情况,移除之前缓存的图片
            // 线程安全的操作
            while((currentSize + valueSize) > sizeLimit) {
                // 获得要移除的bitmap
                Bitmap removedValue = this.removeNext();
                // 移除
                if(this.bitmaps.remove(removedValue)) {
                    // The running total drops, and the loop condition is checked against the new
                    // value, only when the chosen bitmap was still in the list.
                    currentSize = this.currentSize.addAndGet(-this.sizeOf(removedValue));
                }
            }
            this.bitmaps.add(bitmap);// 放入缓存
            this.currentSize.addAndGet(valueSize);//缓存大小发生改变
        }else {
            result = false;
        }
        // 调用父类put
        super.put(key,bitmap);
        return result;
    }

    @Override
    public Bitmap remove(String key) {
        // The bitmap is looked up before the map removal so that its size can be subtracted. If
        // the reference was already cleared, value is null and the total is left as it was.
        Bitmap value = super.get(key);// 从ReferenceBitmapCache中获取
        if(value != null && this.bitmaps.remove(value)) {
            this.currentSize.addAndGet(-this.sizeOf(value));
        }
        return super.remove(key);
    }

    /** 缓存上限容量大小 */
    public int getSizeLimit(){
        return this.sizeLimit;
    }

    /** 用于计算图片内存大小 */
    public abstract int sizeOf(Bitmap value);

    /** 删除的策略方法 */
    public abstract Bitmap removeNext();
}
