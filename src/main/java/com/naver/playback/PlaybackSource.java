/*
 * Holds the description of one playable audio item, exposed only through getters, and moves it
 * between processes as a Parcelable. Instances come only from Builder, whose build() hands itself
 * to the private constructor; that constructor copies every field and rejects a null or empty
 * source id. toBuilder() goes the other way, so a caller can change one field of an existing
 * source and build a new one. Parcel transfer runs through writeToParcel and the Parcel
 * constructor, which must read fields in exactly the order they are written. Maps and option
 * objects given to the builder are stored by reference, so a built source and its builder share
 * them.
 */
package com.naver.playback;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.playback.effect.AudioEffectParams;
import com.naver.playback.logreport.LogReportSpec;
import com.naver.playback.timeline.TimelineOptions;

import java.io.Serializable;
import java.util.HashMap;

public final class PlaybackSource extends InterProcessAbstract {
    private int type;
    private String sourceId;
    private String audioUrl;
    private MetadataSource metadata;
    private long expireTime;
    private String cacheTargetId;
    private HashMap<String, String> headers;
    private LogReportSpec logReportSpec;

    private long clipStartPos;
    private long clipEndPos;

    private long fadeOutDuration;

    private TimelineOptions timelineOptions;

    private AudioEffectParams effectParams;

    /**
     * The only field declared final; each of the two constructors assigns it exactly once.
     */
    private final int playbackFlags;

    private HashMap<String, Serializable> extras;

    private DisplayMessage displayMessage;

    /**
     * Returns a placeholder with type 0, id "Empty" and an empty audio URL; the non-empty id is
     * what lets it pass the constructor's id check.
     */
    public static PlaybackSource empty() {
        return emptyWithMetadata(null);
    }

    /**
     * Same placeholder as empty(), carrying the given metadata, which may be null; unset fields
     * keep the builder defaults, e.g. expireTime -1 and clip positions -1/-1.
     */
    public static PlaybackSource emptyWithMetadata(@Nullable MetadataSource metadata) {
        return new Builder(0, "Empty", "")
                .setMetadata(metadata)
                .build();
    }

    /**
     * Feeds every field into a new Builder, so calling build() on it unchanged yields a source
     * with equal values; the headers and extras maps and the option objects are passed by
     * reference, not copied, so mutating one affects both sources.
     */
    public Builder toBuilder() {
        return new Builder(type, sourceId, audioUrl)
                .setMetadata(metadata)
                .setExpireTime(expireTime)
                .setCacheTargetId(cacheTargetId)
                .setHeaders(headers)
                .setLogReportSpec(logReportSpec)
                .setDisplayMessage(displayMessage)
                .setClipPositions(clipStartPos, clipEndPos)
                .setFadeOutDuration(fadeOutDuration)
                .setTimelineOptions(timelineOptions)
                .setEffectParams(effectParams)
                .setExtras(extras)
                .setPlaybackFlags(playbackFlags);
    }

    public int getPlaybackFlags() {
        return playbackFlags;
    }

    @Nullable
    public HashMap<String, String> getHeaders() {
        return headers;
    }

    @Nullable
    public TimelineOptions getTimelineOptions() {
        return timelineOptions;
    }

    public int getType() {
        return type;
    }

    @Nullable
    public AudioEffectParams getEffectParams() {
        return effectParams;
    }

    /**
     * Collects fields through chainable setters that each return this; only the three constructor
     * arguments are required, and the id is validated only when build() runs.
     */
    public static class Builder {
        private int type;
        private String sourceId;
        private String audioUrl;
        private MetadataSource metadata;
        /**
         * -1 here and for both clip positions is what a built source carries when the matching
         * setter is never called; fadeOutDuration and playbackFlags default to 0.
         */
        private long expireTime = -1;
        private String cacheTargetId;
        private HashMap<String, String> headers;
        private LogReportSpec logReportSpec;

        private long clipStartPos = -1;
        private long clipEndPos = -1;

