/*
 * Represents one offline, DRM-protected audiobook track for the playback layer. Whenever a source
 * preparer is requested, it passes its content name, id, URI, license URL and loading options to a
 * new AudioBookOfflineDrmSourceLoader. Track identity depends on contentId alone, metadata comes
 * from the source given at construction, and no log report agents are created.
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
import java.util.UUID;

import audiobook3.AudioBookOfflineDrmSourceLoader;
import audiobook3.AudioSourceParams;

import app.media.PlaybackSourcePreparer;

public class AudioBookOfflineDrmTrackItem extends TrackItem {
    private final String contentName;
    private final String contentId;
    private final String contentUri;
    private final String licenseUrl;
    private final AudioSourceParams sourceParams;
    private final MetadataSource metadataSource;
    private final AudioEffectParams effectParams;
    private final HashMap<String, String> headers;
    private final HashMap<String, Serializable> extras;
    private final int loadFlags;

    public AudioBookOfflineDrmTrackItem(@NonNull String contentName, @NonNull String contentId, @NonNull String contentUri, @NonNull String licenseUrl, @NonNull AudioSourceParams sourceParams, @NonNull MetadataSource metadataSource, AudioEffectParams effectParams, HashMap<String, String> headers, HashMap<String, Serializable> extras, int loadFlags) {
        this.contentName = contentName;
        this.contentId = contentId;
        this.contentUri = contentUri;
        this.licenseUrl = licenseUrl;
        this.sourceParams = sourceParams;
        this.metadataSource = metadataSource;
        this.effectParams = effectParams;
        this.headers = headers;
        this.extras = extras;
        this.loadFlags = loadFlags;
    }

    @NonNull
    @Override
    public PlaybackSourcePreparer createSourcePreparer() {
        return new AudioBookOfflineDrmSourceLoader(contentName, contentId, contentUri, licenseUrl, sourceParams, metadataSource, effectParams, headers, extras, loadFlags);
    }

    @Override
    public long getTrackId() {
        // getBytes uses the platform default charset; equal contentIds always give equal track
        // ids, whatever the other fields hold.
        final byte[] params = contentId.getBytes();
        // nameUUIDFromBytes builds a name-based MD5 UUID from those bytes, and its upper 64 bits
        // become the id, so the value spans the whole long range rather than only int.
        return UUID.nameUUIDFromBytes(params).getMostSignificantBits();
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
