/*
 * Describes one downloaded audiobook track that is read from a local URI string. The constructor
 * stores its arguments, and each createPlayback call passes all of them to a new OfflinePlayback.
 * Logging is built from the params' log params. Track identity comes only from the group and item
 * ids in TrackParams, not from the URI, so two items with the same ids get the same key and hash.
 */
package com.naver.audio.track.audioclip;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.audio.logreport.audioclip.AudioBookOfflineLogAgentsFactory;
import com.naver.playback.MetadataSource;
import com.naver.playback.TrackItem;
import com.naver.playback.effect.AudioEffectParams;
import com.naver.playback.logreport.LogReportAgentsFactory;
import com.naver.playback.PlaybackItem;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Objects;

public class AudioBookOfflineTrackItem extends TrackItem {

    private final String uriString;
    private final TrackParams params;
    private final MetadataSource metadataSrc;
    private final AudioEffectParams effectParams;
    private final HashMap<String, String> appendHeader;
    private final HashMap<String, Serializable> extras;
    private final int flags;

    public AudioBookOfflineTrackItem(@NonNull String uriString,
                                     @NonNull TrackParams params,
                                     @NonNull MetadataSource metadataSrc,
                                     @Nullable AudioEffectParams effectParams,
                                     @Nullable HashMap<String, String> appendHeader,
                                     @Nullable HashMap<String, Serializable> extras,
                                     int flags) {

        this.uriString = uriString;
        this.params = params;
        this.metadataSrc = metadataSrc;
        this.effectParams = effectParams;
        this.appendHeader = appendHeader;
        this.extras = extras;
        this.flags = flags;
    }

    @Override
    @NonNull
    public PlaybackItem createPlayback() {
        // A new playback object is built on every call from the same stored fields; nothing here
        // caches or reuses it.
        return new OfflinePlayback(uriString, params, metadataSrc,
                effectParams, appendHeader, extras, flags);
    }

    @Override
    public long getTrackHash() {
        // Objects.hash wraps the key in a one-element array, so the result is 31 plus the key
        // string's hashCode, widened to long; equal keys always give equal hashes.
        return Objects.hash(this.getCacheKey());
    }

    @Nullable
    @Override
    public LogReportAgentsFactory createLogReportAgentsFactory() {
        return new AudioBookOfflineLogAgentsFactory(params.getLogParams());
    }

    @NonNull
    @Override
    public MetadataSource getMetadataSource() {
        return metadataSrc;
    }

    @NonNull
    public String getCacheKey() {
        // The two ids are joined as text with an underscore, so group 12 and item 7 give "12_7".
        return params.getGroupId() + "_" + params.getItemId();
    }
}
