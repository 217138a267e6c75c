/*
 * Describes a track defined by a URI string. The constructors fill immutable fields,
 * createSourcePreparer wraps them in a UrlMediaSource, and getTrackId derives the id from the URI
 * text. The constructors chain from fewest to most arguments, so every path ends in the
 * six-argument one, the only place fields are assigned. No log-report factory is provided.
 */
package com.naver.audio.track.uri;

import playback.source.UrlMediaSource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.audio.DefaultMetadataSource;
import com.naver.playback.MetadataSource;
import com.naver.playback.TrackItem;
import com.naver.playback.effect.AudioEffectParams;
import com.naver.playback.logreport.LogReportAgentsFactory;
import com.naver.playback.timeline.TimelineOptions;

import java.io.Serializable;
import java.util.HashMap;

import app.media.PlaybackSourcePreparer;

public class UriTrackItem extends TrackItem {

    private final String uri;
    private final MetadataSource metadataSource;
    private final AudioEffectParams effectParams;
    private final TimelineOptions options;
    private final HashMap<String, Serializable> extras;
    private final int flags;

    /**
     * Uses a new DefaultMetadataSource with no timeline options and no extras; further down the
     * chain, effect parameters become null and flags become 0.
     */
    public UriTrackItem(@NonNull String uriString) {
        this(uriString, new DefaultMetadataSource(), null, null);
    }

    public UriTrackItem(@NonNull final String uriString,
                        @NonNull final MetadataSource metadataSource,
                        @Nullable final TimelineOptions options,
                        @Nullable final HashMap<String, Serializable> extras) {
        // Defaults flags to 0.
        this(uriString, metadataSource, options, extras, 0);
    }

    public UriTrackItem(@NonNull final String uriString,
                        @NonNull final MetadataSource metadataSource,
                        @Nullable final TimelineOptions options,
                        @Nullable final HashMap<String, Serializable> extras,
                        final int flags) {
        // Effect parameters become null here; note that the next constructor takes options before
        // effect parameters.
        this(uriString, metadataSource, options, null, extras, flags);
    }

    /**
     * Stores every reference as given, with no check or copy, so the caller's extras map is shared
     * and a null uriString later makes getTrackId throw NullPointerException.
     */
    public UriTrackItem(@NonNull final String uriString,
                        @NonNull final MetadataSource metadataSource,
                        @Nullable final TimelineOptions options,
                        @Nullable final AudioEffectParams effectParams,
                        @Nullable final HashMap<String, Serializable> extras,
                        final int flags) {
        this.uri = uriString;
        this.metadataSource = metadataSource;
        this.effectParams = effectParams;
        this.options = options;
        this.extras = extras;
        this.flags = flags;
    }

    @NonNull
    @Override
    public PlaybackSourcePreparer createSourcePreparer() {
        return new UrlMediaSource(uri, metadataSource, options, effectParams, extras, flags);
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
        // String.hashCode widened to long, so the id stays within int range and equal URI strings
        // give equal ids; different URIs can still collide.
        return uri.hashCode();
    }

    @Override
    public String toString() {
        return "UriTrackItem{" +
                "uriString='" + uri + '\'' +
                ", metadataSource=" + metadataSource +
                ", extras=" + extras +
                ", options=" + options +
                ", flags=" + flags +
                '}';
    }
}
