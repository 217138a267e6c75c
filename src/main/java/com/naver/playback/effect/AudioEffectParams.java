/*
 * Abstract base for audio effect settings, each optionally linked to a parent instance, which
 * parcels itself by Java serialization and is rebuilt by casting the deserialized object.
 */
package com.naver.playback.effect;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.naver.playback.InterProcessAbstract;

public abstract class AudioEffectParams extends InterProcessAbstract {
    private final AudioEffectParams parent;

    public AudioEffectParams() {
        this(null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Serializing this also writes the parent and any chain above it, since parent is an ordinary
     * non-transient field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static final Parcelable.Creator<AudioEffectParams> CREATOR = new Parcelable.Creator<AudioEffectParams>() {
        @Override
        public AudioEffectParams createFromParcel(Parcel in) {
            return (AudioEffectParams) in.readSerializable();
        }

        @Override
        public AudioEffectParams[] newArray(int size) {
            return new AudioEffectParams[size];
        }
    };

    public AudioEffectParams(@Nullable AudioEffectParams parent) {
        this.parent = parent;
    }
}
