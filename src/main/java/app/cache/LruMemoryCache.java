/*
 * Wraps an LruCache capped at 1024 entries, each counting as one because sizeOf is not overridden,
 * and adds null-key guards to get and remove.
 */
package app.cache;

import androidx.collection.LruCache;

public class LruMemoryCache<K, V> {
    private final LruCache<K, V> cache = new LruCache<>(1024);

    public void clear() {
        cache.evictAll();
    }

    public V get(K key) {
        if (key == null) return null;
        return cache.get(key);
    }

    public void remove(K key) {
        if (key == null) return;
        cache.remove(key);
    }

    public void put(K key, V value) {
        // put has no null guard, and LruCache throws on a null key or value.
        cache.put(key, value);
    }
}
