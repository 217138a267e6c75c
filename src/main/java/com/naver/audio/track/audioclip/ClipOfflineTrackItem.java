/*
 * Describes one downloaded clip track. It holds a local URI string plus the shared track options
 * and, on request, builds an OfflinePlayback from them, the same playback type the offline
 * audiobook item uses. It differs from that item in two ways. Logging goes through
 * ClipOfflineLogAgentsFactory. Identity is taken from the TrackParams object's own hashCode rather
 * than from a group-and-item key.
 */
package com.naver.audio.track.audioclip;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.audio.logreport.audioclip.ClipOfflineLogAgentsFactory;
import com.naver.playback.MetadataSource;
import com.naver.playback.TrackItem;
import com.naver.playback.effect.AudioEffectParams;
import com.naver.playback.logreport.LogReportAgentsFactory;
import com.naver.playback.PlaybackItem;

import java.io.Serializable;
import java.util.HashMap;

public class ClipOfflineTrackItem extends TrackItem {

    private final String uriString;
    private final TrackParams params;
    private final MetadataSource metadataSrc;
    private final AudioEffectParams effectParams;
    private final HashMap<String, String> appendHeader;
    private final HashMap<String, Serializable> extras;
    private final int flags;

    public ClipOfflineTrackItem(@NonNull String uriString,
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
        // Each call builds a separate playback from the stored fields, including the URI string
        // that the streamed clip item lacks.
        return new OfflinePlayback(uriString, params, metadataSrc, effectParams, appendHeader, extras, flags);
    }

    @Override
    public long getTrackHash() {
        // The result rests entirely on TrackParams.hashCode, widened from int to long; the URI,
        // flags, effects and maps play no part in it.
        return params.hashCode();
    }

    @Nullable
    @Override
    public LogReportAgentsFactory createLogReportAgentsFactory() {
        return new ClipOfflineLogAgentsFactory(params.getLogParams());
    }

    @NonNull
    @Override
    public MetadataSource getMetadataSource() {
        return metadataSrc;
    }

    @Override
    public String toString() {
        // Prints every stored field, including the URI and effect params; the two maps print
        // through their own toString and appear as "null" when absent.
        return "AudioClipOfflineTrackItem{" +
                "uriString='" + uriString + '\'' +
                ", params=" + params +
                ", metadataSrc=" + metadataSrc +
                ", effectParams=" + effectParams +
                ", appendHeader=" + appendHeader +
                ", extras=" + extras +
                ", flags=" + flags +
                '}';
    }
}
