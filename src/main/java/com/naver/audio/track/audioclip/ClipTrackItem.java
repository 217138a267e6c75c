/*
 * Describes one streamed clip track. It stores the track params, the metadata source and the
 * optional effect, header map, extras map and flags, and builds a new ClipPlayback from them when
 * asked. Logging uses the same AudioClipLogAgentsFactory as the streamed audiobook item. Its track
 * hash is the TrackParams hashCode, as in the offline clip item.
 */
package com.naver.audio.track.audioclip;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.audio.logreport.audioclip.AudioClipLogAgentsFactory;
import com.naver.playback.MetadataSource;
import com.naver.playback.TrackItem;
import com.naver.playback.effect.AudioEffectParams;
import com.naver.playback.logreport.LogReportAgentsFactory;
import com.naver.playback.PlaybackItem;

import java.io.Serializable;
import java.util.HashMap;

public class ClipTrackItem extends TrackItem {

    private final TrackParams params;
    private final MetadataSource metadataSrc;
    private final AudioEffectParams effectParams;
    private final HashMap<String, String> appendHeader;
    private final HashMap<String, Serializable> extras;
    private final int flags;

    public ClipTrackItem(@NonNull TrackParams params,
                         @NonNull MetadataSource metadataSrc,
                         @Nullable AudioEffectParams effectParams,
                         @Nullable HashMap<String, String> appendHeader,
                         @Nullable HashMap<String, Serializable> extras,
                         int flags) {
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
        // A fresh ClipPlayback is created per call; no URI goes with it, only the params and the
        // stored options.
        return new ClipPlayback(params, metadataSrc, effectParams, appendHeader, extras, flags);
    }

    @Override
    public long getTrackHash() {
        // Identity depends only on TrackParams.hashCode, widened to long, so flags, effects and
        // extras never change the hash.
        return params.hashCode();
    }

    @Nullable
    @Override
    public LogReportAgentsFactory createLogReportAgentsFactory() {
        return new AudioClipLogAgentsFactory(params.getLogParams());
    }

    @NonNull
    @Override
    public MetadataSource getMetadataSource() {
        return metadataSrc;
    }

    @Override
    public String toString() {
        // The printed form leaves out effectParams, so two items that differ only in their audio
        // effect print the same.
        return "AudioClipTrackItem{" +
                "params=" + params +
                ", metadataSrc=" + metadataSrc +
                ", appendHeader=" + appendHeader +
                ", extras=" + extras +
                ", flags=" + flags +
                '}';
    }
}
