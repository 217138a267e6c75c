/*
 * Point-in-time view of a Playback: its position, buffered position, duration and an extras
 * bundle. Instances come only from the nested builder or from a parcel; any field the builder
 * leaves unset stays 0 or null. EMPTY wraps a fresh playback over an empty source.
 */
package com.naver.playback;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class PlaybackSnapshot implements Parcelable {

    /**
     * Built once, when the class loads, so its playback keeps the random id and the timestamp from
     * that moment.
     */
    public static final PlaybackSnapshot EMPTY = createEmpty();

    private Playback playback;
    private long position;
    private long duration;
    private Bundle extras;
    private long bufferedPosition;

    private static PlaybackSnapshot createEmpty() {
        return new PlaybackSnapshotBuilder(new Playback(PlaybackSource.empty())).build();
    }

    public long getDuration() {
        return this.duration;
    }

    @NonNull
    public Playback getPlayback() {
        return playback;
    }

    public long getPosition() {
        return position;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "PlaybackSnapshot{" +
                "playback=" + playback +
                ", position=" + position +
                ", duration=" + duration +
                ", extras=" + extras +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order (playback, position, buffered position, duration, extras) must match the
        // Parcel constructor.
        dest.writeParcelable(this.playback, 0);
        dest.writeLong(this.position);
        dest.writeLong(this.bufferedPosition);
        dest.writeLong(this.duration);
        dest.writeBundle(this.extras);
    }

    private PlaybackSnapshot(PlaybackSnapshotBuilder builder) {
        this.playback = builder.playback;
        this.position = builder.position;
        this.bufferedPosition = builder.bufferedPosition;
        this.duration = builder.duration;
        // The bundle reference is taken from the builder as it is.
        this.extras = builder.extras;
    }

    private PlaybackSnapshot(Parcel in) {
        this.playback = in.readParcelable(this.getClass().getClassLoader());
        this.position = in.readLong();
        this.bufferedPosition = in.readLong();
        this.duration = in.readLong();
        this.extras = in.readBundle(this.getClass().getClassLoader());
    }

    public static final Parcelable.Creator<PlaybackSnapshot> CREATOR = new Parcelable.Creator<PlaybackSnapshot>() {
        @Override
        public PlaybackSnapshot createFromParcel(Parcel source) {
            return new PlaybackSnapshot(source);
        }

        @Override
        public PlaybackSnapshot[] newArray(int size) {
            return new PlaybackSnapshot[size];
        }
    };

    public static class PlaybackSnapshotBuilder {
        /**
         * Only the playback is required. The position, buffered position and duration default to 0
         * until a setter runs.
         */
        private final Playback playback;
        private long position;
        private long bufferedPosition;
        private long duration;
        private Bundle extras;

        public PlaybackSnapshotBuilder(@NonNull Playback playback) {
            this.playback = playback;
        }

        public PlaybackSnapshot build() {
            return new PlaybackSnapshot(this);
        }

        public PlaybackSnapshotBuilder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public PlaybackSnapshotBuilder setPositionAndBuffered(long position, long bufferedPosition) {
            // Sets both values together. A later call to setPosition overwrites the buffered value
            // as well.
            this.position = position;
            this.bufferedPosition = bufferedPosition;
            return this;
        }

        public PlaybackSnapshotBuilder setPosition(long position) {
            // Makes the buffered position equal to the position; for example, setPosition(5000)
            // gives a position of 5000 and a buffered position of 5000.
            setPositionAndBuffered(position, position);
            return this;
        }

    }
}
