/*
 * Builds the ExoPlayer media source for one playback source and clips it to the source's start and
 * end when they are set. By source type, it picks cached progressive, plain progressive, DASH, HLS
 * or bundled raw resource. The cached paths put a per-target SimpleCache, optionally encrypted,
 * under the configured root, with a ParentDirectoryEvictor bounding the root as a whole. Cache
 * setup also derives the per-source content key, or switches to a fallback player source when none
 * can be derived. prepare and release both release that cache, and also delete its directory once
 * isPrepared has marked it owned.
 */
package cache;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;

import app.audio.ExoPlayerPlayer;
import app.audio.MediaSourceProvider;
import app.audio.RetryErrorPolicy;

import app.media.PlaybackConfigHolder;
import app.media.PlaybackConfiguration;

import app.util3.FileUtils;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ClippingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.DefaultHlsDataSourceFactory;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;
import com.naver.playback.PlaybackSource;

import playback.log.Logger2;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class PlaybackSourceLoader extends MediaSourceProvider {

    public static final String TAG = "c";

    private CacheConfig config;
    private File cacheDir;
    /**
     * Set by the first isPrepared call; when true, releaseCache also deletes cacheDir from disk.
     */
    private boolean cacheDirOwned;
    private Cache cache;
    private byte[] key;
    /**
     * Non-null only after cache setup failed to derive a content key; from then on
     * createMediaSource delegates to it.
     */
    private ExoPlayerPlayer fallbackSource;


    public PlaybackSourceLoader(@NonNull Context context, @NonNull PlaybackSource source, @NonNull CacheConfig config) {
        super(context, source);
        this.config = config;
    }

    private void applyRequestProperties(HttpDataSource.Factory dsFactory, HashMap<String, String> headers) {
        // Headers are written into the factory's default properties, so every request from its
        // data sources carries them. Nothing happens when either side is null.
        final HttpDataSource.RequestProperties properties = dsFactory.getDefaultRequestProperties();
        if (properties != null && headers != null) {
            for (String key: headers.keySet()) {
                properties.set(key, headers.get(key));
            }
        }
    }

    private DefaultCacheDataSourceFactory createCacheDataSourceFactory(DefaultHttpDataSourceFactory httpDsFactory) {
        // The cache lives in the target's own subdirectory, while the evictor watches the whole
        // root and excludes that subdirectory.
        this.cacheDir = config.getFile(context, source.getCacheTargetId());
        ParentDirectoryEvictor cacheEvictor = new ParentDirectoryEvictor(
                config.getDir(context), this.cacheDir, config.getMaxCacheSize());

        if (!config.isEncrypt()) {
            this.cache = new SimpleCache(this.cacheDir, cacheEvictor);
        } else {
            // SimpleCache expects a 16-byte key for encrypting its index, so the unsalted
            // signature digest is cut to its first 16 bytes.
            byte[] cacheEncryptionKey = Arrays.copyOfRange(SignatureHasher.getSignatureDigest(context), 0, 16);
            this.cache = new SimpleCache(this.cacheDir, cacheEvictor, cacheEncryptionKey);
        }

        if (this.config.isEncrypt()){
            // Salted with the source ID, so each source gets its own content key. A null key
            // leaves content unencrypted and sets fallbackSource, which createMediaSource prefers
            // once it is set.
            this.key = SignatureHasher.getSaltedSignatureDigest(context, source.getId());
            if (this.key == null){
                fallbackSource = new ExoPlayerPlayer(context, source);
            }
        }

        // The content key may be null here, in which case the factory reads and writes cache files
        // unencrypted.
        return new DefaultCacheDataSourceFactory(
                httpDsFactory, this.config.getMaxCacheFileSize(), this.cache,
                this.key, this.config.getCacheRatio(), source.getType());
    }

    private MediaSource createProgressiveSource(PlaybackSource source) {
        ProgressiveMediaSource.Factory mediaFactory = new ProgressiveMediaSource.Factory(
                new DefaultDataSourceFactory(
                        context, Util.getUserAgent(context, "NaverPlaybackLib")));
        return mediaFactory.createMediaSource(Uri.parse(source.getAudioUrl()));
    }

    private MediaSource createHlsSource(PlaybackSource source) {
        // Installs a process-wide cookie manager, replacing any existing default, so cookies from
        // playlist and segment responses are sent on later requests.
        CookieHandler.setDefault(new CookieManager());
        DefaultHttpDataSourceFactory httpDataSourceFactory = new DefaultHttpDataSourceFactory(Util.getUserAgent(context, "NaverPlaybackLib"));
        applyRequestProperties(httpDataSourceFactory, source.getHeaders());

        DataSource.Factory dsFactory = httpDataSourceFactory;

        int loadRetryCount = getLoadRetryCount();
        // If cache setup throws IllegalStateException, the plain HTTP factory is used and playback
        // continues uncached.
        try {
            dsFactory = createCacheDataSourceFactory(httpDataSourceFactory);
        } catch (IllegalStateException e) {
            Logger2.warn(TAG, Log.getStackTraceString(e));
        }
        HlsMediaSource.Factory mediaFactory = new HlsMediaSource.Factory(new DefaultHlsDataSourceFactory(dsFactory));
        mediaFactory.setLoadErrorHandlingPolicy(new RetryErrorPolicy(source, loadRetryCount));

        return mediaFactory.createMediaSource(Uri.parse(source.getAudioUrl()));
    }

    private int getLoadRetryCount() {
        // Without a global playback configuration the retry count is zero.
        PlaybackConfiguration config = PlaybackConfigHolder.getConfig();
        int loadRetryCount = 0;
        if (config != null) {
            loadRetryCount = config.getNetworkRequestPolicy().getMaxRetryCount();
        }
        return loadRetryCount;
    }

    /**
     * Opens the resource right away to check it, closes it again, and returns that same instance
     * from every createDataSource call. An open failure surfaces as IllegalStateException from
     * createMediaSource.
     */
    private MediaSource createRawResourceSource(PlaybackSource source) throws RawResourceDataSource.RawResourceDataSourceException {
        DataSpec dataSpec = new DataSpec(Uri.parse(source.getAudioUrl()));
        final RawResourceDataSource rawResourceDataSource = new RawResourceDataSource(context);
        rawResourceDataSource.open(dataSpec);
        DataSource.Factory factory = new DataSource.Factory() {
            @Override
            public DataSource createDataSource() {
                return rawResourceDataSource;
            }
        };
        final Uri rawUri = rawResourceDataSource.getUri();
        rawResourceDataSource.close();
        ProgressiveMediaSource.Factory extractorFactory = new ProgressiveMediaSource.Factory(factory);
        // Default extractors detect the bundled file's container format by sniffing its content.
        extractorFactory.setExtractorsFactory(new DefaultExtractorsFactory());
        return extractorFactory.createMediaSource(rawUri);
    }

    private MediaSource createProgressiveCachedSource(PlaybackSource source) {
        DefaultHttpDataSourceFactory httpDataSourceFactory = new DefaultHttpDataSourceFactory(
                Util.getUserAgent(context, "NaverPlaybackLib"));
        DataSource.Factory dsFactory = httpDataSourceFactory;

        int loadRetryCount = getLoadRetryCount();
        try {
            dsFactory = createCacheDataSourceFactory(httpDataSourceFactory);
        } catch (IllegalStateException e) {
            Logger2.warn(TAG, Log.getStackTraceString(e));
        }
        ProgressiveMediaSource.Factory mediaFactory = new ProgressiveMediaSource.Factory(dsFactory);
        // Keys the cache by source ID rather than URL, so the same source reuses its cached bytes
        // even if its URL differs.
        mediaFactory.setCustomCacheKey(source.getId());
        mediaFactory.setLoadErrorHandlingPolicy(new RetryErrorPolicy(source, loadRetryCount));

        return mediaFactory.createMediaSource(Uri.parse(source.getAudioUrl()));
    }

    private MediaSource createDashSource(PlaybackSource source) {
        // Produces DataSource instances through which media data is loaded.
        DefaultHttpDataSourceFactory manifestDataSourceFactory = new DefaultHttpDataSourceFactory(
                Util.getUserAgent(context, "NaverPlaybackLib"), null);
        applyRequestProperties(manifestDataSourceFactory, source.getHeaders());
        DefaultDataSourceFactory mediaDataSourceFactory = new DefaultDataSourceFactory(context, null, manifestDataSourceFactory);

        // Create a DASH media source referencing a DASH manifest uri.
        return new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(mediaDataSourceFactory),
                mediaDataSourceFactory).setDrmSessionManager(drmSessionManager).createMediaSource(Uri.parse(source.getAudioUrl()));
    }

    private void releaseCache() {
        // Release errors are swallowed so the directory cleanup below still runs.
        try {
            if (cache != null) {
                cache.release();
            }
        } catch (Exception e) {
            // empty
        }

        // The target directory is deleted only when isPrepared has marked it owned; otherwise its
        // files stay on disk.
        if (cacheDir != null && cacheDirOwned) {
            FileUtils.deleteRecursively(cacheDir);
        }
    }

    @Override
    public boolean isPrepared() {
        // Returns true only on the first call, which also marks the cache directory owned; every
        // later call returns false.
        if (cacheDirOwned) {
            return false;
        } else {
            cacheDirOwned = true;
            return true;
        }
    }

    @Override
    public void release() {
        releaseCache();
    }

    @Override
    public void prepare() {
        // Preparing releases any cache built by an earlier createMediaSource and deletes its
        // directory when owned.
        releaseCache();
    }

    @NonNull
    @Override
    public MediaSource createMediaSource() {

        // fallbackSource is assigned during cache setup inside the switch below, so it takes
        // effect from the next createMediaSource call.
        if (fallbackSource != null){
            return fallbackSource.createMediaSource();
        }
        MediaSource mediaSource;

        // Types 2 and 3 share the HLS path; any type not listed throws IllegalArgumentException.
        switch (source.getType()) {
            case 1:
                mediaSource = createProgressiveCachedSource(source);
                break;
            case 4:
                mediaSource = createProgressiveSource(source);
                break;
            case 5:
                mediaSource = createDashSource(source);
                break;
            case 2:
            case 3:
                mediaSource = createHlsSource(source);
                break;
            case 6:
                try {
                    mediaSource = createRawResourceSource(source);
                } catch (RawResourceDataSource.RawResourceDataSourceException e) {
                    throw new IllegalStateException(Log.getStackTraceString(e));
                }
                break;
            default:
                throw new IllegalArgumentException("invalid playback source type");
        }

        long startPosition = source.getClipStartPos();
        long endPosition = source.getClipEndPos();

        // Clipping applies only when start is set (not -1), start is before end and end is
        // positive. For example, start 5000 ms and end 65000 ms become 5000000 and 65000000
        // microseconds.
        if (startPosition != -1L
                && startPosition < endPosition && endPosition > 0) {
            mediaSource = new ClippingMediaSource(mediaSource,
                    TimeUnit.MILLISECONDS.toMicros(startPosition),
                    TimeUnit.MILLISECONDS.toMicros(endPosition));
        }

        return mediaSource;
    }
}
