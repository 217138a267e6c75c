/*
 * Describes one streamed audiobook track. The constructor stores the params, the metadata source
 * and the optional effect, header map, extras map and flags, and createPlayback hands all of them
 * to a new AudioBookPlayback. Logging goes through AudioClipLogAgentsFactory, built from the
 * params' log params. Identity is the same group-and-item key used by the offline audiobook item.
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
import java.util.Objects;

public class AudioBookTrackItem extends TrackItem {

    private final TrackParams params;
    private final MetadataSource metadataSrc;
    private final AudioEffectParams effectParams;
    private final HashMap<String, String> appendHeader;
    private final HashMap<String, Serializable> extras;
    private final int flags;

    public AudioBookTrackItem(@NonNull TrackParams params,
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
        // Unlike the offline items, no URI string is passed; the playback gets only the params and
        // the stored options, and each call creates a new one.
        return new AudioBookPlayback(params, metadataSrc, effectParams, appendHeader, extras, flags);
    }

    @Override
    public long getTrackHash() {
        // The value is 31 plus the hashCode of the "groupId_itemId" string, so items with equal
        // ids share a track hash whatever their flags, effects or extras.
        return Objects.hash(this.getCacheKey());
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

    @NonNull
    public String getCacheKey() {
        return params.getGroupId() + "_" + params.getItemId();
    }
}
