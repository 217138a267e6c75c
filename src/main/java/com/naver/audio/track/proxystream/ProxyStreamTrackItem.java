/*
 * Describes a track played through a proxy: createSourcePreparer gives a PlaybackSourceLoader the
 * proxy host, key and port together with the metadata, effect parameters, extras and flags. It
 * supplies no log-report factory and reports track id 0. No constructor or setter is shown, so the
 * fields keep their defaults unless they are set elsewhere.
 */
package com.naver.audio.track.proxystream;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.playback.MetadataSource;
import com.naver.playback.TrackItem;
import com.naver.playback.effect.AudioEffectParams;
import com.naver.playback.logreport.LogReportAgentsFactory;

import java.io.Serializable;
import java.util.HashMap;

import app.media.PlaybackSourcePreparer;

import playback2.PlaybackSourceLoader;

public class ProxyStreamTrackItem extends TrackItem {

    private String proxyHost;
    private String key;
    /**
     * Passed to the loader after key, not directly after host.
     */
    private int proxyPort;
    private MetadataSource metadataSource;
    private AudioEffectParams effectParams;
    private HashMap<String, Serializable> extras;
    private int flags;

    @NonNull
    @Override
    public PlaybackSourcePreparer createSourcePreparer() {
        return new PlaybackSourceLoader(proxyHost, key, proxyPort, metadataSource, effectParams, extras, flags);
    }

    @NonNull
    @Override
    public MetadataSource getMetadataSource() {
        return metadataSource;
    }

    @Nullable
    @Override
    public LogReportAgentsFactory createLogReportAgentsFactory() {
        return null;
    }

    @Override
    public long getTrackId() {
        // A constant, so the track id cannot tell two proxy tracks apart.
        return 0;
    }

    @Override
    public String toString() {
        return "ProxyStreamTrackItem{" +
                "key='" + key + '\'' +
                ", metadataSource=" + metadataSource +
                ", extras=" + extras +
                '}';
    }
}
