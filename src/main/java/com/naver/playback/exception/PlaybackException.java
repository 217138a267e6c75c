/*
 * Base checked exception for playback errors; it can cross process boundaries as a Parcelable by
 * serializing itself whole.
 */
package com.naver.playback.exception;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class PlaybackException extends Exception implements Parcelable {

    /**
     * Constructs an Exception with the given descriptive message.
     *
     * @param message A description of the exception.
     */
    public PlaybackException(@NonNull String message) {
        super(message);
    }

    /**
     * Defaults to true; subclasses may override to report a non-recoverable error.
     */
    public boolean isRecoverable() {
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Java serialization of the whole object keeps the subclass type and its fields across the
        // parcel.
        dest.writeSerializable(this);
    }

    public static final Creator<PlaybackException> CREATOR = new Creator<PlaybackException>() {
        @Override
        public PlaybackException createFromParcel(Parcel source) {
            // The cast holds because writeToParcel only writes PlaybackException instances or
            // subclasses.
            return (PlaybackException) source.readSerializable();
        }

        @Override
        public PlaybackException[] newArray(int size) {
            return new PlaybackException[size];
        }
    };
}
