/*
 * Bundles what is needed to play a DRM-protected stream (identifiers, URLs, metadata, cookie and
 * optional settings) and turns it into a PlaybackSource on demand. The constructor only stores the
 * values. createSource, which overrides the PlaybackSourcePreparer hook, assembles them through
 * PlaybackSource.Builder: the content id and license URL go into an extras map, and the cookie
 * goes into a request header map. Every instance reports itself as a live stream.
 */
package app.drm;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.audio.drm.DrmMetadataSource;
import com.naver.playback.PlaybackSource;
import com.naver.playback.effect.AudioEffectParams;
import com.naver.playback.exception.PlaybackException;
import com.naver.playback.timeline.TimelineOptions;

import java.io.Serializable;
import java.util.HashMap;

import app.media.PlaybackSourcePreparer;

public class DrmPlaybackSource extends PlaybackSourcePreparer {

    private final String contentId;
    private final String sourceUrl;
    private final String licenseUrl;
    private final DrmMetadataSource drmMetadata;
    private final String cookie;
    private final TimelineOptions timelineOptions;
    private final AudioEffectParams audioEffectParams;
    /**
     * Passed unchanged to setPlaybackFlags; the constructor applies no range or value check.
     */
    private final int option;

    public DrmPlaybackSource(@NonNull String contentId, @NonNull String sourceUrl,
                             @NonNull String licenseUrl, @NonNull DrmMetadataSource drmMetadata,
                             @NonNull String cookie, @Nullable TimelineOptions timelineOptions,
                             @Nullable AudioEffectParams audioEffectParams, int option) {
        this.contentId = contentId;
        this.sourceUrl = sourceUrl;
        this.licenseUrl = licenseUrl;
        this.drmMetadata = drmMetadata;
        this.cookie = cookie;
        this.timelineOptions = timelineOptions;
        this.audioEffectParams = audioEffectParams;
        this.option = option;
    }

    @Override
    public boolean isLiveStream() {
        // Fixed to true for every instance, whatever URL or options were given.
        return true;
    }

    @NonNull
    @Override
    protected PlaybackSource createSource() throws PlaybackException {
        // Extras values must be Serializable; both entries here are Strings stored under fixed key
        // names.
        HashMap<String, Serializable> extra = new HashMap<>();
        extra.put("DRM_CONTENT_ID", contentId);
        extra.put("DRM_LICENSE_URL", licenseUrl);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Cookie", cookie);
        // The content id serves both as the builder's id argument and as an extra; the nullable
        // timeline and effect values are passed through as given.
        return new PlaybackSource.Builder(5, contentId, sourceUrl)
                .setMetadata(drmMetadata)
                .setHeaders(headers)
                .setTimelineOptions(timelineOptions)
                .setEffectParams(audioEffectParams)
                .setExtras(extra)
                .setPlaybackFlags(option)
                .build();
    }
}
