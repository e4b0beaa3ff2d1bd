/*
 * Keeps bitmaps in a synchronized map from string key to a Reference wrapper that the subclass
 * builds in createReference. get and remove unwrap that wrapper. They return null both for a key
 * that was never stored and for a key whose referent has been cleared, so callers cannot tell the
 * two apart. put always replaces any earlier entry for the key and reports true.
 */
package app.cache;

import android.graphics.Bitmap;

import java.lang.ref.Reference;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * 功能：Reference缓存的基类
 */

public abstract class ReferenceBitmapCache implements BitmapCache{

    public final Map<String,Reference<Bitmap>> referenceMap = Collections.synchronizedMap(new HashMap<String, Reference<Bitmap>>());

    /**
     * 获取缓存Reference中的Key值
     */
    @Override
    public Collection<String> keys(){
        // Iterating the key set of a synchronizedMap needs the map's own lock. Copying the keys
        // into a new HashSet under that lock returns a snapshot that later puts or removes do not
        // change.
        synchronized (this.referenceMap){
            return new HashSet<String>(this.referenceMap.keySet());
        }
    }

    /**
     * 根据key获取图片
     */
    @Override
    public Bitmap get(String key){
        Reference<Bitmap> reference = this.referenceMap.get(key);
        return reference!=null?reference.get():null;// 返回图片
    }

    /**
     * 清除整个缓存
     */
    @Override
    public void clear(){
        this.referenceMap.clear();
    }

    /**
     * 存图片
     */
    @Override
    public boolean put(String key,Bitmap value){
        this.referenceMap.put(key, this.createReference(value));
        return true;
    }

    /**
     * 删除单个图片
     */
    @Override
    public Bitmap remove(String key){
        Reference<Bitmap> reference = this.referenceMap.remove(key);
        return reference==null?null:reference.get();
    }

    /**
     * 创建Reference 由子类实现具体策略
     */
    public abstract Reference<Bitmap> createReference(Bitmap object);
}
