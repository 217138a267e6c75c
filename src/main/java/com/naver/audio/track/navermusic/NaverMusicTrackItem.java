/*
 * Describes a track for the playback layer. createSourcePreparer packs metadata, timeline options,
 * effect parameters, extras, request headers and flags into a PlaybackRequest, and
 * createLogReportAgentsFactory returns a fresh NaverMusicLogAgentsFactory on every call.
 * getMetadataSource returns the same metadata object the preparer receives. No constructor or
 * setter is shown, so the fields hold their defaults unless they are assigned elsewhere.
 */
package com.naver.audio.track.navermusic;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.audio.logreport.navermusic.NaverMusicLogAgentsFactory;
import com.naver.playback.MetadataSource;
import com.naver.playback.TrackItem;
import com.naver.playback.effect.AudioEffectParams;
import com.naver.playback.logreport.LogReportAgentsFactory;
import com.naver.playback.timeline.TimelineOptions;

import java.io.Serializable;
import java.util.HashMap;

import app.media.PlaybackSourcePreparer;

import playback.message.PlaybackRequest;

public class NaverMusicTrackItem extends TrackItem {

    private MetadataSource metadataSource;
    private TimelineOptions timelineOptions;
    private AudioEffectParams effectParams;
    private HashMap<String, Serializable> extras;
    private HashMap<String, String> appendHeader;
    private int flags;

    @NonNull
    @Override
    public PlaybackSourcePreparer createSourcePreparer() {
        // The first argument is always null; timeline options come before effect parameters, and
        // extras come before headers, which differs from the order AudioPlatformTrackItem uses.
        return new PlaybackRequest(null, metadataSource, timelineOptions, effectParams, extras, appendHeader, flags);
    }

    @NonNull
    @Override
    public MetadataSource getMetadataSource() {
        return metadataSource;
    }

    @Nullable
    @Override
    public LogReportAgentsFactory createLogReportAgentsFactory() {
        return new NaverMusicLogAgentsFactory();
    }

    @Override
    public long getTrackId() {
        // Always throws a NullPointerException.
        throw null;
    }

    @Override
    public String toString() {
        return "NaverMusicTrackItem{" +
                "playbackSrcParams=" + null +
                ", metadataSource=" + metadataSource +
                ", extras=" + extras +
                '}';
    }

}
