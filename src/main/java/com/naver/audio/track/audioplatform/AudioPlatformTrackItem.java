/*
 * Describes one playable track for the playback layer. createSourcePreparer hands the stored
 * metadata, effect parameters, request headers, extras and flags to a new RetryPlaybackSource, and
 * getMetadataSource returns that same metadata object, so both views of the track share one
 * instance. No constructor or setter is shown here, so every field keeps its default of null or 0
 * unless it is set elsewhere. The timeline options reach only toString.
 */
package com.naver.audio.track.audioplatform;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.playback.MetadataSource;
import com.naver.playback.TrackItem;
import com.naver.playback.effect.AudioEffectParams;
import com.naver.playback.logreport.LogReportAgentsFactory;
import com.naver.playback.timeline.TimelineOptions;

import java.io.Serializable;
import java.util.HashMap;

import app.media.PlaybackSourcePreparer;

import playback.RetryPlaybackSource;

public class AudioPlatformTrackItem extends TrackItem {

    /**
     * Given both to the preparer and to getMetadataSource; nothing in this class assigns it.
     */
    private MetadataSource metadataSource;
    private TimelineOptions timelineOptions;
    private AudioEffectParams effectParams;
    private HashMap<String, Serializable> extras;
    private HashMap<String, String> appendHeader;
    private int flags;

    @NonNull
    @Override
    public PlaybackSourcePreparer createSourcePreparer() {
        // The first argument is always null and the timeline options are not passed; each call
        // builds a new preparer from the current field values.
        return new RetryPlaybackSource(null, metadataSource, effectParams, appendHeader, extras, flags);
    }

    @NonNull
    @Override
    public MetadataSource getMetadataSource() {
        return metadataSource;
    }

    @Nullable
    @Override
    public LogReportAgentsFactory createLogReportAgentsFactory() {
        // Always throws a NullPointerException.
        throw null;
    }

    @Override
    public long getTrackId() {
        // Always throws a NullPointerException.
        throw null;
    }

    @Override
    public String toString() {
        return "AudioPlatformTrackItem{" +
                "sourceParams=" + null +
                ", options=" + timelineOptions +
                ", metadataSource=" + metadataSource +
                ", extras=" + extras +
                ", appendHeader=" + appendHeader +
                '}';
    }
}
