/*
 * One playback of a source, with an id, a creation timestamp, a state and an optional list of seek
 * points. The public constructors draw a random id and the current time. clone makes a copy that
 * shares the source but gets its own seek list. Parcelling writes the fields in a fixed order,
 * encoding the state as an ordinal and putting a presence byte before the seek points.
 */
package com.naver.playback;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.util3.RandomUtils;

import java.util.ArrayList;
import java.util.List;

public class Playback implements Parcelable, Cloneable {

    private final long id;
    private PlaybackSource source;
    private final long timestamp;
    private PlaybackState state;
    private ArrayList<Long> seekPoints;

    public void addSeekPoint(long seekPoint) {
        // The list is created on the first add. Until then getSeekPoints returns null.
        if (this.seekPoints == null) {
            seekPoints = new ArrayList<>();
        }
        seekPoints.add(seekPoint);
    }

    @Override
    public Playback clone() {
        return new Playback(this);
    }

    public long getId() {
        return id;
    }

    public List<Long> getSeekPoints() {
        return seekPoints;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @NonNull
    public PlaybackSource getSource() {
        return source;
    }

    @NonNull
    public PlaybackState getState() {
        return state;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return "Playback{" +
                "id=" + id +
                ", state=" + state +
                ", source=" + source +
                ", timestamp=" + timestamp +
                ", seekPoints=" + seekPoints +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        // The flags argument is always written as 0, whatever flags this call receives.
        dest.writeParcelable(this.source, 0);
        dest.writeLong(this.timestamp);
        // The state is sent as its ordinal and read back by indexing values(), so both sides must
        // share the same constant order in PlaybackState.
        dest.writeInt(this.state.ordinal());
        // A byte of 0 or 1 tells the reader whether a list follows; the reader checks for 0x01.
        if (this.seekPoints == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(this.seekPoints);
        }
    }

    public Playback(@NonNull PlaybackSource source) {
        // A new playback gets a random id, the current wall-clock time and the IDLE state.
        this(RandomUtils.randomLong(), source, System.currentTimeMillis(), PlaybackState.IDLE);
    }

    public Playback(@NonNull PlaybackSource source, @NonNull PlaybackState state) {
        this(RandomUtils.randomLong(), source, System.currentTimeMillis(), state);
    }

    public Playback(long id, @NonNull PlaybackSource source, long timestamp, @NonNull PlaybackState state) {
        this.id = id;
        this.source = source;
        this.timestamp = timestamp;
        this.state = state;
    }

    private Playback(Parcel in) {
        this.id = in.readLong();
        this.source = in.readParcelable(this.getClass().getClassLoader());
        this.timestamp = in.readLong();
        this.state = PlaybackState.values()[in.readInt()];
        if (in.readByte() == 0x01) {
            this.seekPoints = new ArrayList<>();
            // The list is read back with this class's class loader.
            in.readList(this.seekPoints, this.getClass().getClassLoader());
        } else {
            this.seekPoints = null;
        }
    }

    /**
     * The id, source, timestamp and state are shared with the other playback, but the seek list is
     * new. Adding seek points to a clone therefore leaves the original untouched. Cloning a
     * playback whose list is null gives an empty list, not null.
     */
    private Playback(Playback other) {
        this.id = other.id;
        this.source = other.source;
        this.timestamp = other.timestamp;
        this.state = other.state;
        this.seekPoints = new ArrayList<>();
        List<Long> list = other.getSeekPoints();
        if (list != null) {
            this.seekPoints.addAll(list);
        }
    }

    public static final Parcelable.Creator<Playback> CREATOR = new Parcelable.Creator<Playback>() {
        @Override
        public Playback createFromParcel(Parcel source) {
            return new Playback(source);
        }

        @Override
        public Playback[] newArray(int size) {
            return new Playback[size];
        }
    };
}
