/*
 * Represents a streamed clip track. Each createSourcePreparer call passes the stored source
 * parameters, metadata source and options to a new ClipSourceLoader, and each
 * createLogReportAgentsFactory call builds an AudioClipLogAgentsFactory from the log info in those
 * parameters. The track id is the hash of the source parameters.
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

import audiobook3.AudioSourceParams;
import source.ClipSourceLoader;

import app.media.PlaybackSourcePreparer;

public class ClipTrackItem extends TrackItem {

    private final AudioSourceParams params;
    private final MetadataSource metadataSource;
    private final AudioEffectParams effectParams;
    private final HashMap<String, String> headers;
    private final HashMap<String, Serializable> extras;
    private final int flags;

    /**
     * References are kept as given, so the headers and extras maps remain shared with the caller;
     * effectParams, headers and extras may be null.
     */
    public ClipTrackItem(@NonNull AudioSourceParams params, @NonNull MetadataSource metadataSource, AudioEffectParams effectParams, HashMap<String, String> headers, HashMap<String, Serializable> extras, int flags) {
        this.params = params;
        this.metadataSource = metadataSource;
        this.effectParams = effectParams;
        this.headers = headers;
        this.extras = extras;
        this.flags = flags;
    }

    @NonNull
    @Override
    public PlaybackSourcePreparer createSourcePreparer() {
        return new ClipSourceLoader(params, metadataSource, effectParams, headers, extras, flags);
    }

    @Override
    public long getTrackId() {
        // Equal-hashing AudioSourceParams give equal track ids; the int hash is widened to long.
        return params.hashCode();
    }

    @Nullable
    @Override
    public LogReportAgentsFactory createLogReportAgentsFactory() {
        return new AudioClipLogAgentsFactory(params.getLogInfo());
    }

    @NonNull
    @Override
    public MetadataSource getMetadataSource() {
        return metadataSource;
    }

    @Override
    public String toString() {
        // Prints params, metadata source, headers, extras and flags; effectParams is left out of
        // the text.
        return "AudioClipTrackItem{" +
                "params=" + params +
                ", metadataSrc=" + metadataSource +
                ", appendHeader=" + headers +
                ", extras=" + extras +
                ", flags=" + flags +
                '}';
    }
}
