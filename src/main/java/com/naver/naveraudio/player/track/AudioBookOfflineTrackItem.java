/*
 * Represents an offline audiobook track whose playback is handled by an AudioBookSourceLoader,
 * built from the stored name, source parameters and options on each createSourcePreparer call. Its
 * identity is the content id and sub id of the source parameters, joined into a source key and
 * hashed into the track id; no log report agents are made.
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
import java.util.Objects;

import audiobook3.AudioBookSourceLoader;
import audiobook3.AudioSourceParams;

import app.media.PlaybackSourcePreparer;

public class AudioBookOfflineTrackItem extends TrackItem {
    private final String contentName;
    private final AudioSourceParams sourceParams;
    private final MetadataSource metadataSource;
    private final AudioEffectParams effectParams;
    private final HashMap<String, String> headers;
    private final HashMap<String, Serializable> extras;
    private final int flags;

    public AudioBookOfflineTrackItem(@NonNull String contentName, @NonNull AudioSourceParams sourceParams, @NonNull MetadataSource metadataSource, AudioEffectParams effectParams, HashMap<String, String> headers, HashMap<String, Serializable> extras, int flags) {
        this.contentName = contentName;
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
        // contentName fills the first loader argument, the same position that ClipOfflineTrackItem
        // fills with a URI string.
        return new AudioBookSourceLoader(contentName, sourceParams, metadataSource, effectParams, headers, extras, flags);
    }

    @NonNull
    public String getSourceKey() {
        // Joins content id and sub id with an underscore, so content id 12 with sub id 3 yields
        // "12_3"; other fields of sourceParams do not affect the key.
        return sourceParams.getContentId() + "_" + sourceParams.getSubId();
    }

    @Override
    public long getTrackId() {
        // Objects.hash over one value is 31 plus the key's String hash in int arithmetic, widened
        // to long, so ids stay in int range and equal keys give equal ids.
        return Objects.hash(getSourceKey());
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
}
