package com.naver.audioeditor.nclick;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.naver.audioeditor.ClickEventBinder;

/**
 * Parcelable carrier that moves a ClickEventBinder through a Parcel as a strong binder reference.
 */
public class ClickEventBinderWrapper implements Parcelable {

    private ClickEventBinder binder;

    public static final Creator<ClickEventBinderWrapper> CREATOR =
            new Creator<ClickEventBinderWrapper>() {
                @Override
                public ClickEventBinderWrapper createFromParcel(Parcel in) {
                    return new ClickEventBinderWrapper(in);
                }

                @Override
                public ClickEventBinderWrapper[] newArray(int size) {
                    return new ClickEventBinderWrapper[size];
                }
            };

    public ClickEventBinderWrapper(ClickEventBinder.Stub binder) {
        this.binder = binder;
    }

    protected ClickEventBinderWrapper(Parcel in) {
        IBinder readBinder = in.readStrongBinder();
        // Resolves the binder to a ClickEventBinder, local or proxy; no binder at all
        // leaves binder null, so getBinder can return null.
        if (readBinder != null) {
            this.binder = ClickEventBinder.Stub.asInterface(readBinder);
        }
    }

    public int describeContents() {
        return 0;
    }

    public ClickEventBinder getBinder() {
        return binder;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Throws NullPointerException when binder is null, e.g. a wrapper read back from a parcel
        // that held no binder.
        dest.writeStrongBinder(binder.asBinder());
    }
}