        private long fadeOutDuration;

        private TimelineOptions timelineOptions;

        private AudioEffectParams effectParams;

        private int playbackFlags;

        private HashMap<String, Serializable> extras;

        private DisplayMessage displayMessage;

        /**
         * sourceId is not checked here; a null or empty id fails only later, when build() runs the
         * PlaybackSource constructor.
         */
        public Builder(int type, String sourceId, @NonNull String audioUrl) {
            this.type = type;
            this.sourceId = sourceId;
            this.audioUrl = audioUrl;
        }

        public Builder setMetadata(@Nullable MetadataSource metadata) {
            this.metadata = metadata;
            return this;
        }

        public Builder setHeaders(@Nullable HashMap<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder setTimelineOptions(@Nullable TimelineOptions timelineOptions) {
            this.timelineOptions = timelineOptions;
            return this;
        }

        /**
         * Throws IllegalArgumentException for a null or empty sourceId; calling build() twice
         * gives two sources that share the same map and option references.
         */
        public PlaybackSource build() {
            return new PlaybackSource(this);
        }

        public Builder setEffectParams(@Nullable AudioEffectParams effectParams) {
            this.effectParams = effectParams;
            return this;
        }

        public Builder setCacheTargetId(@Nullable String cacheTargetId) {
            this.cacheTargetId = cacheTargetId;
            return this;
        }

        /**
         * Both positions are stored as given, with no ordering or range checks; leaving them unset
         * keeps -1 for each.
         */
        public Builder setClipPositions(long clipStartPos, long clipEndPos) {
            this.clipStartPos = clipStartPos;
            this.clipEndPos = clipEndPos;
            return this;
        }

        public Builder setDisplayMessage(@Nullable DisplayMessage displayMessage) {
            this.displayMessage = displayMessage;
            return this;
        }

        public Builder setExpireTime(long expireTime) {
            this.expireTime = expireTime;
            return this;
        }

        public Builder setExtras(@Nullable HashMap<String, Serializable> extras) {
            this.extras = extras;
            return this;
        }

        public Builder setFadeOutDuration(long fadeOutDuration) {
            this.fadeOutDuration = fadeOutDuration;
            return this;
        }

        public Builder setPlaybackFlags(int playbackFlags) {
            this.playbackFlags = playbackFlags;
            return this;
        }

        public Builder setLogReportSpec(@Nullable LogReportSpec logReportSpec) {
            this.logReportSpec = logReportSpec;
            return this;
        }
    }

    /**
     * 0 means the parcelled form carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @NonNull
    public String getAudioUrl() {
        return audioUrl;
    }

    @Nullable
    public String getCacheTargetId() {
        return cacheTargetId;
    }

    public long getClipEndPos() {
        return clipEndPos;
    }

    public long getClipStartPos() {
        return clipStartPos;
    }

    @Nullable
    public DisplayMessage getDisplayMessage() {
        return displayMessage;
    }

    public long getExpireTime() {
        return expireTime;
    }

    @Nullable
    public HashMap<String, Serializable> getExtras() {
        return extras;
    }

    public long getFadeOutDuration() {
        return fadeOutDuration;
    }

    @NonNull
    public String getId() {
        return sourceId;
    }

    /**
     * Headers, display message and effect params are left out, so two sources differing only in
     * those print the same text.
     */
    @Override
    public String toString() {
        return "PlaybackSource{" +
                "type=" + type +
                ", id='" + sourceId + '\'' +
                ", audioUrl='" + audioUrl + '\'' +
                ", metadataSource=" + metadata +
                ", expireTime=" + expireTime +
                ", cacheTargetId='" + cacheTargetId + '\'' +
                ", logReportSpec=" + logReportSpec +
                ", clipStartPos=" + clipStartPos +
                ", clipEndPos=" + clipEndPos +
                ", fadeOutDuration=" + fadeOutDuration +
                ", timelineOptions=" + timelineOptions +
                ", playbackFlags=" + playbackFlags +
                ", extras=" + extras +
                '}';
    }

