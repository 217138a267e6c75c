package com.naver.playback;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * Base for parameters handed between processes: written to a Parcel through Java serialization,
 * so every subclass field must be serializable or transient.
 */
public abstract class InterProcessParamElement extends InterProcessAbstract {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static final Parcelable.Creator<InterProcessParamElement> CREATOR = new Parcelable.Creator<InterProcessParamElement>() {
        @Override
        public InterProcessParamElement createFromParcel(Parcel in) {
            return (InterProcessParamElement) in.readSerializable();
        }

        @Override
        public InterProcessParamElement[] newArray(int size) {
            return new InterProcessParamElement[size];
        }
    };
}
