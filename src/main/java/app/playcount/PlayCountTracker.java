/*
 * Process-wide single holder of an LRU memory cache mapping string keys to play counts.
 */
package app.playcount;

import androidx.annotation.NonNull;

import app.cache.LruMemoryCache;

public enum PlayCountTracker {
    INSTANCE;

    private final LruMemoryCache<String, PlayCountInfo> cache = new LruMemoryCache<>();

    @NonNull
    public LruMemoryCache<String, PlayCountInfo> getCache() {
        return cache;
    }
}
