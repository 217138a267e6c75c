/*
 * Represents an offline clip track that plays from a stored URI string. createSourcePreparer hands
 * the URI, source parameters, metadata source and options to a new AudioBookSourceLoader, the same
 * loader class the offline audiobook track uses with its content name. Track identity is the hash
 * of the source parameters alone, and no log report agents are made.
 */
package com.naver.naveraudio.player.track;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.playback.MetadataSource;
import com.naver.playback.TrackItem;
import com.naver.playback.effect.AudioEffectParams;
import com.naver.playback.logreport.LogReportAgentsFactory;

import java.io.Serializable;
import java.util.HashMap;

import audiobook3.AudioBookSourceLoader;
import audiobook3.AudioSourceParams;

import app.media.PlaybackSourcePreparer;

public class ClipOfflineTrackItem extends TrackItem {

    private final AudioSourceParams params;
    private final MetadataSource metadataSource;
    private final AudioEffectParams effectParams;
    private final HashMap<String, String> headers;
    private final HashMap<String, Serializable> extras;
    private final int flags;
    private final String uriString;

    /**
     * Fields are stored as passed, without copying; the headers and extras maps stay shared with
     * the caller, and effectParams, headers and extras may be null.
     */
    public ClipOfflineTrackItem(@NonNull String uriString, @NonNull AudioSourceParams params, @NonNull MetadataSource metadataSource, AudioEffectParams effectParams, HashMap<String, String> headers, HashMap<String, Serializable> extras, int flags) {
        this.uriString = uriString;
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
        return new AudioBookSourceLoader(uriString, params, metadataSource, effectParams, headers, extras, flags);
    }

    @Override
    public long getTrackId() {
        // Comes from AudioSourceParams.hashCode widened to long, so uriString plays no part; two
        // items with equal-hashing params but different URIs get the same id.
        return params.hashCode();
    }

    @Nullable
    @Override
    public LogReportAgentsFactory createLogReportAgentsFactory() {
        return null;
    }

    @NonNull
    @Override
    public MetadataSource getMetadataSource() {
        return metadataSource;
    }

    @Override
    public String toString() {
        // Prints every field, labelling metadataSource as metadataSrc and headers as appendHeader.
        return "AudioClipOfflineTrackItem{" +
                "uriString='" + uriString + '\'' +
                ", params=" + params +
                ", metadataSrc=" + metadataSource +
                ", effectParams=" + effectParams +
                ", appendHeader=" + headers +
                ", extras=" + extras +
                ", flags=" + flags +
                '}';
    }
}