    /**
     * Writes fields in a fixed order that the Parcel constructor reads back one by one; adding,
     * removing or moving a write without the matching read shifts every later field and corrupts
     * or fails the read. Parcelable members go through writeParcelable with flags 0, while the
     * maps, timeline options and effect params use Java serialization, so everything they contain
     * must be Serializable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(sourceId);
        dest.writeString(audioUrl);
        dest.writeParcelable(metadata, 0);
        dest.writeLong(expireTime);
        dest.writeString(cacheTargetId);
        dest.writeSerializable(headers);
        dest.writeParcelable(logReportSpec, 0);
        dest.writeParcelable(displayMessage, 0);
        dest.writeLong(clipStartPos);
        dest.writeLong(clipEndPos);
        dest.writeLong(fadeOutDuration);
        dest.writeSerializable(timelineOptions);
        dest.writeSerializable(effectParams);
        dest.writeInt(playbackFlags);
        dest.writeSerializable(extras);
    }

    @Nullable
    public LogReportSpec getLogReportSpec() {
        return logReportSpec;
    }

    @Nullable
    public MetadataSource getMetadataSource() {
        return metadata;
    }

    /**
     * Copies the builder's fields one to one and only then validates; TextUtils.isEmpty treats
     * both null and "" as missing, so new Builder(1, "", url).build() throws even though the
     * message mentions null.
     */
    private PlaybackSource(Builder builder) {
        type = builder.type;
        sourceId = builder.sourceId;
        audioUrl = builder.audioUrl;
        metadata = builder.metadata;
        expireTime = builder.expireTime;
        cacheTargetId = builder.cacheTargetId;
        headers = builder.headers;
        logReportSpec = builder.logReportSpec;
        displayMessage = builder.displayMessage;
        clipStartPos = builder.clipStartPos;
        clipEndPos = builder.clipEndPos;
        fadeOutDuration = builder.fadeOutDuration;
        timelineOptions = builder.timelineOptions;
        effectParams = builder.effectParams;
        playbackFlags = builder.playbackFlags;
        extras = builder.extras;

        if (TextUtils.isEmpty(sourceId)) {
            throw new IllegalArgumentException("id == null");
        }
    }

    /**
     * Mirrors writeToParcel field for field; nested Parcelables are resolved with this class's
     * class loader, and serialized values are cast back unchecked, so a parcel written with a
     * different field layout misreads values or fails with a ClassCastException.
     */
    protected PlaybackSource(Parcel in) {
        type = in.readInt();
        sourceId = in.readString();
        audioUrl = in.readString();
        metadata = in.readParcelable(PlaybackSource.class.getClassLoader());
        expireTime = in.readLong();
        cacheTargetId = in.readString();
        headers = (HashMap<String, String>) in.readSerializable();
        logReportSpec = in.readParcelable(PlaybackSource.class.getClassLoader());
        displayMessage = in.readParcelable(PlaybackSource.class.getClassLoader());
        clipStartPos = in.readLong();
        clipEndPos = in.readLong();
        fadeOutDuration = in.readLong();
        timelineOptions = (TimelineOptions) in.readSerializable();
        effectParams = (AudioEffectParams) in.readSerializable();
        playbackFlags = in.readInt();
        extras = (HashMap<String, Serializable>) in.readSerializable();
    }

    /**
     * Required by Parcelable so the framework can rebuild instances; createFromParcel delegates to
     * the Parcel constructor.
     */
    public static final Parcelable.Creator<PlaybackSource> CREATOR = new Parcelable.Creator<PlaybackSource>() {
        @Override
        public PlaybackSource createFromParcel(Parcel in) {
            return new PlaybackSource(in);
        }

        @Override
        public PlaybackSource[] newArray(int size) {
            return new PlaybackSource[size];
        }
    };
}
