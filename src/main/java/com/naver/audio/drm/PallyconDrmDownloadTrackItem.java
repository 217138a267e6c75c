/*
 * Playback track for downloaded DRM content. It keeps a download key, DRM content id, URL, license
 * URL, metadata source, timeline and audio-effect settings, extras and flags. It hands all of
 * these to a PallyconDownloadSourceLoader whenever a source preparer is requested. Its track id is
 * derived from the content id, and it supplies no log-report agents.
 */
package com.naver.audio.drm;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.playback.MetadataSource;
import com.naver.playback.TrackItem;
import com.naver.playback.effect.AudioEffectParams;
import com.naver.playback.logreport.LogReportAgentsFactory;
import com.naver.playback.timeline.TimelineOptions;

import java.io.Serializable;
import java.util.HashMap;
import java.util.UUID;

import app.drm.PallyconDownloadSourceLoader;

import app.media.PlaybackSourcePreparer;

public class PallyconDrmDownloadTrackItem extends TrackItem {
    private String downloadKey;
    private String drmContentId;
    private String url;
    private String drmLicenseUrl;
    private MetadataSource metadataSource;
    private TimelineOptions timelineOptions;
    private AudioEffectParams audioEffectParams;
    private HashMap<String, Serializable> extras;
    private int flags;

    @Override
    @NonNull
    public PlaybackSourcePreparer createSourcePreparer() {
        // A new loader is built on each call; the track item keeps no reference to it.
        return new PallyconDownloadSourceLoader(
                downloadKey,
                drmContentId,
                url,
                drmLicenseUrl,
                metadataSource,
                timelineOptions,
                audioEffectParams,
                extras,
                flags);
    }

    @Override
    public long getTrackId() {
        // Builds a name-based MD5 UUID from the content id bytes in the default charset and keeps
        // its top 64 bits. The same drmContentId therefore always gives the same id across runs. A
        // null drmContentId throws NullPointerException.
        return UUID.nameUUIDFromBytes(drmContentId.getBytes()).getMostSignificantBits();
    }

    @Override
    @Nullable
    public LogReportAgentsFactory createLogReportAgentsFactory() {
        // Null means this track type provides no log-report agents.
        return null;
    }

    @Override
    @NonNull
    public MetadataSource getMetadataSource() {
        return metadataSource;
    }

    @Override
    public String toString() {
        return "PallyconDrmDownloadTrackItem{" +
                "downloadKey='" + downloadKey + '\'' +
                ", drmContentId='" + drmContentId + '\'' +
                ", url='" + url + '\'' +
                ", drmLicenseUrl='" + drmLicenseUrl + '\'' +
                ", metadataSource=" + metadataSource +
                ", timelineOptions=" + timelineOptions +
                ", extras=" + extras +
                ", flags=" + flags +
                '}';
    }
}
