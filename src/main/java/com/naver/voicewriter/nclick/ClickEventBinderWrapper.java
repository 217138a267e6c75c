/*
 * Lets a ClickEventBinder travel inside a Parcel by writing its binder object and rebuilding an
 * interface on the reading side.
 */
package com.naver.voicewriter.nclick;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.naver.audioeditor.ClickEventBinder;

/**
 * Parcelable that carries a ClickEventBinder as a strong binder.
 */
public class ClickEventBinderWrapper implements Parcelable {
    private ClickEventBinder binder;

    public ClickEventBinderWrapper(ClickEventBinder.Stub binder) {
        this.binder = binder;
    }

    /**
     * A null binder in the parcel leaves the field null; otherwise asInterface returns the local
     * stub within the same process or a proxy across processes.
     */
    protected ClickEventBinderWrapper(Parcel in) {
        final IBinder binder = in.readStrongBinder();
        if (binder != null) {
            this.binder = ClickEventBinder.Stub.asInterface(binder);
        }
    }

    public static final Creator<ClickEventBinderWrapper> CREATOR = new Creator<ClickEventBinderWrapper>() {
        @Override
        public ClickEventBinderWrapper createFromParcel(Parcel in) {
            return new ClickEventBinderWrapper(in);
        }

        @Override
        public ClickEventBinderWrapper[] newArray(int size) {
            return new ClickEventBinderWrapper[size];
        }
    };

    public ClickEventBinder getBinder() {
        return binder;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Requires a non-null binder.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStrongBinder(binder.asBinder());
    }

}
