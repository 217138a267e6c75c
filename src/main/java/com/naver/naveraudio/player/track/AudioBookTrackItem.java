/*
 * Represents a streamed audiobook clip track. Each createSourcePreparer call wraps the stored
 * source parameters, metadata source and options in a new AudioBookClipSourceLoader, and each
 * createLogReportAgentsFactory call builds a fresh AudioClipLogAgentsFactory from the log info in
 * those same parameters. Identity is the content id and sub id joined into a source key and hashed
 * into the track id.
 */
package com.naver.naveraudio.player.track;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.audio.logreport.audioclip.AudioClipLogAgentsFactory;
import com.naver.playback.MetadataSource;
import com.naver.playback.TrackItem;
import com.naver.playback.effect.AudioEffectParams;
import com.naver.playback.logreport.LogReportAgentsFactory;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Objects;

import audiobook3.AudioBookClipSourceLoader;
import audiobook3.AudioSourceParams;

import app.media.PlaybackSourcePreparer;

public class AudioBookTrackItem extends TrackItem {

    private final AudioSourceParams sourceParams;
    private final MetadataSource metadataSource;
    private final AudioEffectParams effectParams;
    private final HashMap<String, String> headers;
    private final HashMap<String, Serializable> extras;
    private final int flags;

    public AudioBookTrackItem(@NonNull AudioSourceParams sourceParams, @NonNull MetadataSource metadataSource, AudioEffectParams effectParams, HashMap<String, String> headers, HashMap<String, Serializable> extras, int flags) {
        this.sourceParams = sourceParams;
        this.metadataSource = metadataSource;
        this.effectParams = effectParams;
        this.headers = headers;
        this.extras = extras;
        this.flags = flags;
    }

    @NonNull
    @Override
    public PlaybackSourcePreparer createSourcePreparer() {
        return new AudioBookClipSourceLoader(sourceParams, metadataSource, effectParams, headers, extras, flags);
    }

    @NonNull
    public String getSourceKey() {
        // Content id 12 with sub id 3 gives "12_3"; two items with the same pair share a key and
        // therefore a track id.
        return sourceParams.getContentId() + "_" + sourceParams.getSubId();
    }

    @Override
    public long getTrackId() {
        return Objects.hash(getSourceKey());
    }

    @Nullable
    @Override
    public LogReportAgentsFactory createLogReportAgentsFactory() {
        // Unlike the offline track items, this one reports playback logs, using whatever log info
        // sourceParams returns at the time of the call.
        return new AudioClipLogAgentsFactory(sourceParams.getLogInfo());
    }

    @NonNull
    @Override
    public MetadataSource getMetadataSource() {
        return metadataSource;
    }
}
