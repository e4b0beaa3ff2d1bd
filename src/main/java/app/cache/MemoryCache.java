package app.cache;

import java.util.Collection;

/**
 * 功能：存储类的抽象，为缓存做基础
 */

@Deprecated
public interface MemoryCache<K, V> {

    /**
     * 获取缓存中所有的key
     * @return key的集合
     */
    Collection<K> keys();

    /**
     * 根据key获取缓存的value
     * @param key 缓存的key值
     * @return 获取value
     */
    V get(K key);

    /**
     * 将key和value以键值对的形式存储到缓存中
     * @param key 缓存的key值
     * @param value 缓存的value值
     * @return 存储是否成功
     */
    boolean put(K key, V value);

    /**
     * 根据key删除对应缓存中的内容
     * @param key 缓存的key值
     * @return 被删除的key值对应的value
     */
    V remove(K key);

    /**
     * 清空缓存
     */
    void clear();
}
