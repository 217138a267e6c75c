/*
 * Builds an ExoPlayer MediaSource for a PlaybackSource, choosing a builder by the source's integer
 * type and then wrapping the result in a ClippingMediaSource when the clip bounds are valid. The
 * HLS and DASH builders copy the source's headers onto their HTTP factory through
 * applyRequestProperties. The extractor and HLS builders also attach a RetryErrorPolicy whose
 * limit comes from getRetryCount. The context, source and drmSessionManager fields are inherited
 * from MediaSourceProvider, and the lifecycle overrides keep no state.
 */
package app.audio;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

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
import com.google.android.exoplayer2.util.Util;
import com.naver.playback.PlaybackSource;

import app.media.PlaybackConfigHolder;
import app.media.PlaybackConfiguration;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class ExoPlayerPlayer extends MediaSourceProvider {

    public ExoPlayerPlayer(@NonNull Context context, @NonNull PlaybackSource source) {
        super(context, source);
    }

    /**
     * Copies each header into the factory's default request properties, so every request from data
     * sources the factory creates carries them; a null property set or null map leaves the factory
     * unchanged.
     */
    private void applyRequestProperties(HttpDataSource.Factory dataSourceFactory, HashMap<String, String> headers) {
        HttpDataSource.RequestProperties requestProperties = dataSourceFactory.getDefaultRequestProperties();
        if (requestProperties == null) return;
        if (headers == null) return;

        for (String headerName : headers.keySet()) {
            requestProperties.set(headerName, headers.get(headerName));
        }
    }

    private MediaSource createProgressiveSource(PlaybackSource source) {
        String userAgent = buildUserAgent("NaverPlaybackLib");
        ProgressiveMediaSource.Factory extractorFactory = new ProgressiveMediaSource.Factory(
                new DefaultDataSourceFactory(context, userAgent));
        return extractorFactory.createMediaSource(Uri.parse(source.getAudioUrl()));
    }

    private MediaSource createHlsSource(PlaybackSource source) {
        int retryCount = getRetryCount();
        // CookieHandler.setDefault replaces the JVM-wide handler, so each HLS build installs a
        // fresh, empty CookieManager for every HTTP connection in the process, not just for this
        // stream.
        CookieManager cookieManager = new CookieManager();
        CookieHandler.setDefault(cookieManager);

        String userAgent = buildUserAgent("NaverPlaybackLib");
        DefaultHttpDataSourceFactory dataSourceFactory = new DefaultHttpDataSourceFactory(userAgent);
        // Reads headers from the field source, which is the same object createMediaSource passes
        // in.
        this.applyRequestProperties(dataSourceFactory, this.source.getHeaders());


        HlsMediaSource.Factory hlsSourceFactory = new HlsMediaSource.Factory(new DefaultHlsDataSourceFactory(dataSourceFactory));
        hlsSourceFactory.setLoadErrorHandlingPolicy(new RetryErrorPolicy(source, retryCount));

        MediaSource hlsSource = hlsSourceFactory.createMediaSource(Uri.parse(source.getAudioUrl()));

        return hlsSource;
    }

    /**
     * Reads the max retry count from the shared playback configuration; it returns 0 when the
     * holder is not initialized or holds no config, so sources can still be built before
     * configuration exists.
     */
    private int getRetryCount() {

        if (!PlaybackConfigHolder.isInitialized()) {
            return 0;
        }

        PlaybackConfiguration config = PlaybackConfigHolder.getConfig();
        if (config != null) {
            return config.getNetworkRequestPolicy().getMaxRetryCount();
        } else {
            return 0;
        }
    }

    private MediaSource createRawResourceSource(PlaybackSource source) throws RawResourceDataSource.RawResourceDataSourceException {
        // Opens the raw data source once, only to resolve the resource URI, then closes it; the
        // factory below hands out that same instance each time a data source is requested.
        final DataSpec dataSpec = new DataSpec(Uri.parse(source.getAudioUrl()));
        final RawResourceDataSource rawDataSource = new RawResourceDataSource(context);
        rawDataSource.open(dataSpec);
        DataSource.Factory factory = new DataSource.Factory() {
            @Override
            public DataSource createDataSource() {
                return rawDataSource;
            }
        };
        final Uri rawUri = rawDataSource.getUri();
        rawDataSource.close();
        MediaSource audioSource = new ProgressiveMediaSource.Factory(factory).setExtractorsFactory(new DefaultExtractorsFactory())
                .createMediaSource(rawUri);
        return audioSource;

    }


    private MediaSource createExtractorSource(PlaybackSource source) {
        int retryCount = getRetryCount();
        String userAgent = buildUserAgent("NaverPlaybackLib");
        ProgressiveMediaSource.Factory extractorFactory =
                new ProgressiveMediaSource.Factory(new DefaultDataSourceFactory(context, userAgent));
        extractorFactory.setLoadErrorHandlingPolicy(new RetryErrorPolicy(source, retryCount));
        return extractorFactory.createMediaSource(Uri.parse(source.getAudioUrl()));
    }

    /**
     * Produces libraryName + "/2.4.3 (Linux;Android " + Build.VERSION.RELEASE + ")
     * ExoPlayerLib/2.11.8"; both version parts are fixed strings here, not read from the
     * libraries.
     */
    private String buildUserAgent(String libraryName) {
        String androidVersion = Build.VERSION.RELEASE;
        String linux = "Linux;Android ";
        String audioVersion = "2.4.3";
        String exoVersion = "ExoPlayerLib/2.11.8";
        return libraryName + "/" + audioVersion + " (" + linux + androidVersion + ")" + " " + exoVersion;
    }

    private MediaSource createDashSource(PlaybackSource source) {
        // Unlike the other HTTP builders, DASH takes its user agent from ExoPlayer's
        // Util.getUserAgent, and it passes the inherited drmSessionManager to the DASH factory
        // below.
        String userAgent = Util.getUserAgent(context, "NaverPlaybackLib");

        DefaultHttpDataSourceFactory httpDataSourceFactory =
                new DefaultHttpDataSourceFactory(userAgent, null);

        applyRequestProperties(httpDataSourceFactory, source.getHeaders());

        // DefaultDataSourceFactory wraps the HTTP factory so that non-HTTP URIs also resolve; the
        // null listener means no transfer events are reported.
        DataSource.Factory dashDataSourceFactory =
                new DefaultDataSourceFactory(context, null, httpDataSourceFactory);

        return new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(dashDataSourceFactory),
                dashDataSourceFactory).setDrmSessionManager(drmSessionManager).createMediaSource(Uri.parse(source.getAudioUrl()));
    }

    /**
     * Returns false unconditionally, and prepare and release below do nothing, so this provider
     * keeps no lifecycle state.
     */
    @Override
    public boolean isPrepared() {
        return false;
    }

    @Override
    public void prepare() {

    }

    @Override
    public void release() {

    }

    @NonNull
    @Override
    public MediaSource createMediaSource() {
        MediaSource mediaSource;
        // Types 2 and 3 both map to HLS, and any type outside 1 to 6 throws
        // IllegalArgumentException.
        switch (source.getType()) {
            case 1:
                mediaSource = createExtractorSource(source);
                break;
            case 2:
            case 3:
                mediaSource = createHlsSource(source);
                break;
            case 4:
                mediaSource = createProgressiveSource(source);
                break;
            case 5:
                mediaSource = createDashSource(source);
                break;
            case 6:
                try {
                    mediaSource = createRawResourceSource(source);
                } catch (RawResourceDataSource.RawResourceDataSourceException e) {
                    // The checked raw-resource exception is rethrown unchecked, with its full
                    // stack trace as the message, because createMediaSource declares no checked
                    // exceptions.
                    throw new IllegalStateException(Log.getStackTraceString(e));
                }
                break;
            default:
                throw new IllegalArgumentException("unknown playback source type");
        }

        // clip 기능 지원.
        long startMills = source.getClipStartPos();
        long endMills = source.getClipEndPos();

        // -1 means no clip start position
        boolean isValidClip = startMills != -1L && startMills < endMills && endMills > 0;

        // Example: a start of 1000 ms and an end of 5000 ms clip the source from 1,000,000 to
        // 5,000,000 µs. A start of -1, an end of 0 or less, or a start at or after the end returns
        // the source unclipped.
        if (isValidClip) {
            return new ClippingMediaSource(
                    mediaSource, TimeUnit.MILLISECONDS.toMicros(startMills), TimeUnit.MILLISECONDS.toMicros(endMills));
        }

        return mediaSource;
    }
}
