/*
 * ExoPlayer data source factory that puts a cache in front of an upstream source. Each
 * createDataSource call builds a fresh upstream source, a cache file reader and a cache sink. When
 * a key is supplied, the reader and sink are wrapped in AES cipher adapters. The three are
 * combined in a CacheDataSource that blocks on cache regions locked by another reader and bypasses
 * the cache after cache errors.
 */
package cache;

import androidx.annotation.FloatRange;

import com.google.android.exoplayer2.upstream.DataSink;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;

import playback.log.Logger2;

public class DefaultCacheDataSourceFactory implements DataSource.Factory {

    public static final String TAG = "d";

    private final DataSource.Factory upstreamFactory;
    private final Cache cache;
    private final byte[] key;
    private final int sourceType;
    private final long maxCacheFileSize;
    @FloatRange(from = 0.0, to = 1.0)
    private final float cacheRatio;

    public DefaultCacheDataSourceFactory(DataSource.Factory upstreamFactory, long maxCacheFileSize, Cache cache, byte[] key,
                                         @FloatRange(from = 0.0, to = 1.0) final float cacheRatio, int sourceType) {
        // Zero or negative sizes fall back to 2097152 bytes (2 * 1024 * 1024), the limit at which
        // CacheDataSink splits data into separate cache files.
        this.maxCacheFileSize = maxCacheFileSize > 0 ? maxCacheFileSize : 2097152L;
        this.upstreamFactory = upstreamFactory;
        this.key = key;
        this.cache = cache;
        this.cacheRatio = cacheRatio;
        this.sourceType = sourceType;
        Logger2.debug(TAG, "DefaultCacheDataSourceFactory: sourceType: " + sourceType);
    }

    private DataSink createCacheSink() {
        return new CacheDataSink(cache, maxCacheFileSize);
    }

    private DataSource createCacheDataSource(DataSource upstream, DataSource cacheRead, DataSink cacheWrite) {
        // Passing a null event listener means cache hit and ignored-cache events are not reported.
        return new CacheDataSource(cache, upstream, cacheRead, cacheWrite, CacheDataSource.FLAG_BLOCK_ON_CACHE | CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR,
                null);
    }

    @Override
    public DataSource createDataSource() {
        DataSource upstream = upstreamFactory.createDataSource();
        DataSource cacheRead;
        DataSink cacheWrite = createCacheSink();
        if (key != null) {
            // Each data source gets a fresh 8 KiB scratch buffer, so sinks built by separate calls
            // never share one.
            byte [] buff = new byte[8 * 1024];
            cacheRead = new EncryptedDataSource(key, new FileDataSource());
            cacheWrite = new EncryptedDataSink(key, cacheWrite, buff);
        } else {
            cacheRead = new FileDataSource();
        }
        return createCacheDataSource(upstream, cacheRead, cacheWrite);
    }
}
