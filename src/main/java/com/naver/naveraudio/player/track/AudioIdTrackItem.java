/*
 * Represents a track addressed by an audio id. Only the id parameters and request headers vary;
 * the metadata source, effect parameters, extras and flags are fixed in the constructor and passed
 * to a new AudioIdSourceLoader on each createSourcePreparer call. The track id is the hash of the
 * audio id, and no log report agents are made.
 */
package com.naver.naveraudio.player.track;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.audio.DefaultMetadataSource;
import com.naver.playback.MetadataSource;
import com.naver.playback.TrackItem;
import com.naver.playback.effect.AudioEffectParams;
import com.naver.playback.logreport.LogReportAgentsFactory;

import java.io.Serializable;
import java.util.HashMap;

import audiobook3.AudioIdParams;
import source.AudioIdSourceLoader;

import app.media.PlaybackSourcePreparer;

public class AudioIdTrackItem extends TrackItem {

    private final AudioIdParams params;
    private final MetadataSource metadataSource;
    private final AudioEffectParams effectParams;
    private final HashMap<String, String> headers;
    private final HashMap<String, Serializable> extras;
    private final int flags;

    public AudioIdTrackItem(@NonNull AudioIdParams params, @NonNull HashMap<String, String> headers) {
        this.params = params;
        // Each item gets its own DefaultMetadataSource, which getMetadataSource returns and every
        // loader created from this item receives.
        this.metadataSource = new DefaultMetadataSource();
        this.effectParams = null;
        this.headers = headers;
        this.extras = null;
        this.flags = 0;
    }

    @NonNull
    @Override
    public PlaybackSourcePreparer createSourcePreparer() {
        return new AudioIdSourceLoader(params, metadataSource, effectParams, headers, extras, flags);
    }

    @Override
    public long getTrackId() {
        // The audio id's hashCode widened to long, so items with equal audio ids share a track id.
        return params.getAudioId().hashCode();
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
