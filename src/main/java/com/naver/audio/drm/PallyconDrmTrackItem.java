/*
 * Playback track that hands its DRM content id, URL, license URL, metadata source, cookie,
 * timeline and audio-effect settings and flags to a new DrmPlaybackSource. Compared with the
 * download track item, it adds a cookie and has no download key or extras.
 */
package com.naver.audio.drm;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.playback.MetadataSource;
import com.naver.playback.TrackItem;
import com.naver.playback.effect.AudioEffectParams;
import com.naver.playback.logreport.LogReportAgentsFactory;
import com.naver.playback.timeline.TimelineOptions;

import app.drm.DrmPlaybackSource;

import app.media.PlaybackSourcePreparer;

public class PallyconDrmTrackItem extends TrackItem {

    private String drmContentId;
    private String url;
    private String drmLicenseUrl;
    private String cookie;
    /**
     * Typed as DrmMetadataSource here but returned through the wider MetadataSource type.
     */
    private DrmMetadataSource metadataSource;
    private TimelineOptions timelineOptions;
    private AudioEffectParams audioEffectParams;
    private int flags;

    @Override
    @NonNull
    public PlaybackSourcePreparer createSourcePreparer() {
        return new DrmPlaybackSource(
                drmContentId,
                url,
                drmLicenseUrl,
                metadataSource,
                cookie,
                timelineOptions,
                audioEffectParams,
                flags);
    }

    @Override
    public long getTrackId() {
        // The id is the URL's String hash widened to long, so it always falls within the int
        // range. For example, url "a" gives 97. Two URLs with equal hashes share an id, and a null
        // url throws NullPointerException.
        return url.hashCode();
    }

    @Override
    @Nullable
    public LogReportAgentsFactory createLogReportAgentsFactory() {
        return null;
    }

    @Override
    @NonNull
    public MetadataSource getMetadataSource() {
        return metadataSource;
    }

    @Override
    public String toString() {
        return "PallyconDrmTrackItem{" +
                "drmContentId='" + drmContentId + '\'' +
                ", url='" + url + '\'' +
                ", drmLicenseUrl='" + drmLicenseUrl + '\'' +
                ", cookie='" + cookie + '\'' +
                ", metadataSource=" + metadataSource +
                ", timelineOptions=" + timelineOptions +
                ", flags=" + flags +
                '}';
    }
}
