/*
 * Carries a NeloLogBinder through a Parcel, for example in an Intent extra, by writing it as a
 * strong binder and reading it back as the local Stub or a proxy.
 */
package com.naver.audioeditor.nelo;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.naver.audioeditor.NeloLogBinder;

public class NeloLogBinderWrapper implements Parcelable {

    private NeloLogBinder binder;

    /**
     * The Parcelable framework finds this field by the name CREATOR to rebuild the wrapper.
     */
    public static final Creator<NeloLogBinderWrapper> CREATOR =
            new Creator<NeloLogBinderWrapper>() {
                @Override
                public NeloLogBinderWrapper createFromParcel(Parcel in) {
                    return new NeloLogBinderWrapper(in);
                }

                @Override
                public NeloLogBinderWrapper[] newArray(int size) {
                    return new NeloLogBinderWrapper[size];
                }
            };

    /**
     * Accepts only a Stub, the in-process implementation, rather than a proxy.
     */
    public NeloLogBinderWrapper(NeloLogBinder.Stub binder) {
        this.binder = binder;
    }

    protected NeloLogBinderWrapper(Parcel in) {
        IBinder readBinder = in.readStrongBinder();
        // The local Stub is kept in the same process; otherwise a proxy is created. A null binder
        // leaves binder null and getBinder returns null.
        this.binder = NeloLogBinder.Stub.asInterface(readBinder);
    }

    public int describeContents() {
        return 0;
    }

    public NeloLogBinder getBinder() {
        return binder;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Throws NullPointerException when binder is null, as after reading a parcel that held no
        // binder.
        dest.writeStrongBinder(binder.asBinder());
    }
}
