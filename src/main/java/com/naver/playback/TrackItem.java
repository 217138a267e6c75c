/*
 * Abstract base for a playable track that parcels itself through Java serialization, so every
 * field a subclass adds must be serializable; subclasses supply non-null metadata, a numeric track
 * id and an optional log-report factory.
 */
package com.naver.playback;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.playback.logreport.LogReportAgentsFactory;

import app.media.PreparerProvider;

public abstract class TrackItem extends InterProcessAbstract implements PreparerProvider {

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Final so subclasses cannot change the serialized form that CREATOR reads back and casts to
     * TrackItem.
     */
    @Override
    public final void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static final Parcelable.Creator<TrackItem> CREATOR = new Parcelable.Creator<TrackItem>() {
        @Override
        public TrackItem createFromParcel(Parcel in) {
            return (TrackItem) in.readSerializable();
        }

        @Override
        public TrackItem[] newArray(int size) {
            return new TrackItem[size];
        }
    };

    @NonNull
    public abstract MetadataSource getMetadataSource();

    @Nullable
    public abstract LogReportAgentsFactory createLogReportAgentsFactory();

    public abstract long getTrackId();
}
