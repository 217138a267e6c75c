package com.naver.voicewriter.nclick;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import sdk.NidRepository;

/**
 * Parcelable that carries an NidRepository as a strong binder.
 */
public class ClickEventBinderWrapper implements Parcelable {
    private NidRepository binder;

    public ClickEventBinderWrapper(NidRepository.Companion binder) {
        this.binder = binder;
    }

    protected ClickEventBinderWrapper(Parcel in) {
        final IBinder binder = in.readStrongBinder();
        // A parcel without a binder leaves binder null.
        if (binder != null) {
            this.binder = (NidRepository) binder;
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

    public NidRepository getBinder() {
        return binder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // binder must be non-null here, so writing a wrapper read from a binder-less parcel throws
        // NullPointerException.
        dest.writeStrongBinder(binder.asBinder());
    }

}
